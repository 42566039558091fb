/*
 * Creates a GameCardColumnView and wires its image view. The constructor registers the instance on
 * its own change notifier. build then calls onFinishInflate, which inflates the column layout once
 * and fires that notifier, so onViewChanged sets img_column before the caller gets the view.
 * Calling bind on a view that has not gone through this step would leave img_column unset.
 */
package com.pelvonia.ui.Game;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.swing.icaddie.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameCardColumnView_ extends GameCardColumnView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so repeated calls do not add a second copy of the layout.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GameCardColumnView_(Context context) {
        super(context);
        init_();
    }

    public static GameCardColumnView build(Context context) {
        GameCardColumnView_ instance = new GameCardColumnView_(context);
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
        // Swaps in this instance's notifier only for the registration and then restores the
        // previous global one, so the listener ends up on onViewChangedNotifier_ alone.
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
        img_column = (ImageView) hasViews.internalFindViewById(R.id.img_column);
    }

}
