/*
 * Inflates control_filter_buttom into a FilterButton, binds its three child views by id and then
 * runs init. The constructor registers this object as a listener on its own OnViewChangedNotifier.
 * onFinishInflate inflates the layout once and notifies, which calls onViewChanged. build makes an
 * instance in code and calls onFinishInflate itself.
 */
package com.pelvonia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.swing.icaddie.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FilterButton_
        extends FilterButton
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against a second inflation if onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FilterButton_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static FilterButton build(Context context, AttributeSet attrs) {
        FilterButton_ instance = new FilterButton_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.control_filter_buttom, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier just long enough to register with it, then restores
        // the previous one so other registrations go where they did before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looked up in the inflated layout; init follows, so updateStatus runs only once the views
        // are set.
        button = (Button) hasViews.internalFindViewById(R.id.button);
        image = (ImageView) hasViews.internalFindViewById(R.id.image);
        bottom_line = hasViews.internalFindViewById(R.id.bottom_line);
        init();
    }
}
