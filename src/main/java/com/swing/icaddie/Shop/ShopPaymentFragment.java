/*
 * Collects card details for a shop order or a golf ticket booking, shows a confirmation overlay
 * with the computed amounts, and submits the order. The card dialogs write the number, expiry and
 * CVC into requestModel. The payment button checks those values, or relies on a saved token, then
 * opens the product or ticket overlay depending on currentType. Confirming shows a blocking
 * progress dialog and calls onPay on a background thread, which hands a real or synthesized
 * CheckoutResponse to onPayCallback on the UI thread. progressDialog and mCheckOutDialog record
 * which stage is on screen, and onBackPress reads them.
 */
package com.swing.icaddie.Shop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.galrifen.libs.CommonUtilities;
import com.galrifen.libs.Preferences;
import com.pelvonia.api.ApiRestClient;
import com.pelvonia.api.model.CheckoutModel;
import com.pelvonia.api.model.CheckoutResponse;
import com.pelvonia.api.model.OrderRequestModel;
import com.pelvonia.api.model.ProductModel;
import com.pelvonia.api.model.TicketDetailModel;
import com.pelvonia.api.model.TicketModel;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.MainActivity;
import com.swing.icaddie.R;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.http.HttpAuthentication;

/**
 * The annotated views, arguments, click handlers and threading methods are wired by the generated
 * ShopPaymentFragment_ subclass, so instances must come from its builder; a plain new
 * ShopPaymentFragment() would leave those fields null.
 */
@EFragment
/**
 * Use the {@link ShopPaymentFragment_.FragmentBuilder_} class
 * to create instances of this fragment.
 */
public class ShopPaymentFragment extends BaseFragment {

    /**
     * Values for currentType; the code only tests for PAYMENT_TYPE_PRODUCT, so any other value,
     * PAYMENT_TYPE_TICKET included, takes the ticket path.
     */
    public static final int PAYMENT_TYPE_PRODUCT = 0, PAYMENT_TYPE_TICKET = 1;
    public static final String parcelable_key = "ShopPaymentFragment.currentType";

    @FragmentArg
    protected int currentType;

    /**
     * The card dialogs fill CardNo, Exp and CVC, onPaymentClick sets UseTokenValue, and onPay
     * sends its order, invoice, payer and receiver fields; it must be non-null before any dialog
     * is confirmed.
     */
    @FragmentArg
    public OrderRequestModel requestModel;

    @ViewById
    Button btn_payment;

    @ViewById
    TextView txt_card, txt_expiration, txt_verify, txt_payment_info;

    @ViewById
    ImageView img_check;

    @ViewById
    ImageButton btn_check;

    /**
     * mCheckOutDialog is the confirmation overlay added to the activity; each path that removes it
     * also nulls it, so non-null means it is still attached.
     */
    View toolbarView, mCheckOutDialog;
    /**
     * Set in afterViews by casting the host, so this fragment only works inside MainActivity.
     */
    MainActivity activity;
    ShopCheckOutFragment.CheckOutInfoView mCheckOutInfoView;
    ShopTicketCheckOutFragment.CheckOutInfoView mTicketCheckOutInfoView;
    /**
     * Snapshot of the cart taken once in afterViews; the product totals in showCheckOutView are
     * computed from this list, not from the live cart.
     */
    List<ProductModel> mDataList = new ArrayList<>();
    private OnFragmentInteractionMainListener mListener;

    /**
     * Non-null from the confirm tap until onPayCallback dismisses it; onBackPress uses this to
     * refuse leaving while a payment is in flight.
     */
    MaterialDialog progressDialog = null;

    @RestService
    ApiRestClient apiRestClient;

    /**
     * UsePayToken is true only after initCardInfo found a stored token, and it blocks the card
     * dialogs; AddPayToken is used when no token exists and tells onPayCallback to record the card
     * after a successful payment.
     */
    boolean UsePayToken = false, AddPayToken = false;
    /**
     * ExpMonth and ExpYear hold the raw picker indexes, not calendar values; Card4No is the last
     * group typed in the card dialog and is the only part of the number kept after payment.
     */
    String CreditCardNumber = "", Card4No = "", ExpMonth = "", ExpYear = "", CVC = "";

