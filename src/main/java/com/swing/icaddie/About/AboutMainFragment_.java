/*
 * Builds the About main screen around an AboutMainFragment: onCreate registers the fragment with
 * its own notifier, and onCreateView inflates fragment_about_main unless the superclass already
 * supplies a view. onViewCreated then fires the notifier, so onViewChanged attaches click handlers
 * to the four entries and calls afterViews. The held content view backs internalFindViewById and
 * is cleared when the view is destroyed. Instances come from builder(), which passes the builder's
 * arguments to a new fragment.
 */
package com.swing.icaddie.About;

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

/**
 * Inflates fragment_about_main, wires its four entries to the click handlers, then calls
 * afterViews.
 */
public final class AboutMainFragment_ extends AboutMainFragment implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Per-fragment notifier; only this fragment is registered in it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are stored by class through putBean and returned by getBean; a class that was never
     * stored gives null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap init_ so its registration goes into this fragment's notifier; the
        // previous static notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // This is null before onCreateView and after onDestroyView, so lookups outside that span
        // find nothing.
        return (contentView_ == null) ? null : (T) (contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass view wins when it exists; otherwise the layout is inflated without
        // attaching it, since the fragment manager adds it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_about_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing this makes later lookups return null.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, after onCreateView has stored the content view that the lookups
        // use.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        {
            View view = hasViews.internalFindViewById(R.id.layout_about_company);
            // An entry missing from the layout is skipped rather than failing.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AboutMainFragment_.this.onCompany_Click();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.layout_about_app);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AboutMainFragment_.this.onAbout_Click();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.layout_about_service);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AboutMainFragment_.this.onService_Click();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.layout_about_privacy);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AboutMainFragment_.this.onPrivacy_Click();
                    }
                });
            }
        }
        // afterViews runs only after all four listeners are set.
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AboutMainFragment> {
        @Override
        public AboutMainFragment build() {
            AboutMainFragment_ fragment = new AboutMainFragment_();
            // Arguments collected on the builder become the fragment's arguments.
            fragment.setArguments(args);
            return fragment;
        }
    }
}
