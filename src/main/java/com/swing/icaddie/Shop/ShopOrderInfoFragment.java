/*
 * Shows one shop order's details: buyer and delivery contacts, invoice type, status and a price
 * summary. The factory methods pack backCount, orderId and optionally a ready OrderListModel into
 * the fragment arguments. Once the views are bound, afterViews builds the toolbar, starts
 * getOrderDetail on a background thread, and fills the screen at once from any model that was
 * passed in. When the detail request returns, getOrderDetail replaces model on success and runs
 * the three fill methods again; each is posted to the main thread and does nothing once the
 * fragment has no activity. backCount decides whether back navigation pops normally or resets to
 * the shop tab.
 */
package com.swing.icaddie.Shop;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrifen.libs.CommonUtilities;
import com.galrifen.libs.Preferences;
import com.pelvonia.api.ApiRestClient;
import com.pelvonia.api.model.OrderDetailResponse;
import com.pelvonia.api.model.OrderListModel;
import com.pelvonia.api.model.ProductModel;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.MainActivity;
import com.swing.icaddie.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.http.HttpAuthentication;

@EFragment(R.layout.fragment_shop_order_info)
public class ShopOrderInfoFragment extends BaseFragment {

    /**
     * Bundle key for backCount; BACK_COUNT_ARG in the subclass holds the same text, so the builder
     * and the argument reader use the same entry.
     */
    public static final String parcelable_key = "ShopOrderInfoFragment.backCount";

    /**
     * Runs after the REST client is created and before any request. The header value is read from
     * Preferences.Access_Token on every getHeaderValue call rather than captured here, so requests
     * use the token current at call time.
     */
    @AfterInject
    void afterInject() {
        apiRestClient.setAuthentication(new HttpAuthentication() {
            @Override
            public String getHeaderValue() {
                return Preferences.Access_Token;
            }
        });
    }

    /**
     * Reads the id from model.order.OrderId, so model and model.order must be non-null; passing
     * the model lets the screen fill before the detail request returns.
     */
    public static ShopOrderInfoFragment newInstance(int backCount, OrderListModel model){
        return ShopOrderInfoFragment_.builder().backCount(backCount).orderId(model.order.OrderId).model(model).build();
    }
    /**
     * Only the id travels here, so the fields stay empty until getOrderDetail succeeds.
     */
    public static ShopOrderInfoFragment newInstance(int backCount, String orderId){
        return ShopOrderInfoFragment_.builder().backCount(backCount).orderId(orderId).build();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The instanceof check already prevents a bad cast; when the host lacks the interface,
            // mListener stays null and the toolbar and back handling do nothing.
            if(context instanceof OnFragmentInteractionMainListener){
                mListener = (OnFragmentInteractionMainListener)context;
            }
        } catch (ClassCastException e) {
            Log.e(this.getClass().getName(), context.toString() + " must implement OnFragmentInteractionMainListener");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Turns the host's drawer back on before dropping the listener, so later callbacks see
        // null.
        if(mListener != null)
            mListener.enableDrawer(true);
        mListener = null;
    }

    private OnFragmentInteractionMainListener mListener;

    MainActivity activity;

    @RestService
    ApiRestClient apiRestClient;

    View toolbarView;

    @ViewById
    TextView txt_number;
    @ViewById
    TextView txt_datetime;
    @ViewById
    TextView txt_order_state;
    @ViewById
    TextView txt_name;
    @ViewById
    TextView txt_phone;
    @ViewById
    TextView txt_email;
    @ViewById
    TextView txt_address;
    @ViewById
    TextView txt_receipt;
    @ViewById
    TextView txt_delivery_name;
    @ViewById
    TextView txt_delivery_phone;
    @ViewById
    TextView txt_delivery_email;
    @ViewById
    TextView txt_delivery_address;
    @ViewById
    FrameLayout container_check_out;

    /**
     * Above 1, back navigation clears the activity's fragments and opens the shop tab instead of
     * popping.
     */
    @FragmentArg(parcelable_key)
    protected int backCount;

    @FragmentArg
    protected String orderId;

    /**
     * Null until it is passed as an argument or loaded by getOrderDetail; every fill method checks
     * it.
     */
    @FragmentArg
    protected OrderListModel model;

    /**
     * Rebuilt from model.detail by initCartData and holds the order's product lines.
     */
    List<ProductModel> mDataList = new ArrayList<>();

    ShopCheckOutFragment.CheckOutInfoView mCheckOutInfoView;

    @AfterViews
    void afterViews(){
        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        activity = (MainActivity) getActivity();
        mView = getView();
        buildToolBar();
        // Returns at once because the request runs off the main thread, so the next three calls
        // render any model passed as an argument; getOrderDetail fills the screen again after the
        // response.
        getOrderDetail();
        initOrderInfo();
        initCartData();
        initCheckOutView();
    }