    /**
     * Arguments go through the generated builder, so they are stored in the fragment's arguments
     * and restored into the FragmentArg fields when the fragment is re-created.
     */
    public static ShopPaymentFragment newInstance(int currentType, OrderRequestModel requestModel) {
        return ShopPaymentFragment_.builder()
                .currentType(currentType)
                .requestModel(requestModel)
                .build();
    }

    @AfterInject
    void afterInject() {
        // The header value is read from Preferences.Access_Token each time getHeaderValue is
        // called, so a token refreshed later is picked up without reinstalling the authentication.
        apiRestClient.setAuthentication(new HttpAuthentication() {
            @Override
            public String getHeaderValue() {
                return Preferences.Access_Token;
            }
        });
    }

    @AfterViews
    void afterViews() {
        activity = (MainActivity) getActivity();
        mView = getView();

        // The toolbar is built here because mListener was set in onAttach, which runs before the
        // views exist; without a listener no toolbar is installed.
        buildToolBar();
        initCartData();
    }

    void initCardInfo() {
        // Shows only a masked number built from the stored last four digits; expiry and CVC are
        // never kept, so they are shown as fixed asterisks.
        if (Preferences.HasPayToken) {
            txt_card.setText(String.format("**** **** **** %s", Preferences.Card4No));
            txt_expiration.setText("**/**");
            txt_verify.setText("***");
            txt_payment_info.setText(R.string.payment_info_use_usually);
            UsePayToken = true;
        } else {
            txt_payment_info.setText(R.string.payment_info_add_usually);
            UsePayToken = false;
        }
    }

    /**
     * Only the displayed text and UsePayToken are reset; any CardNo, Exp or CVC already in
     * requestModel stay there for onPaymentClick to validate.
     */
    void clearCardInfo() {
        txt_card.setText("");
        txt_expiration.setText("");
        txt_verify.setText("");
        UsePayToken = false;
    }

