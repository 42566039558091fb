/*
 * Runs the shop checkout step: it builds an order request from the saved buyer and receiver
 * details, shows the cart summary with totals, lets the user edit payer and delivery fields and
 * choose an invoice type, then hands the request to the payment screen. The fragment's shared
 * state is requestModel, which holds the order fields, plus the DeliverySame and InvoiceType
 * flags. Every dialog callback and onNextClick read and write this state. afterViews sets up the
 * screen in a fixed order, and the cart list must be loaded before the summary view is built. The
 * nested CheckOutInfoView draws the totals and one CheckOutInfoRow per item, either from cart
 * products or from an existing order.
 */
package com.swing.icaddie.Shop;

import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrifen.libs.CommonUtilities;
import com.galrifen.libs.Preferences;
import com.pelvonia.api.model.OrderDetailModel;
import com.pelvonia.api.model.OrderListModel;
import com.pelvonia.api.model.OrderRequestModel;
import com.pelvonia.api.model.ProductInfoRequestModel;
import com.pelvonia.api.model.ProductModel;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.MainActivity;
import com.swing.icaddie.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkout screen whose views and click handlers are bound by AndroidAnnotations; instances come
 * from the generated ShopCheckOutFragment_ subclass through newInstance.
 */
@EFragment(R.layout.fragment_check_out)
public class ShopCheckOutFragment extends BaseFragment {
    /**
     * Payer fields that mirror requestModel.PayName, PayPhone, PayEmail and PayAddress.
     */
    @ViewById
    TextView txt_name, txt_phone, txt_email, txt_address;
    /**
     * Delivery fields that mirror requestModel.SendName, SendPhone, SendEmail and SendAddress.
     */
    @ViewById
    TextView txt_delivery_name, txt_delivery_phone, txt_delivery_email, txt_delivery_address;
    /**
     * Shows the chosen invoice type; it is left at its layout default while InvoiceType is -1.
     */
    @ViewById
    TextView txt_receipt;
    /**
     * Visible means "delivery same as payer"; its visibility and DeliverySame are always changed
     * together.
     */
    @ViewById
    ImageView img_check;
    /**
     * Holder for the CheckOutInfoView summary, which is rebuilt on each initCheckOutView call.
     */
    @ViewById
    FrameLayout container_check_out;

    /**
     * Order being assembled. initDefault fills it only when it is null, so a caller can assign a
     * prepared request before the views are built to prefill the screen.
     */
    public OrderRequestModel requestModel;

    /**
     * While true, payer edits are copied into the delivery fields and the delivery dialogs refuse
     * to open.
     */
    boolean DeliverySame = true;
    /**
     * Cart products shown and ordered here; initCartData replaces this list from
     * Preferences.ShoppingCart.
     */
    List<ProductModel> mDataList = new ArrayList<>();

    /**
     * Index chosen in the receipt dialog: -1 means none, 0 is the first item and 1 is the second,
     * which also needs a uniform number. While it stays -1, onNextClick blocks.
     */
    int InvoiceType = -1;

    CheckOutInfoView mCheckOutInfoView;

    /**
     * Host activity callbacks; the field stays null when the host does not implement the
     * interface, so every use is null-checked.
     */
    private OnFragmentInteractionMainListener mListener;

    public static ShopCheckOutFragment newInstance() {
        return ShopCheckOutFragment_.builder().build();
    }

    /**
     * Stores the host only when it implements OnFragmentInteractionMainListener. The instanceof
     * check already guards the cast, so a host that doesn't implement it simply leaves mListener
     * null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {
            Log.e(this.getClass().getName(), context.toString()
                    + " must implement OnFragmentInteractionMainListener");
        }
    }

    /**
     * Gives drawer control back to the host before the reference is dropped.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (mListener != null) {
            mListener.enableDrawer(true);
        }
        mListener = null;
    }

    /**
     * Runs once the injected views are bound. initDefault writes to those views, and initCartData
     * must run before initCheckOutView, which reads mDataList.
     */
    @AfterViews
    void afterViews() {
        // Keeps the root view in the inherited mView field.
        mView = getView();

        buildToolBar();
        initDefault();
        initCartData();
        initCheckOutView();
    }

