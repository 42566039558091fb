/*
 * Puts the checkout screen's lifecycle hooks on top of ShopTicketCheckOutFragment. During onCreate
 * it registers the fragment with its own view notifier, reads the ticket model and detail index
 * from the arguments, creates the REST client and calls afterInject. Once the view exists,
 * onViewCreated fires the notifier, so onViewChanged binds every view field, attaches the click
 * handlers and then calls afterViews. onPay runs on a background executor and hands its result to
 * onPayCallback on the UI thread. A builder packs the arguments, and the nested info view inflates
 * its template once and binds its own fields.
 */
package com.swing.icaddie.Shop;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvonia.api.ApiRestClient_;
import com.pelvonia.api.model.CheckoutResponse;
import com.pelvonia.api.model.TicketModel;
import com.swing.icaddie.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

public final class ShopTicketCheckOutFragment_ extends ShopTicketCheckOutFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys. The builder writes these and injectFragmentArguments_ reads them, so both sides
     * must use the same constant.
     */
    public final static String DETAIL_INDEX_ARG = "detailIndex";
    public final static String MODEL_ARG = "model";
    private View contentView_;
    /**
     * Notifier owned by this fragment. Only listeners registered while it is the active notifier
     * are told when the view is ready.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean lookup by class. A class that was never put returns null from getBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the active one, so the registration inside init_ lands on
        // it. It is restored afterwards so that other components created later are not attached to
        // this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that model, detailIndex and apiRestClient are already set
        // when the parent's onCreate and afterInject use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView. Every caller in onViewChanged
        // null-checks the optional views for this reason.
        return((contentView_ == null)?(null):((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may build its own view. Only when it returns null is the checkout layout
        // inflated.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_shop_ticket_check_out, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference once the view is gone, so nothing keeps the old hierarchy
        // alive. The fields are filled again by the next onViewCreated.
        contentView_ = null;
        txt_name = null;
        txt_phone = null;
        txt_email = null;
        txt_address = null;
        txt_receipt = null;
        txt_receipt_title = null;
        layout_receipt_title = null;
        layout_player_1 = null;
        layout_player_2 = null;
        layout_player_3 = null;
        layout_player_4 = null;
        txt_player_1 = null;
        txt_player_2 = null;
        txt_player_3 = null;
        txt_player_4 = null;
        txt_remark = null;
        container_check_out = null;
        txt_please_read = null;
        img_check = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Created after the arguments are injected and before afterInject, which is expected to
        // configure this client.
        apiRestClient = new ApiRestClient_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, because it registered with this notifier in
        // init_. The view fields are therefore null until this point.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> clazz) {
        return((T) beans_.get(clazz));
    }

    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById, so it returns null if the id is missing
        // from the inflated layout.
        txt_name = ((TextView) hasViews.internalFindViewById(R.id.txt_name));
        txt_phone = ((TextView) hasViews.internalFindViewById(R.id.txt_phone));
        txt_email = ((TextView) hasViews.internalFindViewById(R.id.txt_email));
        txt_address = ((TextView) hasViews.internalFindViewById(R.id.txt_address));
        txt_receipt = ((TextView) hasViews.internalFindViewById(R.id.txt_receipt));
        txt_receipt_title = ((TextView) hasViews.internalFindViewById(R.id.txt_receipt_title));
        layout_receipt_title = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_receipt_title));
        layout_player_1 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_player_1));
        layout_player_2 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_player_2));
        layout_player_3 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_player_3));
        layout_player_4 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_player_4));
        txt_player_1 = ((TextView) hasViews.internalFindViewById(R.id.txt_player_1));
        txt_player_2 = ((TextView) hasViews.internalFindViewById(R.id.txt_player_2));
        txt_player_3 = ((TextView) hasViews.internalFindViewById(R.id.txt_player_3));
        txt_player_4 = ((TextView) hasViews.internalFindViewById(R.id.txt_player_4));
        txt_remark = ((TextView) hasViews.internalFindViewById(R.id.txt_remark));
        container_check_out = ((FrameLayout) hasViews.internalFindViewById(R.id.container_check_out));
        txt_please_read = ((TextView) hasViews.internalFindViewById(R.id.txt_please_read));
        img_check = ((ImageView) hasViews.internalFindViewById(R.id.img_check));
        // These views have no field. They are looked up only so that click handlers can be
        // attached to them.
        View view_btn_check = hasViews.internalFindViewById(R.id.btn_check);
        View view_layout_name = hasViews.internalFindViewById(R.id.layout_name);
        View view_layout_phone = hasViews.internalFindViewById(R.id.layout_phone);
        View view_layout_email = hasViews.internalFindViewById(R.id.layout_email);
        View view_layout_address = hasViews.internalFindViewById(R.id.layout_address);
        View view_layout_receipt = hasViews.internalFindViewById(R.id.layout_receipt);
        View view_layout_remark = hasViews.internalFindViewById(R.id.layout_remark);
        View view_btn_next = hasViews.internalFindViewById(R.id.btn_next);
        // Each handler is attached only when the view exists, so a layout without one of these ids
        // simply has no action for it and does not crash.
        if (view_btn_check!= null) {
            view_btn_check.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onCheckClick();
                }

            }
            );
        }
        if (view_layout_name!= null) {
            view_layout_name.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onNameClick();
                }

            }
            );
        }
        if (view_layout_phone!= null) {
            view_layout_phone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onPhoneClick();
                }

            }
            );
        }
        if (view_layout_email!= null) {
            view_layout_email.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onEmailClick();
                }

            }
            );
        }
        if (view_layout_address!= null) {
            view_layout_address.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onAddressClick();
                }

            }
            );
        }
        if (view_layout_receipt!= null) {
            view_layout_receipt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onReceiptClick();
                }

            }
            );
        }
        // Unlike the layout rows above, the receipt title row is also kept as a field, so the
        // parent can show or hide it as well as receive its clicks.
        if (layout_receipt_title!= null) {
            layout_receipt_title.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onReceiptTitleClick();
                }

            }
            );
        }
        if (layout_player_1!= null) {
            layout_player_1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onPlayer1Click();
                }

            }
            );
        }
        if (layout_player_2!= null) {
            layout_player_2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onPlayer2Click();
                }

            }
            );
        }
        if (layout_player_3!= null) {
            layout_player_3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onPlayer3Click();
                }

            }
            );
        }
        if (layout_player_4!= null) {
            layout_player_4.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onPlayer4Click();
                }

            }
            );
        }
        if (view_layout_remark!= null) {
            view_layout_remark.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onRemarkClick();
                }

            }
            );
        }
        if (view_btn_next!= null) {
            view_btn_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onNextClick();
                }

            }
            );
        }
        // Called last, after every field is bound and every handler is set, so afterViews can rely
        // on both.
        afterViews();
    }

    /**
     * A missing key leaves the field at whatever value the parent gives it by default. The model
     * is unwrapped with Parceler because the builder stores it wrapped.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(MODEL_ARG)) {
                model = Parcels.unwrap(args_.getParcelable(MODEL_ARG));
            }
            if (args_.containsKey(DETAIL_INDEX_ARG)) {
                detailIndex = args_.getInt(DETAIL_INDEX_ARG);
            }
        }
    }

    @Override
    void onPayCallback(final CheckoutResponse response) {
        // Posts the parent's handling of the response to the main thread with no delay, so it can
        // touch views even though onPay finishes on a background thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShopTicketCheckOutFragment_.super.onPayCallback(response);
            }
        }, 0L);
    }

    @Override
    void onPay() {
        // Runs the parent's payment work on a background executor, keeping network work off the UI
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ShopTicketCheckOutFragment_.super.onPay();
                } catch (Throwable e) {
                    // Any throwable, including errors, is passed to the process's default uncaught
                    // handler. It is therefore reported like a crash on this thread instead of
                    // being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds this subclass rather than the plain parent, so the argument injection and view
     * binding above take effect for fragments made through newInstance-style helpers.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ShopTicketCheckOutFragment>
    {


        @Override
        public ShopTicketCheckOutFragment build() {
            ShopTicketCheckOutFragment_ fragment_ = new ShopTicketCheckOutFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ model(TicketModel model) {
            // The model is wrapped with Parceler so that it can travel in the Bundle.
            // injectFragmentArguments_ reverses this.
            args.putParcelable(MODEL_ARG, Parcels.wrap(model));
            return this;
        }

        public FragmentBuilder_ detailIndex(int detailIndex) {
            args.putInt(DETAIL_INDEX_ARG, detailIndex);
            return this;
        }

    }

    /**
     * Info view that inflates tmp_ticket_check_out_info into itself and binds its image and text
     * fields. It works whether it is created in code through build or inflated from XML.
     */
    public static final class CheckOutInfoView_
        extends CheckOutInfoView
        implements HasViews, OnViewChangedListener
    {

        /**
         * Guards against inflating the template twice, because build calls onFinishInflate by hand
         * and an XML inflation would call it again.
         */
        private boolean alreadyInflated_ = false;
        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

        public CheckOutInfoView_(Context context) {
            super(context);
            init_();
        }

        public static CheckOutInfoView build(Context context) {
            CheckOutInfoView_ instance = new CheckOutInfoView_(context);
            // A view made with new is never inflated from XML, so onFinishInflate is called here
            // to inflate the template and bind the fields.
            instance.onFinishInflate();
            return instance;
        }

        @Override
        public void onFinishInflate() {
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                inflate(getContext(), R.layout.tmp_ticket_check_out_info, this);
                // Binds the fields through onViewChanged only after the template's children have
                // been added to this view.
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            // Registers this view with its own notifier, as the fragment does, and then restores
            // whichever notifier was active before.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        @SuppressWarnings("unchecked")
        public<T extends View> T internalFindViewById(int id) {
            return((T) findViewById(id));
        }

        @Override
        public void onViewChanged(HasViews hasViews) {
            img_product = ((ImageView) hasViews.internalFindViewById(R.id.img_product));
            txt_price = ((TextView) hasViews.internalFindViewById(R.id.txt_price));
            txt_golfcourse = ((TextView) hasViews.internalFindViewById(R.id.txt_golfcourse));
            txt_info = ((TextView) hasViews.internalFindViewById(R.id.txt_info));
            txt_datetime = ((TextView) hasViews.internalFindViewById(R.id.txt_datetime));
            txt_title = ((TextView) hasViews.internalFindViewById(R.id.txt_title));
        }

    }

}
