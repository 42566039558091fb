/*
 * Shows one order. On each resume getOrderDetail fetches it by orderId in the background and
 * stores it in model. initOrderInfo then fills the views on the UI thread, starts the payment
 * countdown and turns two titles in the notice text into red links. A progress dialog covers the
 * wait only when an id is known but no model yet. The pay button and countdown appear only for
 * status 0 or 6 with time left; a TimerRunnable ticks each second and is stopped on pause.
 */
package com.swing.icaddie.Shop;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galrifen.icaddie.ParcelItem.GolfCourse;
import com.galrifen.libs.CommonUtilities;
import com.galrifen.libs.DBHelper;
import com.galrifen.libs.Preferences;
import com.pelvonia.api.ApiRestClient;
import com.pelvonia.api.model.OrderDetailResponse;
import com.pelvonia.api.model.OrderListModel;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.MainActivity;
import com.swing.icaddie.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.springframework.http.HttpAuthentication;

public class ShopTicketOrderInfoFragment
        extends BaseFragment {

    MainActivity activity;

    @ViewById
    TextView
            txt_number, txt_datetime,
            txt_receipt, txt_receipt_title,
            txt_name,
            txt_phone,
            txt_email,
            txt_address, txt_order_state,
            txt_player_1, txt_player_2, txt_player_3, txt_player_4,
            txt_remark, txt_please_read, txt_order_timeout, txt_amount;

    @ViewById
    public TextView
            txt_title,
            txt_price,
            txt_golfcourse,
            txt_play_datetime,
            txt_info;

    @ViewById
    Button btn_payment;

    @ViewById
    LinearLayout
            linearLayout_detail,
            linearLayout_player_1,
            linearLayout_player_2,
            linearLayout_player_3,
            linearLayout_player_4,
            layout_receipt_title,
            layout_timeout;

    View toolbarView;

    @FragmentArg
    protected GolfCourse golfCourse;

    ApiRestClient apiRestClient;

    @FragmentArg()
    protected String orderId;

    @FragmentArg()
    protected OrderListModel model;

    /**
     * Set by the second newInstance; when true, getOrderDetail opens the payment confirmation
     * dialog after each load until onPaymentClick clears it.
     */
    @FragmentArg()
    protected boolean showPaymentHint = false;

    List<Object> mDataList = new ArrayList<>();
    public static final String parcelable_key = "ShopOrderInfoFragment.backCount";

    ShopCheckOutFragment.CheckOutInfoView mCheckOutInfoView;

    /**
     * Non-null only from onResume until the next initOrderInfo, which dismisses and clears it.
     */
    MaterialDialog progressDialog = null;
    /**
     * Holds at most one countdown: startTimer stops the current one before creating another.
     */
    TimerRunnable mTimerRunnable = null;

    public static ShopTicketOrderInfoFragment newInstance(OrderListModel model) {

        // Passes both the id and the loaded model, so onResume shows no progress dialog and the
        // fetch only refreshes the model.
        return ShopTicketOrderInfoFragment_.builder()
                .orderId(model.order.OrderId)
                .model(model)
                .build();
    }

    public static ShopTicketOrderInfoFragment newInstance(String orderId, boolean showPaymentHint) {

        // Only the id is passed, so model starts null and the first resume shows the progress
        // dialog until the fetch ends.
        return ShopTicketOrderInfoFragment_.builder()
                .orderId(orderId)
                .showPaymentHint(showPaymentHint)
                .build();
    }

    private OnFragmentInteractionMainListener mListener;


    public ShopTicketOrderInfoFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {
            Log.e(getClass().getName(), context.toString()
                    + " must implement OnFragmentInteractionMainListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if( mListener!=null )mListener.enableDrawer(true);
        mListener = null;
    }

    @AfterInject
    void afterInject() {
        // The token is read from Preferences each time getHeaderValue is called, not captured once
        // when afterInject runs.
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
        buildToolBar();

        // Fills the views from a model passed as an argument before the fetch started in onResume
        // finishes.
        initOrderInfo();
    }

    void showHintAlert() {
        new MaterialDialog
                .Builder(getActivity())
                .title(R.string.check_out_ticket_hint_title)
                .content(R.string.product_info_ticket_hint_warning)
                .contentColor(Color.RED)
                .positiveText(R.string.action_ensure_payment)
                .negativeText(R.string.action_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        onPaymentClick();
                    }
                })
                .cancelable(false)
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Needs an id and no model yet; a model passed in is shown at once and refreshed without
        // the dialog.
        if( !empty(orderId) && model == null ) {
            progressDialog = new MaterialDialog.Builder(getActivity())
                    .content(R.string.order_please_wait)
                    .progress(true, 0)
                    .progressIndeterminateStyle(true)
                    .autoDismiss(false)
                    .cancelable(false)
                    .show();
        }

        // Runs on every resume, so coming back to this screen reloads the order and restarts the
        // countdown that onPause stopped.
        getOrderDetail();
    }

    @Override
    public void onPause() {
        super.onPause();

        stopTimer();
    }

    @Background
    void getOrderDetail() {

        try {
            OrderDetailResponse response = apiRestClient.getOrderDetail("DETAIL", orderId);
            // On a false status or an exception the previous model stays, and initOrderInfo still
            // runs so the progress dialog gets dismissed.
            if (response.status) {
                model = response.data;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        initOrderInfo();

        if( showPaymentHint ) {
            showHintAlert();
        }
    }

    private void buildToolBar() {
        // Inflated here but handed to the listener only in initOrderInfo, together with a title
        // built from the order number.
        toolbarView = getLayoutInflater().inflate(R.layout.tool_normal, null);

        toolbarView.findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( mListener!=null )mListener.onBackPressed();
            }
        });
    }

    void showPaymentTimeout(long timeout) {

        // Only status 0 or 6 with timeout above 0 keeps the button and countdown; any other
        // status, or no time left, stops the timer and hides both.
        if (timeout > 0) {
            switch (model.order.Status) {
                case "0":
                case "6":
                    startTimer((int) timeout);
                    btn_payment.setVisibility(View.VISIBLE);
                    layout_timeout.setVisibility(View.VISIBLE);
                    break;
                default:
                    stopTimer();
                    btn_payment.setVisibility(View.GONE);
                    layout_timeout.setVisibility(View.GONE);
            }
        } else {
            stopTimer();
            btn_payment.setVisibility(View.GONE);
            layout_timeout.setVisibility(View.GONE);
        }
    }

    @UiThread
    protected void initOrderInfo() {

        // This can run after the fragment has lost its activity, because it is reached from a
        // background fetch; getString needs one.
        if( getActivity() == null ){
            return;
        }

        // With no model the views keep their layout text, but the links and the dialog dismissal
        // below still run.
        if (model != null) {

            String status = "";
            long timeout = 0l;
 
            // The first missing field throws and ends filling there; the exception is only
            // printed, so later views keep their earlier text.
            try {

                if( mListener != null )mListener.buildToolBar(toolbarView, String.format(getString(R.string.actionbar_title_order_info), model.order.OrderNo));

                // seconds left of the 1800-second payment window
                timeout = CommonUtilities.ReciprocalDiff(model.order.CreateDate, 1800) / 1000l;
                showPaymentTimeout(timeout);
                
                txt_number.setText(model.order.OrderNo);
                txt_datetime.setText(model.order.CreateDate);

                switch (model.order.Status) {
                    case "6":
                    case "0":
                        // Status 6 and 0 share one label, switched to the timeout text once the
                        // window has run out; an unlisted status leaves the label empty.
                        status = timeout > 0 ? getString(R.string.status_0) : getString(R.string.order_timeout);
                        break;
                    case "1":
                        status = getString(R.string.status_1);
                        break;
                    case "2":
                        status = getString(R.string.status_2);
                        break;
                    case "3":
                        status = getString(R.string.status_3);
                        break;
                    case "4":
                        status = getString(R.string.status_4);
                        break;
                    case "5":
                        status = getString(R.string.status_5);
                        break;
                }


                // Shows the status label and the part of ModifiedDate before its first space.
                txt_order_state.setText(String.format("%s | %s", status, model.order.ModifiedDate.split(" ")[0])); 

                // Replaces the golfCourse argument with the course looked up by the order's
                // GolfCourseId.
                golfCourse = DBHelper.getSingleGolfCourse(Integer.parseInt(model.order.GolfCourseId));
                txt_golfcourse.setText(golfCourse.Name);

                // Amount, info and play time all come from the first detail entry only.
                txt_amount.setText(String.format(getString(R.string.format_money), CommonUtilities.fmtMicrometer(model.detail.get(0).Amount)));

                txt_info.setText(model.detail.get(0).InfoText);
                txt_play_datetime.setText(model.detail.get(0).ReserveDatetime);

                txt_name.setText(model.order.PayName);
                txt_phone.setText(model.order.PayPhone);
                txt_email.setText(model.order.PayEmail);
                txt_address.setText(model.order.PayAddress);

                // InvoiceType "0" hides the title row; any other value puts UniformNum into the
                // receipt text and shows InvoiceWho as the title.
                if( model.order.InvoiceType.equalsIgnoreCase("0") ){
                    txt_receipt.setText("二聯式發票");
                    layout_receipt_title.setVisibility(View.GONE);
                }
                else {
                    txt_receipt.setText(String.format("三聯式發票|%s", model.order.UniformNum));
                    txt_receipt_title.setText(model.order.InvoiceWho);
                    layout_receipt_title.setVisibility(View.VISIBLE);
                }

                // Each player row is filled when at least that many players exist and hidden
                // otherwise; two players fill rows 1 and 2 and hide rows 3 and 4.
                if( model.players.size() >= 1 ) {
                    txt_player_1.setText(String.format("%s %s", model.players.get(0).Name, model.players.get(0).Phone));
                }
                else {
                    linearLayout_player_1.setVisibility(View.GONE);
                }
                if( model.players.size() >= 2 ) {
                    txt_player_2.setText(String.format("%s %s", model.players.get(1).Name, model.players.get(1).Phone));
                }
                else {
                    linearLayout_player_2.setVisibility(View.GONE);
                }
                if( model.players.size() >= 3 ) {
                    txt_player_3.setText(String.format("%s %s", model.players.get(2).Name, model.players.get(2).Phone));
                }
                else {
                    linearLayout_player_3.setVisibility(View.GONE);
                }
                if( model.players.size() >= 4 ) {
                    txt_player_4.setText(String.format("%s %s", model.players.get(3).Name, model.players.get(3).Phone));
                }
                else {
                    linearLayout_player_4.setVisibility(View.GONE);
                }

                txt_remark.setText(model.order.Remark);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String termsTitle = getString(R.string.terms_of_service);
        String refundTitle = getString(R.string.purchase_refund_policy);

        // Both spans open the same dialogs as the click handlers and draw in red; only the second
        // also drops the underline.
        ClickableSpan downloadsSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                onTerms_of_service();
                view.invalidate();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
            }
        };

        ClickableSpan partnersSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                onPurchase_refund_policy();
                view.invalidate();
            }

            // Override updateDrawState so it doesn't underline
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.RED);
            }
        };

        // Each title must appear in txt_please_read's text and is paired with the span at the same
        // index.
        makeLinks(txt_please_read, new String[]{
                        termsTitle,
                        refundTitle
                }
                , new ClickableSpan[]{downloadsSpan, partnersSpan});

        // Dismissed last, after the views and links are in place.
        if( progressDialog != null ) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Click
    void onDetail_Click() {

        try {
            new MaterialDialog
                    .Builder(getActivity())
                    .title(R.string.check_out_ticket_info_info)
                    .content(Html.fromHtml(model.detail.get(0).DetailText))
                    .positiveText(R.string.action_ok)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click
    void onTerms_of_service(){

        try {
            // Text comes from an asset file through ReadAssets; a read failure is printed and no
            // dialog is shown.
            String contect = ReadAssets("terms_of_service.txt");
            new MaterialDialog
                    .Builder(getActivity())
                    .title(R.string.terms_of_service)
                    .content(contect)
                    .positiveText(R.string.action_ok)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click
    void onPurchase_refund_policy(){

        try {
            String contect = ReadAssets("purchase_refund_policy.txt");
            new MaterialDialog
                    .Builder(getActivity())
                    .title(R.string.purchase_refund_policy)
                    .content(contect)
                    .positiveText(R.string.action_ok)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click
    void noHintClick(){
        new MaterialDialog
                .Builder(getActivity())
                .title(R.string.check_out_ticket_hint_title)
                .content(R.string.check_out_ticket_hint_message)
                .positiveText(R.string.action_ok)
                .show();
    }

    public void makeLinks(TextView textView, String[] links, ClickableSpan[] clickableSpans) {
        // Copies the current text so spans can be attached, and the copy replaces the text as
        // SPANNABLE so the spans stay active.
        SpannableString spannableString = new SpannableString(textView.getText());
        for (int i = 0; i < links.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String link = links[i];

            // Only the first occurrence of each title gets its span.
            int startIndexOfLink = textView.getText().toString().indexOf(link);
            spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setHighlightColor(Color.TRANSPARENT); // prevent TextView change background when highlight
        // LinkMovementMethod is what passes taps on the text to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    @Click
    void onPaymentClick() {
        // Cleared so the confirmation dialog does not return when this fragment resumes after the
        // payment page.
        showPaymentHint = false;

        if( model != null ) {
            // The loaded order's id takes precedence over the argument.
            orderId = model.order.OrderId;
        }

        // The switch goes through MainActivity and opens a web view for the repay page of this
        // order.
        activity.changeFragment(WebViewFragment.newInstanceFromUrl("https://shop.example/OrderRePay?OrderId=" + orderId));
    }

    public void startTimer(int seconds) {
        stopTimer();
        // new Handler() binds to the calling thread's looper, and the runnable posts itself at
        // once, so the first tick does not wait a second.
        mTimerRunnable = new TimerRunnable(seconds, new Handler());
    }

    public void stopTimer() {
        if( mTimerRunnable != null ) {
            mTimerRunnable.stopTimer();
        }
        mTimerRunnable = null;
    }

    private class TimerRunnable implements Runnable {

        private int seconds;
        private Handler handler;

        private TimerRunnable(int seconds, Handler handler) {

            this.seconds = seconds;
            this.handler = handler;
            // Posting from the constructor is what starts the countdown; there is no separate
            // start call.
            handler.post(this);
        }

        @Override
        public void run() {

            // Ends ticking without rescheduling once the fragment has no activity.
            if( getActivity() == null ){
                return;
            }

            try {
                // Starting from 3, the ticks show 00:03, 00:02 and 00:01 one second apart; the
                // fourth tick sees 0, hides the button and clears the handler.
                if (seconds > 0) {

                    if( btn_payment.getVisibility() == View.GONE) {
                        btn_payment.setVisibility(View.VISIBLE);
                    }

                    setTime(seconds);

                    seconds--;
                    if (handler != null) {
                        handler.postDelayed(this, 1000);
                    }
                } else {
                    if( btn_payment.getVisibility() == View.VISIBLE) {
                        btn_payment.setVisibility(View.GONE);
                    }

                    // Clears every pending message on this handler, not just this runnable; each
                    // TimerRunnable gets its own handler.
                    handler.removeCallbacksAndMessages(null);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void stopTimer() {
            // Zeroing seconds as well as removing callbacks means a tick that still runs takes the
            // stop branch instead of rescheduling.
            this.seconds = 0;

            if( handler != null ) {
                handler.removeCallbacks(this);
            }
        }
    }

    void setTime(int seconds) {

        // Minutes are taken modulo 60 and seconds as the remainder after whole minutes; 125 gives
        // min_ 2 and sec_ 125 - 120 = 5, shown as 02:05.
        long sec_ = TimeUnit.SECONDS.toSeconds((long) seconds);
        long min_ = TimeUnit.SECONDS.toMinutes((long) seconds) - (TimeUnit.SECONDS.toHours((long) seconds) * 60);

        sec_ = sec_ - (TimeUnit.SECONDS.toMinutes((long) seconds) * 60l);

        try {
            txt_order_timeout.setText(String.format("%02d:%02d", min_, sec_));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPress() {
        return true;
    }
}
