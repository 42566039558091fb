/*
 * Extends the payment fragment with view binding, argument injection and threading. onCreate
 * installs this fragment's notifier and registers it as its listener. It then reads the order
 * model and type from the arguments, creates the REST client and runs afterInject, all before the
 * base onCreate. Once the view exists, onViewCreated fires onViewChanged, which looks up the card,
 * expiry, verify and payment views, attaches click handlers that forward to the base methods, then
 * calls afterViews. onPay runs the base work on a background executor, and onPayCallback hands the
 * response back to the UI thread.
 */
package com.swing.icaddie.Shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonia.api.ApiRestClient_;
import com.pelvonia.api.model.CheckoutResponse;
import com.pelvonia.api.model.OrderRequestModel;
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

public final class ShopPaymentFragment_
    extends ShopPaymentFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument key for the int type; the builder writes it and injectFragmentArguments_ reads it
     * back, so both must use this constant.
     */
    public final static String CURRENT_TYPE_ARG = "ShopPaymentFragment.currentType";
    /**
     * Argument key for the Parceler-wrapped OrderRequestModel.
     */
    public final static String REQUEST_MODEL_ARG = "requestModel";
    /**
     * Root view used for lookups; it is null before onCreateView and after onDestroyView, and then
     * internalFindViewById returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-fragment bean registry keyed by class; getBean returns null for a class never stored,
     * and putBean replaces an earlier entry for the same class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that init_ registers the listener on it; the
        // previous notifier is restored after super.onCreate so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so requestModel, currentType and apiRestClient are already
        // set when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Prefers a view built by the base class; only when that is null is fragment_shop_payment
        // inflated, unattached because the framework adds it to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_shop_payment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the root and every bound view after the base teardown so no references to a
        // destroyed hierarchy remain; onViewChanged binds them again for the next view.
        super.onDestroyView();
        contentView_ = null;
        img_check = null;
        txt_card = null;
        txt_verify = null;
        txt_expiration = null;
        txt_payment_info = null;
        btn_check = null;
        btn_payment = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The client is built with the hosting activity, so the fragment must be attached when
        // onCreate runs.
        apiRestClient = new ApiRestClient_(getActivity());
        // afterInject runs once the arguments and client are set but before any view exists.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment now that contentView_ is set and lookups can
        // succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ShopPaymentFragment_.FragmentBuilder_ builder() {
        return new ShopPaymentFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends Object> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T extends Object> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Here we inject the views of interest and wire up
     * the event listeners
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id; each listener below is attached
        // only when its view was found.
        img_check = ((ImageView) hasViews.internalFindViewById(R.id.img_check));
        txt_card = ((TextView) hasViews.internalFindViewById(R.id.txt_card));
        txt_verify = ((TextView) hasViews.internalFindViewById(R.id.txt_verify));
        txt_expiration = ((TextView) hasViews.internalFindViewById(R.id.txt_expiration));
        txt_payment_info = ((TextView) hasViews.internalFindViewById(R.id.txt_payment_info));
        btn_check = ((ImageButton) hasViews.internalFindViewById(R.id.btn_check));
        btn_payment = ((Button) hasViews.internalFindViewById(R.id.btn_payment));
        // The three layout rows are not stored in fields; they are used only to attach click
        // handlers.
        View view_layout_card = hasViews.internalFindViewById(R.id.layout_card);
        View view_layout_expiration = hasViews.internalFindViewById(R.id.layout_expiration);
        View view_layout_verify = hasViews.internalFindViewById(R.id.layout_verify);
        if (btn_check!= null) {
            btn_check.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShopPaymentFragment_.this.onCheckClick();
                }

            }
            );
        }
        if (view_layout_card!= null) {
            view_layout_card.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShopPaymentFragment_.this.onCardClick();
                }

            }
            );
        }
        if (view_layout_expiration!= null) {
            view_layout_expiration.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShopPaymentFragment_.this.onExpirationClick();
                }

            }
            );
        }
        if (view_layout_verify!= null) {
            view_layout_verify.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShopPaymentFragment_.this.onVerifyClick();
                }

            }
            );
        }
        if (btn_payment!= null) {
            btn_payment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShopPaymentFragment_.this.onPaymentClick();
                }

            }
            );
        }
        // afterViews runs last, after all fields are bound and listeners attached.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(REQUEST_MODEL_ARG)) {
                // Parceler turns the parcelable back into an OrderRequestModel; a missing key
                // leaves the field unchanged.
                requestModel = org.parceler.Parcels.unwrap(args.getParcelable(REQUEST_MODEL_ARG));
            }
            if (args.containsKey(CURRENT_TYPE_ARG)) {
                currentType = args.getInt(CURRENT_TYPE_ARG);
            }
        }
    }

    @Override
    void onPayCallback(final CheckoutResponse response) {
        // Posts the base callback to the UI thread with an empty id and no delay, so the base
        // handler can touch views even when called from the background task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShopPaymentFragment_.super.onPayCallback(response);
            }
        }, 0L);
    }

    @Override
    void onPay() {
        // Runs the base onPay on a background thread with an empty id and serial and no delay; any
        // throwable is passed to the default uncaught-exception handler instead of ending inside
        // the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ShopPaymentFragment_.super.onPay();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder that collects arguments in a Bundle and returns a new instance of this
     * subclass with those arguments set.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ShopPaymentFragment_.FragmentBuilder_, ShopPaymentFragment>
    {


        @Override
        public ShopPaymentFragment build() {
            ShopPaymentFragment_ fragment_ = new ShopPaymentFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ShopPaymentFragment_.FragmentBuilder_ requestModel(OrderRequestModel requestModel) {
            // Parceler wraps the model into a Parcelable stored under REQUEST_MODEL_ARG, and
            // injectFragmentArguments_ reverses this during onCreate.
            args.putParcelable(REQUEST_MODEL_ARG, org.parceler.Parcels.wrap(requestModel));
            return this;
        }

        public ShopPaymentFragment_.FragmentBuilder_ currentType(int currentType) {
            args.putInt(CURRENT_TYPE_ARG, currentType);
            return this;
        }

    }

}