    private void buildToolBar() {
        toolbarView = getLayoutInflater().inflate(R.layout.tool_normal, null);
        toolbarView.findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFastClick()) return;
                if (mListener != null) {
                    mListener.onBackPressed();
                }
            }
        });
        if (mListener != null) {
            mListener.buildToolBar(toolbarView, getString(R.string.actionbar_title_payment));
        }
    }

    private void initCartData() {
        // Copies the cart once; items added or removed after this call are not reflected in the
        // checkout totals.
        mDataList = CommonUtilities.asList(Preferences.ShoppingCart);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The listener is kept only when the host implements the interface; otherwise it stays
            // null, and every use of mListener checks for null.
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {
            Log.e(this.getClass().getName(), context.toString()
                    + " must implement OnFragmentInteractionMainListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mListener != null) {
            // The drawer is re-enabled before the listener is dropped, because the reference is
            // gone right after.
            mListener.enableDrawer(true);
        }
        mListener = null;
    }

    @Override
    public boolean onBackPress() {
        // A running payment keeps everything on screen and returns false; an open overlay is
        // removed and also returns false; true is returned only when neither exists.
        if(progressDialog != null)
        {
            return false;
        } else if (mCheckOutDialog != null) {
            activity.removeViewFromFragment(mCheckOutDialog);
            mCheckOutDialog = null;
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows the order confirmation view for the products in the cart.
     */
    protected void showCheckOutView() {
        // Wrapping the work in runOnUiThread lets this be called from any thread, since inflating
        // and adding views must happen on the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any earlier overlay is removed first so that only one confirmation view is ever
                // attached.
                if (mCheckOutDialog != null) {
                    activity.removeViewFromFragment(mCheckOutDialog);
                    mCheckOutDialog = null;
                }

                LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mCheckOutDialog = mInflater.inflate(R.layout.tmp_dialog_payment_confirm, null);

                mCheckOutInfoView = com.swing.icaddie.Shop.ShopCheckOutFragment_.CheckOutInfoView_.build(getContext());
                // highest freight price per membership
                SparseIntArray payTokenTotalMap = new SparseIntArray();
                int total_price = 0;
                for (ProductModel item : mDataList) {
                    // Quantity is looked up by product id in Preferences.ShoppingCartCount, so
                    // each product in mDataList needs an entry there.
                    int count = Preferences.ShoppingCartCount.get(item.PId);
                    // The discount price applies only to time-limited items whose sale end is
                    // still ahead; for example a price of 300 with a count of 2 adds 600 to
                    // total_price.
                    int price = (item.HasTimeRange == 1 && CommonUtilities.ReciprocalDiff(item.SaleEnd) > 0) ? item.DiscountPrice : item.Price;
                    total_price += price * count;
                    // SparseIntArray.get returns 0 for a missing key, so the first item of a
                    // membership is recorded whenever its freight is above 0, and a higher freight
                    // replaces the stored one; freights 60 and 100 for membership 5 leave 100.
                    if (payTokenTotalMap.get(item.MembershipId) < item.FreightPrice) {
                        payTokenTotalMap.append(item.MembershipId, item.FreightPrice);
                    }
                }

                // Sums one freight per membership; with {5: 100, 7: 80} total_freight is 180,
                // however many items share each membership.
                int total_freight = 0;
                for (int i = 0; i < payTokenTotalMap.size(); i++) {
                    total_freight += payTokenTotalMap.get(payTokenTotalMap.keyAt(i));
                }

                // All three amounts use the same format_price pattern, and the total shown is the
                // goods total plus the per-membership freight sum.
                mCheckOutInfoView.txt_price.setText(String.format(getString(R.string.format_price), CommonUtilities.fmtMicrometer(total_price)));
                mCheckOutInfoView.txt_shipping.setText(String.format(getString(R.string.format_price), CommonUtilities.fmtMicrometer(total_freight)));
                mCheckOutInfoView.txt_total.setText(String.format(getString(R.string.format_price), CommonUtilities.fmtMicrometer(total_price + total_freight)));

                mCheckOutInfoView.setProductData(getContext(), mDataList);

                FrameLayout container = (FrameLayout) mCheckOutDialog.findViewById(R.id.container);
                container.addView(mCheckOutInfoView);

                mCheckOutDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isFastClick()) return;
                        activity.removeViewFromFragment(mCheckOutDialog);
                        mCheckOutDialog = null;
                    }
                });

                mCheckOutDialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isFastClick()) return;
                        // The confirm button disables itself and the non-cancelable progress
                        // dialog covers the screen, so repeated taps cannot start a second
                        // checkout before onPayCallback runs.
                        view.setEnabled(false);
                        progressDialog = new MaterialDialog.Builder(getActivity())
                                .content(R.string.please_wait)
                                .progress(true, 0)
                                .progressIndeterminateStyle(true)
                                .autoDismiss(false)
                                .cancelable(false)
                                .show();

                        // onPay is a Background method, so this call returns immediately and the
                        // result arrives later through onPayCallback.
                        onPay();
                    }
                });

                activity.addViewFromFragment(mCheckOutDialog);
                // Re-enables the payment button that onPaymentClick disabled, so after cancelling
                // the overlay the user can start again.
                btn_payment.setEnabled(true);
            }
        });
    }

    protected void showTicketCheckOutView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCheckOutDialog != null) {
                    activity.removeViewFromFragment(mCheckOutDialog);
                    mCheckOutDialog = null;
                }

                LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mCheckOutDialog = mInflater.inflate(R.layout.tmp_dialog_payment_confirm, null);

                mTicketCheckOutInfoView = com.swing.icaddie.Shop.ShopTicketCheckOutFragment_.CheckOutInfoView_.build(getContext());

                // Requires Preferences.CurrentTicketModel to be set and CurrentTicketIndex to be a
                // valid index into its Detail list.
                final TicketModel pTicket = Preferences.CurrentTicketModel;
                final TicketDetailModel pDetail = pTicket.Detail.get(Preferences.CurrentTicketIndex);

                // The image is loaded only for a non-empty URL; any exception from Glide is
                // printed and the rest of the overlay is still filled.
                if (pTicket.imgURL != null && pTicket.imgURL.length() > 0) {
                    try {
                        Glide.with(activity).load(pTicket.imgURL)
                                .placeholder(R.mipmap.bg_about_small)
                                .into(mTicketCheckOutInfoView.img_product);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                mTicketCheckOutInfoView.txt_price.setText(String.format(getString(R.string.format_money), CommonUtilities.fmtMicrometer(pDetail.Price)));
                mTicketCheckOutInfoView.txt_golfcourse.setText(pTicket.Title);
                // Builds the info line from the detail's player, caddie and cart counts.
                mTicketCheckOutInfoView.txt_info.setText(String.format("%d \u5ba2 / %d \u687f\u5f1f / %d \u7403\u8eca", pDetail.PlayerNum, pDetail.CaddieNum, pDetail.CartsNum));
                mTicketCheckOutInfoView.txt_datetime.setText(CommonUtilities.FormatDateString(pTicket.ReserveDatetime));

                FrameLayout container = (FrameLayout) mCheckOutDialog.findViewById(R.id.container);
                container.addView(mTicketCheckOutInfoView);

                mCheckOutDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isFastClick()) return;
                        activity.removeViewFromFragment(mCheckOutDialog);
                        mCheckOutDialog = null;
                    }
                });

                mCheckOutDialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isFastClick()) return;
                        // Unlike the product overlay, the confirm button stays enabled here; only
                        // the progress dialog blocks further taps.
                        progressDialog = new MaterialDialog.Builder(getActivity())
                                .content(R.string.please_wait)
                                .progress(true, 0)
                                .progressIndeterminateStyle(true)
                                .autoDismiss(false)
                                .cancelable(false)
                                .show();

                        onPay();
                    }
                });

                activity.addViewFromFragment(mCheckOutDialog);
                btn_payment.setEnabled(true);
            }
        });
    }

    @Click(R.id.btn_check)
    void onCheckClick() {
        if (isFastClick()) return;

        // The visibility of img_check is the checkbox state; with a stored token it switches
        // between using the token and typing a card, otherwise it only sets whether the typed card
        // is remembered.
        if (img_check.getVisibility() == View.VISIBLE) {
            img_check.setVisibility(View.INVISIBLE);
            if (Preferences.HasPayToken) {
                clearCardInfo();
            } else {
                AddPayToken = false;
            }
        } else {
            img_check.setVisibility(View.VISIBLE);
            if (Preferences.HasPayToken) {
                initCardInfo();
            } else {
                AddPayToken = true;
            }
        }
    }

    @Click(R.id.txt_card)
    void onCardClick() {
        if (isFastClick()) return;
        // Card editing is ignored while the stored token is in use.
        if (UsePayToken) return;

        new MaterialDialog.Builder(getActivity())
                .title(R.string.payment_info_card)
                .customView(R.layout.tmp_dialog_card_number, true)
                .positiveText(R.string.action_done)
                .negativeText(R.string.action_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        EditText edt_card1 = (EditText) dialog.getCustomView().findViewById(R.id.edt_card1);
                        EditText edt_card2 = (EditText) dialog.getCustomView().findViewById(R.id.edt_card2);
                        EditText edt_card3 = (EditText) dialog.getCustomView().findViewById(R.id.edt_card3);
                        EditText edt_card4 = (EditText) dialog.getCustomView().findViewById(R.id.edt_card4);

                        // The four groups are joined without separators, so groups 1234, 5678,
                        // 9012 and 3456 give a 16-character number shown as 1234 **** **** 3456.
                        CreditCardNumber = String.format("%s%s%s%s", edt_card1.getText(), edt_card2.getText(), edt_card3.getText(), edt_card4.getText());
                        txt_card.setText(String.format("%s **** **** %s", edt_card1.getText(), edt_card4.getText()));

                        // onPaymentClick accepts this number only when it is exactly 16 characters
                        // long, so a short group makes payment fail validation.
                        requestModel.CardNo = CreditCardNumber;
                        Card4No = edt_card4.getText().toString();
                    }
                })
                .cancelable(false)
                .show();
    }

    @Click(R.id.txt_expiration)
    void onExpirationClick() {
        if (isFastClick()) return;
        if (UsePayToken) return;

        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.payment_info_expiration)
                .customView(R.layout.tmp_dialog_card_expiration, true)
                .positiveText(R.string.action_done)
                .negativeText(R.string.action_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        NumberPicker np_year = (NumberPicker) dialog.getCustomView().findViewById(R.id.picker_year);
                        NumberPicker np_month = (NumberPicker) dialog.getCustomView().findViewById(R.id.picker_month);

                        // These keep the picker indexes 0 to 11; the real month and year are
                        // derived below.
                        ExpMonth = String.valueOf(np_month.getValue());
                        ExpYear = String.valueOf(np_year.getValue());

                        // two-digit year; picker values are offsets from the current year / month index
                        int year = Calendar.getInstance().get(Calendar.YEAR) + np_year.getValue() - 2000;
                        int month = np_month.getValue() + 1;

                        // Month index 3 gives month 4, shown as 04; the year index is added to the
                        // current year and reduced to two digits.
                        txt_expiration.setText(String.format("%02d/%02d", month, year));

                        // Exp is year then month, so both parts zero-padded to two digits give the
                        // four characters onPaymentClick requires.
                        requestModel.Exp = String.format("%02d%02d", year, month);
                    }
                })
                .cancelable(false)
                .show();

        // The pickers are set up after show(), because the custom view is only reachable once the
        // dialog has been built.
        View view = dialog.getCustomView();

        NumberPicker np_year = (NumberPicker) view.findViewById(R.id.picker_year);
        NumberPicker np_month = (NumberPicker) view.findViewById(R.id.picker_month);

        // Index 0 is the current year and index 11 is eleven years ahead, which matches the
        // arithmetic in the positive callback.
        String[] years = new String[12], months = new String[12];
        int i, current = Calendar.getInstance().get(Calendar.YEAR);
        for (i = 0; i < 12; i++) {
            years[i] = String.valueOf(current++);
        }

        np_year.setMinValue(0);
        np_year.setMaxValue(years.length - 1);
        np_year.setDisplayedValues(years);

        // Labels run 01 to 12 while the picker values stay 0 to 11, hence the +1 applied when the
        // month is read.
        DecimalFormat df = new DecimalFormat("00");
        for (i = 0; i < 12; i++) {
            months[i] = df.format(i + 1);
        }

        np_month.setMinValue(0);
        np_month.setMaxValue(months.length - 1);
        np_month.setDisplayedValues(months);

        // Both pickers get the accent colour for their selection divider through setDividerColor.
        setDividerColor(np_year, R.color.colorAccent);
        setDividerColor(np_month, R.color.colorAccent);
    }

    @Click(R.id.txt_verify)
    void onVerifyClick() {
        if (isFastClick()) return;
        if (UsePayToken) return;

        new MaterialDialog.Builder(getActivity())
                .title(R.string.payment_info_verify)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .positiveText(R.string.action_done)
                .negativeText(R.string.action_cancel)
                .inputRange(3, 3)
                .input(null, null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        CVC = input.toString();
                        txt_verify.setText("***");

                        requestModel.CVC = CVC;
                    }
                })
                .cancelable(false)
                .show();
    }

    private void setDividerColor(NumberPicker picker, int color) {
        // Scans NumberPicker's declared fields for the private mSelectionDivider and replaces it
        // with a ColorDrawable; if no such field exists the loop ends with no change, and errors
        // are printed, leaving the default divider.
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(ContextCompat.getColor(getActivity(), color)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Stops after the first matching field, since only one divider is replaced.
                break;
            }
        }
    }

    @Click(R.id.btn_payment)
    void onPaymentClick() {
        if (isFastClick()) return;

        // The token is used only when one is stored and the user left it selected; otherwise all
        // typed card data must be present.
        if (Preferences.HasPayToken && UsePayToken) {
            requestModel.UseTokenValue = "1";
        } else {
            requestModel.UseTokenValue = "0";
            // A missing or wrong-length card number, expiry or CVC shows payment_warning and
            // returns before the button is disabled, so the user can correct it and tap again.
            if (requestModel.CardNo == null || requestModel.CardNo.length() != 16
                    || requestModel.Exp == null || requestModel.Exp.length() != 4
                    || requestModel.CVC == null || requestModel.CVC.length() != 3) {
                Toast.makeText(getContext(), R.string.payment_warning, Toast.LENGTH_LONG).show();
                return;
            }
        }

        // The button stays disabled until the chosen overlay has been added, and that code enables
        // it again.
        btn_payment.setEnabled(false);
        // Any currentType other than PAYMENT_TYPE_PRODUCT shows the ticket overlay.
        if (currentType == PAYMENT_TYPE_PRODUCT) {
            showCheckOutView();
        } else {
            showTicketCheckOutView();
        }
    }

    @Background
    void onPay() {
        try {
            // Runs the blocking request on the background thread; the two leading string arguments
            // are the same on every call.
            CheckoutResponse response = apiRestClient.doCheckout(
                    "ADD",
                    "1",
                    requestModel.productinfo,
                    requestModel.playerinfo,
                    requestModel.OrderType,
                    requestModel.GolfCourseId,
                    requestModel.Remark,
                    requestModel.InvoiceType,
                    requestModel.UniformNum,
                    requestModel.InvoiceWho,
                    requestModel.PayName,
                    requestModel.PayPhone,
                    requestModel.PayEmail,
                    requestModel.PayAddress,
                    requestModel.SendName,
                    requestModel.SendPhone,
                    requestModel.SendEmail,
                    requestModel.SendAddress);

            onPayCallback(response);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception is turned into a failed response carrying its message, so
            // onPayCallback always runs and the progress dialog is always dismissed.
            CheckoutResponse response = new CheckoutResponse();
            response.status = false;
            response.error = e.getMessage();

            onPayCallback(response);
        }
    }

    @UiThread
    void onPayCallback(CheckoutResponse response) {
        // On success the payer details are copied into Preferences, and after a product payment
        // the cart is replaced with an empty one. Receiver details are copied only when OrderType
        // is "0". saveConfig is
        // called only in the AddPayToken branch.
        try {
            // Dismissing first means a failure also releases the screen, and onBackPress no longer
            // sees a payment in flight.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (response.status) {
                if (currentType == PAYMENT_TYPE_PRODUCT) {
                    Preferences.ShoppingCart = new SparseArray<>();
                }

                Preferences.UserEmail = requestModel.PayEmail;
                Preferences.buyer_name = requestModel.PayName;
                Preferences.buyer_phone = requestModel.PayPhone;
                Preferences.buyer_address = requestModel.PayAddress;
                if("0".equals(requestModel.OrderType)) {
                    Preferences.receiver_name = requestModel.SendName;
                    Preferences.receiver_phone = requestModel.SendPhone;
                    Preferences.receiver_address = requestModel.SendAddress;
                }

                if (AddPayToken) {
                    Preferences.HasPayToken = true;
                    Preferences.Card4No = Card4No;
                    Preferences.saveConfig(getContext());
                }

                // response.data is cast to CheckoutModel, and its Id is passed on as the trade
                // number.
                onRedirect(((CheckoutModel) response.data).Id);
            } else {
                final String message = response.error;
                // On failure the server or exception message is shown and the overlay stays with
                // its confirm button disabled, so a retry needs Cancel and a new tap on the
                // payment button.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        mCheckOutDialog.findViewById(R.id.btn_confirm).setEnabled(false);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void onRedirect(String TradeNo) {
        // Removes the overlay, clears the activity's fragments, and then opens the order info
        // fragment followed by a web page built from the trade number, in that order.
        activity.removeViewFromFragment(mCheckOutDialog);
        mCheckOutDialog = null;
        activity.clearAllFragment();
        activity.changeFragment(ShopOrderInfoFragment.newInstance(2, TradeNo));
        activity.changeFragment(WebViewFragment.newInstanceFromUrl("https://shop.example/OrderRePay?OrderId=" + TradeNo));
    }
}
