/*
 * Extends the settings fragment with view inflation and click wiring. onCreate installs this
 * fragment's notifier and registers it as the listener around the base onCreate. onCreateView
 * keeps the base view or inflates fragment_shop_settings. onViewCreated then fires onViewChanged,
 * which links the credit row to onCreditClick and calls afterViews. There are no arguments to
 * inject, so the builder only creates the instance.
 */
package com.swing.icaddie.Shop;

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

public final class ShopSettingsFragment_
    extends ShopSettingsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root view for lookups; it is null outside the span from onCreateView to onDestroyView, and
     * then internalFindViewById returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean registry; a class never stored reads as null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap lets init_ register this fragment on its own notifier; the previous
        // one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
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
        // Uses the base class's view if it supplies one, otherwise inflates the settings layout
        // without attaching it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_shop_settings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is set by now, so the lookup in onViewChanged can find layout_item1.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ShopSettingsFragment_.FragmentBuilder_ builder() {
        return new ShopSettingsFragment_.FragmentBuilder_();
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
        // Only this row is wired; if it is absent, the credit handler is never attached, but
        // afterViews still runs.
        View view_layout_item1 = hasViews.internalFindViewById(R.id.layout_item1);
        if (view_layout_item1!= null) {
            view_layout_item1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShopSettingsFragment_.this.onCreditClick();
                }

            }
            );
        }
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ShopSettingsFragment_.FragmentBuilder_, ShopSettingsFragment>
    {


        @Override
        public ShopSettingsFragment build() {
            ShopSettingsFragment_ fragment_ = new ShopSettingsFragment_();
            // Passes the builder's bundle through as the fragment arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
