/*
 * Creates a BottomSheetMenuView and wires its title view. The constructor registers the instance
 * as a listener on its own notifier. build then calls onFinishInflate, which inflates the row
 * layout into the view once and fires the notifier, so onViewChanged fills txt_title before the
 * caller gets the instance and can call bind.
 */
package com.pelvonia.ui.Base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.swing.icaddie.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BottomSheetMenuView_ extends BottomSheetMenuView
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice when onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BottomSheetMenuView_(Context context) {
        super(context);
        init_();
    }

    public static BottomSheetMenuView build(Context context) {
        BottomSheetMenuView_ instance = new BottomSheetMenuView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_bottom_sheet_menu, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this instance's notifier only while
        // registering, then restored. This makes the listener land on onViewChangedNotifier_ and
        // leaves whatever notifier was active before unchanged.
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
        txt_title = (TextView) hasViews.internalFindViewById(R.id.txt_title);
    }

}
