/*
 * Extends the tab fragment with argument injection and a broadcast receiver. init_ reads the store
 * type and adds TAB_TO_ORDER to the filter before the base onCreate, after which onCreate
 * registers the receiver on the hosting activity. onDestroy unregisters it, so the receiver is
 * active from creation to destruction, not only while the fragment is visible. Each matching
 * broadcast calls ChangeTabToOrder, and onViewCreated fires onViewChanged, which only calls
 * afterViews.
 */
package com.swing.icaddie.Shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.swing.icaddie.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopTabFragment_
    extends ShopTabFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Matches ShopTabFragment.parcelable_key, so newInstance and the builder write the same
     * argument.
     */
    public final static String CURRENT_STORE_TYPE_ARG = "ShopTabFragment.Type";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Filled with TAB_TO_ORDER in init_; it must hold the action before registerReceiver runs in
     * onCreate.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each matching broadcast to ChangeTabToOrder, which defers the tab switch if the
     * fragment is not resumed.
     */
    private final BroadcastReceiver ChangeTabToOrderReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ShopTabFragment_.this.ChangeTabToOrder();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate, so currentStoreType is set before the base
        // onCreateView builds the tabs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and paired with unregisterReceiver in onDestroy.
        getActivity().registerReceiver(ChangeTabToOrderReceiver_, intentFilter1_);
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
        // The base class inflates the layout and sets up the tabs; the layout is inflated here
        // only if it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_shop_tab, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        intentFilter1_.addAction(TAB_TO_ORDER);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ShopTabFragment_.FragmentBuilder_ builder() {
        return new ShopTabFragment_.FragmentBuilder_();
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No views are bound here; afterViews runs for the topic subscription.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(CURRENT_STORE_TYPE_ARG)) {
                // A missing key leaves currentStoreType at its default 0, which builds the shop
                // tab.
                currentStoreType = args.getInt(CURRENT_STORE_TYPE_ARG);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters through the activity before the base onDestroy runs.
        getActivity().unregisterReceiver(ChangeTabToOrderReceiver_);
        super.onDestroy();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ShopTabFragment_.FragmentBuilder_, ShopTabFragment>
    {


        @Override
        public ShopTabFragment build() {
            ShopTabFragment_ fragment_ = new ShopTabFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the type under the shared key so onCreate injects it.
         */
        public ShopTabFragment_.FragmentBuilder_ currentStoreType(int currentStoreType) {
            args.putInt(CURRENT_STORE_TYPE_ARG, currentStoreType);
            return this;
        }

    }

}
