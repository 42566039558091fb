/*
 * Inflates cell_scorecard_new_column into ScoreCardNewColumnView and assigns img_column through
 * the androidannotations notifier, so that bind has an image view to draw into. build constructs
 * the view and calls onFinishInflate itself; the alreadyInflated_ flag stops a later framework
 * call from inflating a second copy.
 */
package com.pelvonia.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.swing.icaddie.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScoreCardNewColumnView_ extends ScoreCardNewColumnView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ScoreCardNewColumnView_(Context context) {
        super(context);
        init_();
    }

    public static ScoreCardNewColumnView build(Context context) {
        ScoreCardNewColumnView_ instance = new ScoreCardNewColumnView_(context);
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

    /**
     * The view registers on its own notifier while that notifier is briefly the current static
     * one, and the previous one is restored afterwards.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigned when the layout is inflated; bind writes to this field, so it is null until
        // then.
        img_column = ((ImageView) hasViews.internalFindViewById(R.id.img_column));
    }

}