    @Background
    void getOrderDetail(){
        try {
            // Blocking network call, allowed because this body runs on a background thread. Any
            // failure, including a null response, is caught and printed, so the refresh below
            // still runs with the earlier model.
            OrderDetailResponse response = apiRestClient.getOrderDetail("DETAIL", orderId);
            // On a false status the argument model, which may be null, is kept.
            if(response.status)
                model = response.data;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // These calls post their work to the main thread, so no widget is touched from this
        // background thread.
        initOrderInfo();
        initCartData();
        initCheckOutView();
    }

    @Override
    public boolean onBackPress() {
        // Only when backCount is above 1 and a listener is attached does it clear the activity's
        // fragments, show a new shop tab at index 0 and return false; every other case returns
        // true.
        if(backCount > 1){
            if(mListener != null) {
                activity.clearAllFragment();
                activity.initFragment(ShopTabFragment.newInstance(0));
                return false;
            }
            return true;
        }else
            return true;
    }

    private void buildToolBar(){
        // Inflated with no parent; the host places it through buildToolBar.
        toolbarView = getLayoutInflater().inflate(R.layout.tool_normal, null);
        toolbarView.findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as onBackPress: deep stacks reset to the shop tab, otherwise the
                // host's own back handling runs.
                if(mListener != null) {
                    if(backCount > 1){
                        activity.clearAllFragment();
                        activity.initFragment(ShopTabFragment.newInstance(0));
                    }else
                        mListener.onBackPressed();
                }
            }
        });
        if(mListener != null){
            // The title format takes the order id as its argument.
            mListener.buildToolBar(toolbarView, String.format(getString(R.string.actionbar_title_order_info), orderId));
        }
    }

    @UiThread
    protected void initCartData(){
        // A post can run after the fragment detached; getString and the widgets need an activity,
        // so the fill is skipped then.
        if (getActivity() == null) return;
        try {
            // A new list on each call, so the second fill after the request does not add the
            // products twice.
            mDataList = new ArrayList<>();
            if(model != null) {
                // A null detail list throws NullPointerException, which is caught below and leaves
                // mDataList empty.
                for (ProductModel item : model.detail) {
                    mDataList.add(item);
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @UiThread
    protected void initOrderInfo(){
        if (getActivity() == null) return;
        if(model != null) {
            try {
                txt_number.setText(model.order.OrderNo);
                txt_datetime.setText(model.order.CreateDate);
                // Status codes outside "0" to "5" leave this empty, so the label shows only " | "
                // and the date.
                String strStatus = "";
                switch (model.order.Status) {
                    case "0":
                        strStatus = getString(R.string.status_0);
                        break;
                    case "1":
                        strStatus = getString(R.string.status_1);
                        break;
                    case "2":
                        strStatus = getString(R.string.status_2);
                        break;
                    case "3":
                        strStatus = getString(R.string.status_3);
                        break;
                    case "4":
                        strStatus = getString(R.string.status_4);
                        break;
                    case "5":
                        strStatus = getString(R.string.status_5);
                        break;
                }
                // Keeps the text before the first space of ModifiedDate. For example, status "2"
                // with ModifiedDate "X Y" shows the status_2 text, then " | X".
                txt_order_state.setText(String.format("%s | %s", strStatus, model.order.ModifiedDate.split(" ")[0]));
                txt_name.setText(model.order.PayName);
                txt_phone.setText(model.order.PayPhone);
                txt_email.setText(model.order.PayEmail);
                txt_address.setText(model.order.PayAddress);
                // InvoiceType "0", in any letter case, shows one fixed label; any other value
                // shows a second label followed by a bar and UniformNum.
                if (model.order.InvoiceType.equalsIgnoreCase("0"))
                    txt_receipt.setText("二聯式發票");
                else
                    txt_receipt.setText(String.format("三聯式發票|%s", model.order.UniformNum));
                txt_delivery_name.setText(model.order.SendName);
                txt_delivery_phone.setText(model.order.SendPhone);
                txt_delivery_email.setText(model.order.SendEmail);
                txt_delivery_address.setText(model.order.SendAddress);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    @UiThread
    protected void initCheckOutView(){
        if(getActivity() == null) return;
        try {
            // Cleared first because this runs twice, at start and after the request, and only one
            // summary view should remain.
            container_check_out.removeAllViews();
            mCheckOutInfoView = ShopCheckOutFragment_.CheckOutInfoView_.build(getContext());
            mCheckOutInfoView.setTitle(getString(R.string.order_info_checkout));
            if(model != null) {
                // Amount and FreightPrice arrive as strings. With "1200" and "80", price shows
                // 1200, shipping 80 and total 1280, each run through fmtMicrometer and
                // format_price. Non-numeric text throws NumberFormatException, caught below, and
                // the view is then not added.
                int price = Integer.parseInt(model.order.Amount);
                int shipping = Integer.parseInt(model.order.FreightPrice);
                mCheckOutInfoView.txt_price.setText(String.format(getString(R.string.format_price), CommonUtilities.fmtMicrometer(price)));
                mCheckOutInfoView.txt_shipping.setText(String.format(getString(R.string.format_price), CommonUtilities.fmtMicrometer(shipping)));
                mCheckOutInfoView.txt_total.setText(String.format(getString(R.string.format_price), CommonUtilities.fmtMicrometer(price + shipping)));
                mCheckOutInfoView.setProductData(getContext(), model);
            }
            // Also added when model is null, showing only the title.
            container_check_out.addView(mCheckOutInfoView);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

}
