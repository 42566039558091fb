/*
 * Extends the handicap index fragment to inflate its layout, find its four views after the view is
 * created and then run afterViews. onDestroyView clears those view references so the next view
 * creation rebinds them, and builder() returns a builder that creates instances of this class.
 */
package com.swing.icaddie.Handicap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvonia.ui.FilterButton_;
import com.pelvonia.ui.Game.GameIndexPager;
import com.swing.icaddie.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HandicapIndexFragment_ extends HandicapIndexFragment implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ registers the listener, then restores
        // the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates the index layout only when the superclass returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_handicap_index, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields lets the next onViewChanged rebind them and rerun afterViews,
        // which rebuilds the adapter and the toolbar.
        contentView_ = null;
        btn_analysis = null;
        btn_ranking = null;
        btn_let = null;
        viewPager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts require these ids in the layout to be a FilterButton_ and a GameIndexPager.
        btn_analysis = (FilterButton_) hasViews.internalFindViewById(R.id.btn_analysis);
        btn_ranking = (FilterButton_) hasViews.internalFindViewById(R.id.btn_ranking);
        btn_let = (FilterButton_) hasViews.internalFindViewById(R.id.btn_let);
        viewPager = (GameIndexPager) hasViews.internalFindViewById(R.id.viewPager);
        // Runs after all four fields are set, because init and setCurrentTab dereference every one
        // of them.
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, HandicapIndexFragment> {

        @Override
        public HandicapIndexFragment build() {
            HandicapIndexFragment_ fragment_ = new HandicapIndexFragment_();
            // The builder's arguments bundle becomes the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
