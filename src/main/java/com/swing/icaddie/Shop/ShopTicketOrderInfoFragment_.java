/*
 * Extends the order-info fragment with the setup its base class relies on: it reads the order id,
 * model and payment-hint flag from the arguments bundle, creates the REST client, binds the
 * layout's views and attaches click handlers. Setup runs in onCreate through init_. Binding runs
 * when onViewCreated fires the per-instance notifier, which calls onViewChanged and then
 * afterViews. Three base methods are rerouted: showHintAlert and initOrderInfo go to the main
 * thread, and getOrderDetail goes to a background executor. Instances come from builder(), whose
 * bundle keys match the ones injectFragmentArguments_ reads.
 */
package com.swing.icaddie.Shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvonia.api.ApiRestClient_;
import com.pelvonia.api.model.OrderListModel;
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

/**
 * Implements BeanHolder with the beans_ map, HasViews with internalFindViewById over contentView_,
 * and OnViewChangedListener with onViewChanged.
 */
public final class ShopTicketOrderInfoFragment_ extends ShopTicketOrderInfoFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Argument keys. The builder and injectFragmentArguments_ repeat the same literal strings, so
     * a renamed key must change in all three places.
     */
    public static final String MODEL_ARG = "model";
    public static final String ORDER_ID_ARG = "orderId";
    public static final String SHOW_PAYMENT_HINT_ARG = "showPaymentHint";
    /**
     * Root view from onCreateView. It is null before that call and after onDestroyView, and while
     * it is null internalFindViewById returns null for every id.
     */
    private View contentView_;
    /**
     * Per-instance notifier that collects this fragment as a listener during onCreate and fires
     * once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * One bean per class: a second putBean for the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration inside init_ attaches to whichever notifier is current, so this
        // instance's notifier is swapped in first. The previous notifier is restored after
        // super.onCreate so surrounding setup is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the arguments, apiRestClient and afterInject are all done
        // by the time the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null instead of throwing when the view is not created yet or has been destroyed.
        // The cast is unchecked, so a wrong target type fails only where the caller assigns the
        // result.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply its own view. The default layout is inflated only when it
        // returns null, and it is not attached to container because the framework adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_shop_ticket_order_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fragment can outlive its view, for example on the back stack, so the old hierarchy is
        // released here. onViewChanged binds fresh references when a new view is created.
        this.contentView_ = null;
        this.txt_number = null;
        this.txt_datetime = null;
        this.txt_order_state = null;
        this.txt_order_timeout = null;
        this.txt_please_read = null;
        this.txt_amount = null;
        this.txt_player_1 = null;
        this.txt_player_2 = null;
        this.txt_player_3 = null;
        this.txt_player_4 = null;
        this.txt_remark = null;
        this.linearLayout_detail = null;
        this.layout_receipt_title = null;
        this.linearLayout_player_1 = null;
        this.linearLayout_player_2 = null;
        this.linearLayout_player_3 = null;
        this.linearLayout_player_4 = null;
        this.txt_name = null;
        this.txt_phone = null;
        this.txt_email = null;
        this.txt_address = null;
        this.txt_receipt = null;
        this.txt_receipt_title = null;
        this.txt_price = null;
        this.txt_golfcourse = null;
        this.txt_info = null;
        this.txt_play_datetime = null;
        this.txt_title = null;
        this.layout_timeout = null;
        this.btn_payment = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The client is built from getActivity(), so this relies on onCreate running while the
        // fragment is attached.
        apiRestClient = new ApiRestClient_(getActivity());
        // Runs only after the arguments and the client are set, so afterInject can use orderId,
        // model, showPaymentHint and apiRestClient.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on the listeners registered in onCreate, here this fragment. It runs
        // once per created view, after the base class's own onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ShopTicketOrderInfoFragment_.FragmentBuilder_ builder() {
        return new ShopTicketOrderInfoFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T>
    T getBean(Class<T> beanClass) {
        // Returns null when nothing was stored for that class. The unchecked cast holds because
        // putBean stores a T only under Class<T>.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T>
    void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById, so an id missing from the layout leaves
        // its field null instead of throwing.
        txt_number = hasViews.internalFindViewById(R.id.txt_number);
        txt_datetime = hasViews.internalFindViewById(R.id.txt_datetime);
        txt_order_state = hasViews.internalFindViewById(R.id.txt_order_state);
        txt_order_timeout = hasViews.internalFindViewById(R.id.txt_order_timeout);
        txt_please_read = hasViews.internalFindViewById(R.id.txt_please_read);
        txt_amount = hasViews.internalFindViewById(R.id.txt_amount);
        txt_player_1 = hasViews.internalFindViewById(R.id.txt_player_1);
        txt_player_2 = hasViews.internalFindViewById(R.id.txt_player_2);
        txt_player_3 = hasViews.internalFindViewById(R.id.txt_player_3);
        txt_player_4 = hasViews.internalFindViewById(R.id.txt_player_4);
        txt_remark = hasViews.internalFindViewById(R.id.txt_remark);
        linearLayout_detail = hasViews.internalFindViewById(R.id.linearLayout_detail);
        layout_receipt_title = hasViews.internalFindViewById(R.id.layout_receipt_title);
        linearLayout_player_1 = hasViews.internalFindViewById(R.id.linearLayout_player_1);
        linearLayout_player_2 = hasViews.internalFindViewById(R.id.linearLayout_player_2);
        linearLayout_player_3 = hasViews.internalFindViewById(R.id.linearLayout_player_3);
        linearLayout_player_4 = hasViews.internalFindViewById(R.id.linearLayout_player_4);
        txt_name = hasViews.internalFindViewById(R.id.txt_name);
        txt_phone = hasViews.internalFindViewById(R.id.txt_phone);
        txt_email = hasViews.internalFindViewById(R.id.txt_email);
        txt_address = hasViews.internalFindViewById(R.id.txt_address);
        txt_receipt = hasViews.internalFindViewById(R.id.txt_receipt);
        txt_receipt_title = hasViews.internalFindViewById(R.id.txt_receipt_title);
        txt_price = hasViews.internalFindViewById(R.id.txt_price);
        txt_golfcourse = hasViews.internalFindViewById(R.id.txt_golfcourse);
        txt_info = hasViews.internalFindViewById(R.id.txt_info);
        txt_play_datetime = hasViews.internalFindViewById(R.id.txt_play_datetime);
        txt_title = hasViews.internalFindViewById(R.id.txt_title);
        layout_timeout = hasViews.internalFindViewById(R.id.layout_timeout);
        btn_payment = hasViews.internalFindViewById(R.id.btn_payment);
        // Kept as a local because only its click handler is needed.
        View view_hint = hasViews.internalFindViewById(R.id.btn_hint);

        // Listeners are attached only to views that were found. Each handler calls the matching
        // base-class method, which holds the logic.
        if (linearLayout_detail != null) {
            linearLayout_detail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ShopTicketOrderInfoFragment_.this.onDetail_Click();
                }
            });
        }
        if (view_hint != null) {
            view_hint.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShopTicketOrderInfoFragment_.this.noHintClick();
                }
            });
        }
        if (btn_payment != null) {
            btn_payment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ShopTicketOrderInfoFragment_.this.onPaymentClick();
                }
            });
        }
        // Called last so afterViews sees every bound field and attached listener.
        afterViews();
    }

    private void injectFragmentArguments_() {
        // With no bundle, or a key that is absent, the matching field keeps whatever value it
        // already holds.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("orderId")) {
                orderId = args_.getString("orderId");
            }
            if (args_.containsKey("model")) {
                // The model arrives as the Parceler wrapper made in FragmentBuilder_.model and is
                // unwrapped back to an OrderListModel here.
                model = Parcels.unwrap(args_.getParcelable("model"));
            }
            if (args_.containsKey("showPaymentHint")) {
                showPaymentHint = args_.getBoolean("showPaymentHint");
            }
        }
    }

    @Override
    void showHintAlert() {
        // Posts the base implementation to the main thread with zero delay, so callers on any
        // thread, including a background task, can use it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShopTicketOrderInfoFragment_.super.showHintAlert();
            }
        }, 0L);
    }

    @Override
    protected void initOrderInfo() {
        // Same zero-delay main-thread posting as showHintAlert, applied to the base initOrderInfo.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShopTicketOrderInfoFragment_.super.initOrderInfo();
            }
        }, 0L);
    }

    @Override
    void getOrderDetail() {
        // Runs the base getOrderDetail off the main thread with no delay, so any view updates it
        // needs must go through the main-thread methods above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ShopTicketOrderInfoFragment_.super.getOrderDetail();
                } catch (Throwable e) {
                    // Any throwable, errors included, is handed to the process-wide default
                    // handler so it is not silently dropped inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Collects arguments in the inherited args bundle. build makes a new fragment holding that
     * bundle, and injectFragmentArguments_ later reads it.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<ShopTicketOrderInfoFragment_.FragmentBuilder_, ShopTicketOrderInfoFragment> {

        @Override
        public ShopTicketOrderInfoFragment build() {
            ShopTicketOrderInfoFragment_ fragment_ = new ShopTicketOrderInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ShopTicketOrderInfoFragment_.FragmentBuilder_ orderId(String orderId) {
            args.putString("orderId", orderId);
            return this;
        }

        public ShopTicketOrderInfoFragment_.FragmentBuilder_ model(OrderListModel model) {
            // Wrapped with Parceler so the model class can travel inside the bundle.
            args.putParcelable("model", Parcels.wrap(model));
            return this;
        }

        public ShopTicketOrderInfoFragment_.FragmentBuilder_ showPaymentHint(boolean showPaymentHint) {
            args.putBoolean("showPaymentHint", showPaymentHint);
            return this;
        }

    }

}
