/*
 * Extends the checkout fragment with view binding, click wiring and instance building, and defines
 * matching subclasses for the order summary view and its row. At creation the fragment registers
 * itself with its own OnViewChangedNotifier. Once the view exists, onViewCreated fires that
 * notifier, which calls onViewChanged. onViewChanged looks up each field by id, attaches click
 * handlers that forward to the parent's on...Click methods, and finally runs afterViews.
 * onDestroyView clears the bound fields again, and the two nested view classes follow the same
 * register, inflate, notify and bind order but inflate their own layouts into themselves.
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

import com.swing.icaddie.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopCheckOutFragment_
    extends ShopCheckOutFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView; it is null before that call and after onDestroyView, and
     * internalFindViewById returns null in those phases.
     */
    private View contentView_;
    /**
     * Notifier owned by this fragment: init_ registers the fragment on it and onViewCreated fires
     * it, so onViewChanged runs once per created view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-class bean storage behind getBean and putBean, holding one entry per Class key.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so that the registration inside init_
        // lands on it; the previous notifier is restored afterwards so that later registrations
        // elsewhere are not redirected here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A lookup made while there is no content view yields null instead of throwing, so callers
        // must handle a null result.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent class wins; the checkout layout is inflated only when the
        // parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment machinery adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_shop_check_out, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed view hierarchy be collected while the
        // fragment instance lives on; the next onViewChanged binds them again.
        contentView_ = null;
        img_check = null;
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
        // Registration goes to whichever notifier is current, and onCreate has set that to
        // onViewChangedNotifier_ before this runs.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, when contentView_ is already set, so the lookups in
        // onViewChanged can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ShopCheckOutFragment_.FragmentBuilder_ builder() {
        return new ShopCheckOutFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends Object>T getBean(Class<T> beanClass) {
        // Returns null when no bean was put for beanClass; the cast is unchecked.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T extends Object> void putBean(Class<T> beanClass, T bean) {
        // A second put for the same class replaces the earlier bean.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout has no view with that id, leaving the field null.
        img_check = ((ImageView) hasViews.internalFindViewById(R.id.img_check));
        txt_name = ((TextView) hasViews.internalFindViewById(R.id.txt_name));
        txt_phone = ((TextView) hasViews.internalFindViewById(R.id.txt_phone));
        txt_email = ((TextView) hasViews.internalFindViewById(R.id.txt_email));
        txt_address = ((TextView) hasViews.internalFindViewById(R.id.txt_address));
        txt_receipt = ((TextView) hasViews.internalFindViewById(R.id.txt_receipt));
        txt_delivery_name = ((TextView) hasViews.internalFindViewById(R.id.txt_delivery_name));
        txt_delivery_phone = ((TextView) hasViews.internalFindViewById(R.id.txt_delivery_phone));
        txt_delivery_email = ((TextView) hasViews.internalFindViewById(R.id.txt_delivery_email));
        txt_delivery_address = ((TextView) hasViews.internalFindViewById(R.id.txt_delivery_address));
        container_check_out = ((FrameLayout) hasViews.internalFindViewById(R.id.container_check_out));
        // These views only receive click handlers, so they are held in locals rather than fields.
        View view_btn_check = hasViews.internalFindViewById(R.id.btn_check);
        View view_layout_name = hasViews.internalFindViewById(R.id.layout_name);
        View view_layout_delivery_name = hasViews.internalFindViewById(R.id.layout_delivery_name);
        View view_layout_phone = hasViews.internalFindViewById(R.id.layout_phone);
        View view_layout_delivery_phone = hasViews.internalFindViewById(R.id.layout_delivery_phone);
        View view_layout_email = hasViews.internalFindViewById(R.id.layout_email);
        View view_layout_delivery_email = hasViews.internalFindViewById(R.id.layout_delivery_email);
        View view_layout_address = hasViews.internalFindViewById(R.id.layout_address);
        View view_layout_delivery_address = hasViews.internalFindViewById(R.id.layout_delivery_address);
        View view_layout_receipt = hasViews.internalFindViewById(R.id.layout_receipt);
        View view_btn_next = hasViews.internalFindViewById(R.id.btn_next);
        // Handlers are attached only to views that were found; a missing id leaves that action
        // unwired without any error.
        if (view_btn_check!= null) {
            view_btn_check.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The clicked view is ignored and the parent method is called, so the actual
                    // behaviour lives there.
                    ShopCheckOutFragment_.this.onCheckClick();
                }

            });
        }
        if (view_layout_name!= null) {
            view_layout_name.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShopCheckOutFragment_.this.onNameClick();
                }

            });
        }
        if (view_layout_delivery_name!= null) {
            view_layout_delivery_name.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShopCheckOutFragment_.this.onDeliveryNameClick();
                }

            });
        }
        if (view_layout_phone!= null) {
            view_layout_phone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShopCheckOutFragment_.this.onPhoneClick();
                }

            });
        }
        if (view_layout_delivery_phone!= null) {
            view_layout_delivery_phone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShopCheckOutFragment_.this.onDeliveryPhoneClick();
                }

            });
        }
        if (view_layout_email!= null) {
            view_layout_email.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShopCheckOutFragment_.this.onEmailClick();
                }

            });
        }
        if (view_layout_delivery_email!= null) {
            view_layout_delivery_email.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShopCheckOutFragment_.this.onDeliveryEmailClick();
                }

            });
        }
        if (view_layout_address!= null) {
            view_layout_address.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShopCheckOutFragment_.this.onAddressClick();
                }

            });
        }
        if (view_layout_delivery_address!= null) {
            view_layout_delivery_address.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShopCheckOutFragment_.this.onDeliveryAddressClick();
                }

            });
        }
        if (view_layout_receipt!= null) {
            view_layout_receipt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShopCheckOutFragment_.this.onReceiptClick();
                }

            });
        }
        if (view_btn_next!= null) {
            view_btn_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShopCheckOutFragment_.this.onNextClick();
                }

            });
        }
        // Runs last so that every field above is already bound when the parent's setup code reads
        // it.
        afterViews();
    }

    /**
     * Builder whose build returns this binding subclass, so the built fragment gets its lookups
     * and click handlers, with the builder's collected arguments attached.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ShopCheckOutFragment_.FragmentBuilder_, ShopCheckOutFragment>
    {


        @Override
        public ShopCheckOutFragment build() {
            ShopCheckOutFragment_ fragment_ = new ShopCheckOutFragment_();
            // args holds whatever the inherited builder methods put into it; setting it here makes
            // those values available through getArguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    /**
     * Order summary view that fills itself from tmp_check_out_info and binds its price, shipping,
     * total, title and order-list fields.
     */
    public final static class CheckOutInfoView_
        extends ShopCheckOutFragment.CheckOutInfoView
        implements HasViews, OnViewChangedListener
    {

        /**
         * Guards against inflating twice when onFinishInflate is called both by build and by the
         * framework after XML inflation.
         */
        private boolean alreadyInflated_ = false;
        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

        public CheckOutInfoView_(Context context) {
            super(context);
            // Registers for notification at once; the fields stay null until onFinishInflate
            // inflates the layout.
            init_();
        }

        public static ShopCheckOutFragment.CheckOutInfoView build(Context context) {
            CheckOutInfoView_ instance = new CheckOutInfoView_(context);
            // An instance created in code gets no onFinishInflate call from the framework, so
            // build calls it to inflate and bind before returning.
            instance.onFinishInflate();
            return instance;
        }

        @Override
        public void onFinishInflate() {
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                // Inflates with this view as parent so the children become its own, then binds
                // them through the notifier.
                inflate(getContext(), R.layout.tmp_check_out_info, this);
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            // Same temporary notifier swap as in the fragment's onCreate: register on the view's
            // own notifier, then restore the previous one.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        @Override
        public <T extends View> T internalFindViewById(int id) {
            // Searches only this view's subtree, so ids shared with the fragment layout, such as
            // txt_price, resolve to this view's copies.
            return findViewById(id);
        }

        @Override
        public void onViewChanged(HasViews hasViews) {
            txt_price = ((TextView) hasViews.internalFindViewById(R.id.txt_price));
            txt_shipping = ((TextView) hasViews.internalFindViewById(R.id.txt_shipping));
            txt_total = ((TextView) hasViews.internalFindViewById(R.id.txt_total));
            txt_title = ((TextView) hasViews.internalFindViewById(R.id.txt_title));
            group_orders = ((LinearLayout) hasViews.internalFindViewById(R.id.group_orders));
        }

        /**
         * Single order line view with the same lifecycle as its enclosing summary view, but it
         * inflates cell_check_out and binds price, product, count and image.
         */
        public static final class CheckOutInfoRow_
            extends ShopCheckOutFragment.CheckOutInfoView.CheckOutInfoRow
            implements HasViews, OnViewChangedListener
        {

            private boolean alreadyInflated_ = false;
            private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

            public CheckOutInfoRow_(Context context) {
                super(context);
                init_();
            }

            public static ShopCheckOutFragment.CheckOutInfoView.CheckOutInfoRow build(Context context) {
                CheckOutInfoRow_ instance = new CheckOutInfoRow_(context);
                // Inflates and binds immediately, so the returned row's fields can be filled
                // straight away.
                instance.onFinishInflate();
                return instance;
            }

            @Override
            public void onFinishInflate() {
                if (!alreadyInflated_) {
                    alreadyInflated_ = true;
                    inflate(getContext(), R.layout.cell_check_out, this);
                    onViewChangedNotifier_.notifyViewChanged(this);
                }
                super.onFinishInflate();
            }

            private void init_() {
                OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
                OnViewChangedNotifier.registerOnViewChangedListener(this);
                OnViewChangedNotifier.replaceNotifier(previousNotifier);
            }

            @Override
            public <T extends View> T internalFindViewById(int id) {
                // Scoped to the row, so each row binds its own txt_price rather than the summary
                // view's.
                return findViewById(id);
            }

            @Override
            public void onViewChanged(HasViews hasViews) {
                txt_price = ((TextView) hasViews.internalFindViewById(R.id.txt_price));
                txt_product = ((TextView) hasViews.internalFindViewById(R.id.txt_product));
                txt_count = ((TextView) hasViews.internalFindViewById(R.id.txt_count));
                img_product = ((ImageView) hasViews.internalFindViewById(R.id.img_product));
            }

        }

    }

}
