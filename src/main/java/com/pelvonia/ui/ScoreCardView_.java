/*
 * Builds a ScoreCardView whose children come from the cell_scorecard_pager_content layout and
 * whose hole_area, par_area and par_total text views are looked up once that layout is in place.
 * The constructor registers this object as a listener on its own notifier. build then calls
 * onFinishInflate, which inflates the layout and notifies that notifier, so onViewChanged assigns
 * the three fields. The constructor on its own neither inflates nor looks anything up, so callers
 * get a usable view only from build or after onFinishInflate.
 */
package com.pelvonia.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.swing.icaddie.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScoreCardView_
        extends ScoreCardView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ScoreCardView_(Context context) {
        super(context);
        init_();
    }

    public static ScoreCardView build(Context context) {
        ScoreCardView_ instance = new ScoreCardView_(context);
        // Inflation is forced here because a view created in code never gets onFinishInflate from
        // a layout inflater.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes a repeated onFinishInflate call skip inflation, so the layout is never
        // added twice and the fields are not looked up again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_scorecard_pager_content, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current static one only long enough to register this
        // object on it, then restores the previous one so any other setup in progress keeps its
        // own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
            "unchecked", "TypeParameterUnusedInFormals"
    })
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the view under that id is a TextView; an id missing from the layout
        // leaves the field null.
        hole_area = (TextView) hasViews.internalFindViewById(R.id.hole_area);
        par_area = (TextView) hasViews.internalFindViewById(R.id.par_area);
        par_total = (TextView) hasViews.internalFindViewById(R.id.par_total);
    }


}
