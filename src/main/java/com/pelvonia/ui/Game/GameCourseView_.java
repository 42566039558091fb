/*
 * Builds a GameCourseView from the cell_gamecard_course layout. The constructor registers the view
 * with its own notifier; build calls onFinishInflate, which inflates the layout into the view once
 * and notifies, and onViewChanged then looks up each child the card fills in bind. bind and the
 * margin setters need those fields, so instances should come from build.
 */
package com.pelvonia.ui.Game;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.swing.icaddie.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameCourseView_
    extends GameCourseView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GameCourseView_(Context context) {
        super(context);
        init_();
    }

    public static GameCourseView build(Context context) {
        GameCourseView_ instance = new GameCourseView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guard keeps a second onFinishInflate call from inflating the layout again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_gamecard_course, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this view's notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Each cast must match the view type in cell_gamecard_course or it throws.
     */
    public void onViewChanged(HasViews hasViews) {
        content = ((FrameLayout) hasViews.internalFindViewById(R.id.content));
        img_course = ((ImageView) hasViews.internalFindViewById(R.id.img_course));
        txt_course = ((TextView) hasViews.internalFindViewById(R.id.txt_course));
        txt_count = ((TextView) hasViews.internalFindViewById(R.id.txt_count));
        txt_score = ((TextView) hasViews.internalFindViewById(R.id.txt_score));
        txt_date = ((TextView) hasViews.internalFindViewById(R.id.txt_date));
    }

}
