/*
 * Subclass that reads the arguments, creates the REST client, binds the views and moves the marked
 * methods onto the right threads for ShopOrderInfoFragment. In onCreate, init_ registers this
 * object for view-change callbacks, copies the bundle arguments into fields, builds ApiRestClient_
 * and calls afterInject. onCreateView inflates the layout, and onViewCreated fires onViewChanged,
 * which looks up every widget and then calls afterViews. onDestroyView drops the view references,
 * and FragmentBuilder_ writes the bundle under the same keys that injectFragmentArguments_ reads.
 */
package com.swing.icaddie.Shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class ShopOrderInfoFragment_
        extends ShopOrderInfoFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    public static final String BACK_COUNT_ARG = "ShopOrderInfoFragment.backCount";
    public static final String MODEL_ARG = "model";
    public static final String ORDER_ID_ARG = "orderId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier only while init_ runs, so the registration inside
        // init_ lands on onViewChangedNotifier_; the previous notifier is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the arguments and the client are ready before the base
        // class's onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, so lookups outside that span
        // return null views.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses a view from the superclass if it gives one; otherwise inflates the layout without
        // attaching it, since the framework attaches the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_shop_order_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Widget references are released with the view hierarchy; onViewChanged binds them again
        // if the view is recreated.
        contentView_ = null;
        txt_number = null;
        txt_datetime = null;
        txt_order_state = null;
        txt_name = null;
        txt_phone = null;
        txt_email = null;
        txt_address = null;
        txt_receipt = null;
        txt_delivery_name = null;
        txt_delivery_phone = null;
        txt_delivery_email = null;
        txt_delivery_address = null;
        container_check_out = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on the notifier that is current now, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The client gets the activity as its context; afterInject must come next so the auth
        // header is set on this instance.
        apiRestClient = new ApiRestClient_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged for this fragment, which binds the widgets and then runs
        // afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ShopOrderInfoFragment_.FragmentBuilder_ builder() {
        return new ShopOrderInfoFragment_.FragmentBuilder_();
    }

    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null for a class that was never put.
        return (T) beans_.get(beanClass);
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        txt_number = (TextView) hasViews.internalFindViewById(R.id.txt_number);
        txt_datetime = (TextView) hasViews.internalFindViewById(R.id.txt_datetime);
        txt_order_state = (TextView) hasViews.internalFindViewById(R.id.txt_order_state);
        txt_name = (TextView) hasViews.internalFindViewById(R.id.txt_name);
        txt_phone = (TextView) hasViews.internalFindViewById(R.id.txt_phone);
        txt_email = (TextView) hasViews.internalFindViewById(R.id.txt_email);
        txt_address = (TextView) hasViews.internalFindViewById(R.id.txt_address);
        txt_receipt = (TextView) hasViews.internalFindViewById(R.id.txt_receipt);
        txt_delivery_name = (TextView) hasViews.internalFindViewById(R.id.txt_delivery_name);
        txt_delivery_phone = (TextView) hasViews.internalFindViewById(R.id.txt_delivery_phone);
        txt_delivery_email = (TextView) hasViews.internalFindViewById(R.id.txt_delivery_email);
        txt_delivery_address = (TextView) hasViews.internalFindViewById(R.id.txt_delivery_address);
        container_check_out = (FrameLayout) hasViews.internalFindViewById(R.id.container_check_out);
        // Runs only after every widget field is set, so afterViews and the fill methods can use
        // them.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Each field is set only when its key exists; a missing entry leaves the field's prior
            // value, such as 0 for backCount or null for orderId and model.
            if (args_.containsKey(BACK_COUNT_ARG)) {
                backCount = args_.getInt(BACK_COUNT_ARG);
            }
            if (args_.containsKey(ORDER_ID_ARG)) {
                orderId = args_.getString(ORDER_ID_ARG);
            }
            if (args_.containsKey(MODEL_ARG)) {
                // Parcels.unwrap reverses the Parcels.wrap done in the builder's model method.
                model = ((OrderListModel) Parcels.unwrap(args_.getParcelable(MODEL_ARG)));
            }
        }
    }

    @Override
    protected void initCartData() {
        // Posts the fill to the main thread with zero delay, so this call returns before the fill
        // runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShopOrderInfoFragment_.super.initCartData();
            }
        }, 0L);
    }

    @Override
    protected void initOrderInfo() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShopOrderInfoFragment_.super.initOrderInfo();
            }
        }, 0L);
    }

    @Override
    protected void initCheckOutView() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShopOrderInfoFragment_.super.initCheckOutView();
            }
        }, 0L);
    }

    @Override
    void getOrderDetail() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Any Throwable that escapes the request path goes to the default uncaught
                    // handler instead of being lost on the executor thread.
                    ShopOrderInfoFragment_.super.getOrderDetail();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ShopOrderInfoFragment> {

        public ShopOrderInfoFragment build() {
            // Always builds this subclass, so the argument reading, binding and thread routing
            // above apply.
            ShopOrderInfoFragment_ fragment_ = new ShopOrderInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ backCount(int backCount) {
            args.putInt(BACK_COUNT_ARG, backCount);
            return this;
        }

        public FragmentBuilder_ orderId(String orderId) {
            args.putString(ORDER_ID_ARG, orderId);
            return this;
        }

        public FragmentBuilder_ model(OrderListModel model) {
            // Wrapped with Parcels so the model can be stored in the bundle as a Parcelable.
            args.putParcelable(MODEL_ARG, Parcels.wrap(model));
            return this;
        }

    }

}