    /**
     * Creates the request on first use, then always copies it into the text views and derives the
     * checkbox state and invoice label, so the screen matches requestModel each time the views are
     * rebuilt.
     */
    void initDefault() {
        if (requestModel == null) {
            requestModel = new OrderRequestModel();
            // New requests always start with OrderType "0".
            requestModel.OrderType = "0";
            requestModel.PayName = Preferences.buyer_name;
            requestModel.PayPhone = Preferences.buyer_phone;
            requestModel.PayEmail = Preferences.UserEmail;
            requestModel.PayAddress = Preferences.buyer_address;

            // Saved receiver data is used if any one of name, phone or address is non-empty;
            // otherwise delivery copies the payer. Both branches use UserEmail as the delivery
            // email. Example: all three receiver fields empty gives delivery equal to the payer,
            // so the checkbox below turns on.
            if (Preferences.receiver_name.length() != 0 || Preferences.receiver_phone.length() != 0 || Preferences.receiver_address.length() != 0) {
                requestModel.SendName = Preferences.receiver_name;
                requestModel.SendPhone = Preferences.receiver_phone;
                requestModel.SendEmail = Preferences.UserEmail;
                requestModel.SendAddress = Preferences.receiver_address;
            } else {
                requestModel.SendName = requestModel.PayName;
                requestModel.SendPhone = requestModel.PayPhone;
                requestModel.SendEmail = requestModel.PayEmail;
                requestModel.SendAddress = requestModel.PayAddress;
            }
        }

        txt_name.setText(requestModel.PayName);
        txt_phone.setText(requestModel.PayPhone);
        txt_email.setText(requestModel.PayEmail);
        txt_address.setText(requestModel.PayAddress);

        txt_delivery_name.setText(requestModel.SendName);
        txt_delivery_phone.setText(requestModel.SendPhone);
        txt_delivery_email.setText(requestModel.SendEmail);
        txt_delivery_address.setText(requestModel.SendAddress);

        // The checkbox is on only when all four payer and delivery pairs match exactly. PayName,
        // PayPhone, PayEmail and PayAddress must be non-null here for equals to be called.
        if (requestModel.PayName.equals(requestModel.SendName) &&
                requestModel.PayPhone.equals(requestModel.SendPhone) &&
                requestModel.PayEmail.equals(requestModel.SendEmail) &&
                requestModel.PayAddress.equals(requestModel.SendAddress)) {
            DeliverySame = true;
            img_check.setVisibility(View.VISIBLE);
        } else {
            DeliverySame = false;
            img_check.setVisibility(View.INVISIBLE);
        }

        // Restores the invoice label when a type was already chosen; for type 1 it appends the
        // stored uniform number.
        if (InvoiceType == 0) {
            txt_receipt.setText("二聯式發票");
        } else if (InvoiceType == 1) {
            txt_receipt.setText(String.format("三聯式發票 %s", requestModel.UniformNum));
        }
    }

    /**
     * Toggles whether delivery follows the payer. Unchecking keeps the current delivery values and
     * only unlocks their dialogs. Checking overwrites all four delivery fields with the payer
     * values.
     */
    @Click(value = {R.id.img_check})
    void onCheckClick() {
        if (isFastClick())
            return;
        if (img_check.getVisibility() == View.VISIBLE) {
            img_check.setVisibility(View.INVISIBLE);
            DeliverySame = false;
        } else {
            img_check.setVisibility(View.VISIBLE);
            DeliverySame = true;

            requestModel.SendName = requestModel.PayName;
            requestModel.SendPhone = requestModel.PayPhone;
            requestModel.SendEmail = requestModel.PayEmail;
            requestModel.SendAddress = requestModel.PayAddress;

            txt_delivery_name.setText(requestModel.SendName);
            txt_delivery_phone.setText(requestModel.SendPhone);
            txt_delivery_email.setText(requestModel.SendEmail);
            txt_delivery_address.setText(requestModel.SendAddress);
        }
    }

