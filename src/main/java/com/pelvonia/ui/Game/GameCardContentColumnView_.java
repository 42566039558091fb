/*
 * Inflates cell_scorecard_new_column into the parent view once and wires img_column from it. The
 * constructor registers this view with its own OnViewChangedNotifier. build constructs the view
 * and calls onFinishInflate, whose first run inflates the layout and notifies that listener.
 * onViewChanged then assigns img_column, so bind works only after onFinishInflate has run.
 */
package com.pelvonia.ui.Game;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.swing.icaddie.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameCardContentColumnView_
    extends GameCardContentColumnView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops repeated onFinishInflate calls from inflating the layout a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GameCardContentColumnView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Returns an instance that is already inflated, so bind can be called on it right away.
     */
    public static GameCardContentColumnView build(Context context) {
        GameCardContentColumnView_ instance = new GameCardContentColumnView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_scorecard_new_column, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only for the registration, then restores the previous
        // one so listeners registered elsewhere stay where they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        img_column = ((ImageView) hasViews.internalFindViewById(R.id.img_column));
    }

}