    /**
     * Toolbar view inflated here and handed to the host activity.
     */
    View toolbarView;

    /**
     * Inflates the toolbar without a parent and passes it with the checkout title to the host.
     * Without a listener nothing is installed and the back button has nowhere to go.
     */
    private void buildToolBar() {
        toolbarView = getLayoutInflater().inflate(R.layout.tool_normal, null);
        toolbarView.findViewById(R.id.action_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onBackPressed();
                        }
                    }
                });

        if (mListener != null) {
            mListener.buildToolBar(toolbarView, getString(R.string.actionbar_title_check_out));
        }
    }

    /**
     * Takes the cart from Preferences.ShoppingCart; quantities are not copied and are read later
     * from Preferences.ShoppingCartCount by PId.
     */
    private void initCartData() {
        mDataList = CommonUtilities.asList(Preferences.ShoppingCart);
    }

    /**
     * Computes the item subtotal and shipping from the cart and fills a new summary view. Existing
     * children are removed first, so a repeat call replaces the summary instead of stacking it.
     */
    private void initCheckOutView() {
        container_check_out.removeAllViews();
        mCheckOutInfoView = ShopCheckOutFragment_.CheckOutInfoView_.build(getContext());

        // price is the item subtotal and dis is the shipping charge; both are int sums.
        int price = 0, dis = 0;
        // highest freight price per membership
        SparseIntArray mShipping = new SparseIntArray();

        for (ProductModel mProduct : mDataList) {
            // Quantity for this product id comes from the shared cart-count store, not from the
            // product.
            int quantity = Preferences.ShoppingCartCount.get(mProduct.PId);

            // The discount price applies only when HasTimeRange is 1 and ReciprocalDiff(SaleEnd)
            // is positive. onNextClick and CheckOutInfoView.setProductData use the same rule and
            // must stay in step with it.
            int mPrice = (mProduct.HasTimeRange == 1 && CommonUtilities.ReciprocalDiff(mProduct.SaleEnd) > 0) ? mProduct.DiscountPrice : mProduct.Price;
            price += mPrice * quantity;

            // SparseIntArray.get returns 0 for a missing key, so each membership keeps its highest
            // FreightPrice. Example: membership 3 with freights 60 and 100 and membership 5 with
            // 80 keep 100 and 80.
            if(mShipping.get(mProduct.MembershipId) < mProduct.FreightPrice){
                mShipping.append(mProduct.MembershipId, mProduct.FreightPrice);
            }
        }

        // Adds one freight per membership; with the example above, dis is 100 + 80 = 180.
        for(int i = 0; i < mShipping.size();i++){
            dis+=mShipping.get(mShipping.keyAt(i));
        }

        // Each amount goes through CommonUtilities.fmtMicrometer and then the format_price
        // resource.
        mCheckOutInfoView.txt_price.setText(String.format(getString(R.string.format_price), CommonUtilities.fmtMicrometer(price)));
        mCheckOutInfoView.txt_shipping.setText(String.format(getString(R.string.format_price), CommonUtilities.fmtMicrometer(dis)));
        // Total is subtotal plus shipping, for example 1,500 + 180 = 1,680.
        mCheckOutInfoView.txt_total.setText(String.format(getString(R.string.format_price), CommonUtilities.fmtMicrometer(price + dis)));

        // Builds one row per cart product, using the same discount rule and quantities.
        mCheckOutInfoView.setProductData(getContext(), mDataList);

        container_check_out.addView(mCheckOutInfoView);
    }

    /**
     * Edits the payer name in a dialog prefilled with the current value. On confirm it updates the
     * view and the request and, while DeliverySame is set, the delivery name too.
     * cancelable(false) means the dialog closes only through its buttons.
     */
    @Click(value = {R.id.btn_name})
    void onNameClick() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.check_out_info_hint_name)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .positiveText(R.string.action_done)
                .negativeText(R.string.action_cancel)
                .input(null, requestModel.PayName, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        txt_name.setText(input);
                        ShopCheckOutFragment.this.requestModel.PayName = input.toString();
                        if (DeliverySame) {
                            txt_delivery_name.setText(input);
                            ShopCheckOutFragment.this.requestModel.SendName = input.toString();
                        }
                    }
                })
                .cancelable(false)
                .show();
    }

    /**
     * Delivery fields are locked while they follow the payer, so the click is ignored.
     */
    @Click(value = {R.id.btn_delivery_name})
    void onDeliveryNameClick() {
        if (DeliverySame) return;

        new MaterialDialog.Builder(getActivity())
                .title(R.string.check_out_info_hint_name)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .positiveText(R.string.action_done)
                .negativeText(R.string.action_cancel)
                .input(null, requestModel.SendName, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        txt_delivery_name.setText(input);
                        ShopCheckOutFragment.this.requestModel.SendName = input.toString();
                    }
                })
                .cancelable(false)
                .show();
    }

    /**
     * Edits the payer phone with a phone keypad and copies it to delivery while DeliverySame is
     * set.
     */
    @Click(value = {R.id.btn_phone})
    void onPhoneClick() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.check_out_info_hint_phone)
                .inputType(InputType.TYPE_CLASS_PHONE)
                .positiveText(R.string.action_done)
                .negativeText(R.string.action_cancel)
                .input(null, requestModel.PayPhone, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        txt_phone.setText(input);
                        ShopCheckOutFragment.this.requestModel.PayPhone = input.toString();
                        if (DeliverySame) {
                            txt_delivery_phone.setText(input);
                            ShopCheckOutFragment.this.requestModel.SendPhone = input.toString();
                        }
                    }
                })
                .cancelable(false)
                .show();
    }

    /**
     * Edits the delivery phone only when delivery is independent of the payer.
     */
    @Click(value = {R.id.btn_delivery_phone})
    void onDeliveryPhoneClick() {
        if (DeliverySame) return;

        new MaterialDialog.Builder(getActivity())
                .title(R.string.check_out_info_hint_phone)
                .inputType(InputType.TYPE_CLASS_PHONE)
                .positiveText(R.string.action_done)
                .negativeText(R.string.action_cancel)
                .input(null, requestModel.SendPhone, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        txt_delivery_phone.setText(input);
                        ShopCheckOutFragment.this.requestModel.SendPhone = input.toString();
                    }
                })
                .cancelable(false)
                .show();
    }

    /**
     * Edits the payer email. Input rejected by the inherited isEmailValid only shows a toast, and
     * requestModel and the views keep their previous email.
     */
    @Click(value = {R.id.btn_email})
    void onEmailClick() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.check_out_info_hint_email)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                .positiveText(R.string.action_done)
                .negativeText(R.string.action_cancel)
                .input(null, requestModel.PayEmail, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        if (isEmailValid(input.toString())) {
                            txt_email.setText(input);
                            ShopCheckOutFragment.this.requestModel.PayEmail = input.toString();
                            if (DeliverySame) {
                                txt_delivery_email.setText(input);
                                ShopCheckOutFragment.this.requestModel.SendEmail = input.toString();
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.validation_email, Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .cancelable(false)
                .show();
    }

    /**
     * Edits the delivery email with the same validation; a fast repeat tap or the DeliverySame
     * lock both stop it.
     */
    @Click(value = {R.id.btn_delivery_email})
    void onDeliveryEmailClick() {
        if(isFastClick())
            return;

        if (DeliverySame) return;

        new MaterialDialog.Builder(getActivity())
                .title(R.string.check_out_info_hint_email)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                .positiveText(R.string.action_done)
                .negativeText(R.string.action_cancel)
                .input(null, requestModel.SendEmail, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        if (isEmailValid(input.toString())) {
                            txt_delivery_email.setText(input);
                            ShopCheckOutFragment.this.requestModel.SendEmail = input.toString();
                        } else {
                            Toast.makeText(getActivity(), R.string.validation_email, Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .cancelable(false)
                .show();
    }

    /**
     * Edits the payer address and copies it to delivery while DeliverySame is set.
     */
    @Click(value = {R.id.btn_address})
    void onAddressClick() {
        if(isFastClick())
            return;

        new MaterialDialog.Builder(getActivity())
                .title(R.string.check_out_info_hint_address)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS)
                .positiveText(R.string.action_done)
                .negativeText(R.string.action_cancel)
                .input(null, requestModel.PayAddress, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        txt_address.setText(input);
                        ShopCheckOutFragment.this.requestModel.PayAddress = input.toString();
                        if (DeliverySame) {
                            txt_delivery_address.setText(input);
                            ShopCheckOutFragment.this.requestModel.SendAddress = input.toString();
                        }
                    }
                })
                .cancelable(false)
                .show();
    }

    /**
     * Edits the delivery address only when delivery is independent of the payer.
     */
    @Click(value = {R.id.btn_delivery_address})
    void onDeliveryAddressClick() {
        if(isFastClick())
            return;

        if (DeliverySame) return;

        new MaterialDialog.Builder(getActivity())
                .title(R.string.check_out_info_hint_address)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS)
                .positiveText(R.string.action_done)
                .negativeText(R.string.action_cancel)
                .input(null, requestModel.SendAddress, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        txt_delivery_address.setText(input);
                        ShopCheckOutFragment.this.requestModel.SendAddress = input.toString();
                    }
                })
                .cancelable(false)
                .show();
    }

    /**
     * Single-choice invoice dialog preselected with the current InvoiceType, where -1 shows
     * nothing selected. Type 0 is committed at once; type 1 opens a second dialog for the number.
     */
    @Click(value = {R.id.btn_receipt})
    void onReceiptClick() {
        if(isFastClick())
            return;

        new MaterialDialog.Builder(getActivity())
                .title(R.string.check_out_info_hint_receipt)
                .items(R.array.check_out_info_receipt_array)
                .itemsCallbackSingleChoice(InvoiceType, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // The field is updated before validation, so choosing type 1 and then
                        // cancelling the number dialog leaves InvoiceType at 1 while
                        // requestModel.InvoiceType and UniformNum stay unchanged.
                        InvoiceType = which;

                        // Confirming with nothing selected reports -1; returning false keeps the
                        // choice dialog open.
                        if (InvoiceType == -1) {
                            Toast.makeText(getActivity(), "請選擇二聯式或三聯式發票！", Toast.LENGTH_LONG).show();
                            return false;
                        } else if (InvoiceType == 0) {
                            // Type 0 needs no number, so the request is updated immediately.
                            requestModel.InvoiceType = "0";
                            txt_receipt.setText("二聯式發票");
                        } else if (InvoiceType == 1) {
                            // ask for the 8-digit uniform number
                            new MaterialDialog.Builder(getActivity())
                                    .title(R.string.check_out_info_fein)
                                    .inputType(InputType.TYPE_CLASS_NUMBER)
                                    .positiveText(R.string.action_done)
                                    .inputRange(8, 8)
                                    .input(null, requestModel.UniformNum, new MaterialDialog.InputCallback() {
                                        @Override
                                        public void onInput(MaterialDialog dialog, CharSequence input) {
                                            // Runs only on confirm, and inputRange(8, 8) allows
                                            // confirm only for exactly 8 characters. Only here
                                            // does the request switch to type "1" with its number.
                                            txt_receipt.setText(String.format("三聯式發票 %s", input));
                                            requestModel.InvoiceType = "1";
                                            requestModel.UniformNum = input.toString();
                                        }
                                    })
                                    .cancelable(false)
                                    .show();
                        }

                        // Returning true lets the choice dialog close.
                        return true;
                    }
                })
                .positiveText(R.string.action_choose)
                .negativeText(R.string.action_cancel)
                .cancelable(false)
                .show();
    }

    /**
     * Validates the request and, if it passes, serializes the cart into requestModel.productinfo
     * and opens the payment screen. Any null or empty payer or delivery field, or no invoice
     * choice, shows check_warning and stops.
     */
    @Click(value = {R.id.btn_next})
    void onNextClick() {
        if(isFastClick())
            return;

        if (requestModel.PayName == null || requestModel.PayName.length() == 0 ||
                requestModel.PayPhone == null || requestModel.PayPhone.length() == 0 ||
                requestModel.PayEmail == null || requestModel.PayEmail.length() == 0 ||
                requestModel.PayAddress == null || requestModel.PayAddress.length() == 0 ||
                requestModel.SendName == null || requestModel.SendName.length() == 0 ||
                requestModel.SendPhone == null || requestModel.SendPhone.length() == 0 ||
                requestModel.SendEmail == null || requestModel.SendEmail.length() == 0 ||
                requestModel.SendAddress == null || requestModel.SendAddress.length() == 0 || InvoiceType == -1) {
            Toast.makeText(getContext(), R.string.check_warning, Toast.LENGTH_LONG).show();
        }else{
            // Catches the case where type 1 was picked but its number dialog never set an
            // 8-character UniformNum.
            if(InvoiceType == 1 && requestModel.UniformNum.length() != 8){
                Toast.makeText(getContext(), R.string.check_warning_invoice, Toast.LENGTH_LONG).show();
                return;
            }

            try {
                // One entry per cart product, built from the same price rule and quantity source
                // as the summary.
                List<ProductInfoRequestModel> data = new ArrayList<>();

                for (ProductModel mProduct : mDataList) {
                    int quantity = Preferences.ShoppingCartCount.get(mProduct.PId);

                    ProductInfoRequestModel mInfo = new ProductInfoRequestModel();
                    // Sends the discounted price when the sale is still running, matching what
                    // initCheckOutView showed.
                    mInfo.Price = (mProduct.HasTimeRange == 1 && CommonUtilities.ReciprocalDiff(mProduct.SaleEnd) > 0) ? mProduct.DiscountPrice : mProduct.Price;
                    mInfo.ProductId = mProduct.PId;
                    mInfo.Quantity = quantity;
                    mInfo.FreightPrice = mProduct.FreightPrice;

                    data.add(mInfo);
                }

                // Jackson writes the list as a JSON array into productinfo, which is a string
                // field of the request.
                ObjectMapper mapper = new ObjectMapper();
                String json = mapper.writeValueAsString(data);

                requestModel.productinfo = json;
            } catch (Exception e) {
                e.printStackTrace();
            }

            ((MainActivity) getActivity()).changeFragment(ShopPaymentFragment.newInstance(0, requestModel));
        }
    }

    /**
     * Order summary panel with subtotal, shipping, total and product rows. It is used for the live
     * cart here and can also show a placed order through the OrderListModel overload.
     */
    @EViewGroup(R.layout.view_check_out_info)
    public static class CheckOutInfoView extends LinearLayout {
        @ViewById
        public TextView txt_title, txt_price, txt_shipping, txt_total;

        @ViewById
        LinearLayout group_orders;

        /**
         * Constructor context; Glide in the cart overload uses this field, while rows are built
         * with the method's own context parameter.
         */
        Context mContext;

        public CheckOutInfoView(Context context) {
            super(context);

            mContext = context;
        }

        /**
         * Sets the panel heading; the view must already be bound so that txt_title is injected.
         */
        public void setTitle(String text) {
            txt_title.setText(text);
        }

        /**
         * Replaces the rows with one per cart product. Rows are cleared first, so a null list
         * leaves the panel empty rather than stale.
         */
        public void setProductData(Context mContext, List<ProductModel> mData){
            group_orders.removeAllViews();

            if(mData == null) return;

            for (ProductModel mProduct : mData) {
                CheckOutInfoRow mInfoRow = ShopCheckOutFragment_.CheckOutInfoView_.CheckOutInfoRow_.build(mContext);

                // Images load only for a non-empty URL; otherwise the row keeps its layout image.
                if (mProduct.imgURL != null && mProduct.imgURL.length() > 0)
                    Glide.with(this.mContext).load(mProduct.imgURL).placeholder(R.mipmap.bg_about_small).into(mInfoRow.img_product);

                mInfoRow.txt_product.setText(mProduct.Title);

                // Same sale-window rule as the fragment's totals, so each row's price matches what
                // was summed.
                if (mProduct.HasTimeRange == 1 && CommonUtilities.ReciprocalDiff(mProduct.SaleEnd) > 0) {
                    mInfoRow.txt_price.setText(String.format(mContext.getString(R.string.format_price), CommonUtilities.fmtMicrometer(mProduct.DiscountPrice)));
                } else {
                    mInfoRow.txt_price.setText(String.format(mContext.getString(R.string.format_price), CommonUtilities.fmtMicrometer(mProduct.Price)));
                }

                // Quantity comes from the shared cart counts, so this overload only fits products
                // that are in the cart.
                int quantity = Preferences.ShoppingCartCount.get(mProduct.PId);
                mInfoRow.txt_count.setText(String.format(mContext.getString(R.string.format_count), quantity));

                group_orders.addView(mInfoRow);
            }
        }

        /**
         * Replaces the rows with the details of an existing order. Price and quantity come from
         * each OrderDetailModel, so prices are not recomputed and cart state is not read.
         */
        public void setProductData(Context mContext, OrderListModel mData) {
            group_orders.removeAllViews();

            if(mData == null) return;

            // A non-null order is expected to have a non-null detail list to iterate.
            for (OrderDetailModel mOrderDetail : mData.detail) {
                CheckOutInfoRow mInfoRow = ShopCheckOutFragment_.CheckOutInfoView_.CheckOutInfoRow_.build(mContext);

                if (mOrderDetail.imgURL != null && mOrderDetail.imgURL.length() > 0)
                    Glide.with(mContext).load(mOrderDetail.imgURL).placeholder(R.mipmap.bg_about_small).into(mInfoRow.img_product);

                mInfoRow.txt_product.setText(mOrderDetail.Title);
                // Amount is shown as stored on the order line, through the same price format.
                mInfoRow.txt_price.setText(String.format(mContext.getString(R.string.format_price), CommonUtilities.fmtMicrometer(mOrderDetail.Amount)));

                int quantity = mOrderDetail.Quantity;
                mInfoRow.txt_count.setText(String.format(mContext.getString(R.string.format_count), quantity));

                group_orders.addView(mInfoRow);
            }
        }

        /**
         * One product line: image, title, unit price and count, filled in by the setProductData
         * overloads.
         */
        @EViewGroup(R.layout.row_check_out_info)
        public static class CheckOutInfoRow extends FrameLayout {
            @ViewById
            public TextView txt_product, txt_price, txt_count;

            @ViewById
            ImageView img_product;

            /**
             * Plain constructor; the generated CheckOutInfoRow_ build call inflates
             * row_check_out_info and binds the fields.
             */
            public CheckOutInfoRow(Context context) {
                super(context);
            }
        }
    }

}
