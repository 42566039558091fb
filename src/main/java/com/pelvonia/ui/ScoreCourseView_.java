/*
 * Builds a ScoreCourseView from the cell_scorecard_course layout and fills in the view fields that
 * bind and the margin setters rely on. The constructor registers this object as a listener on its
 * own notifier. build then calls onFinishInflate, which inflates the layout once and notifies that
 * notifier. As a result onViewChanged looks up content, the course image and the four text views.
 * A view created only through the constructor has none of those fields set, so build is the entry
 * point that yields a usable card.
 */
package com.pelvonia.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.swing.icaddie.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScoreCourseView_
        extends ScoreCourseView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ScoreCourseView_(Context context) {
        super(context);
        init_();
    }

    public static ScoreCourseView build(Context context) {
        ScoreCourseView_ instance = new ScoreCourseView_(context);
        // Inflation has to be triggered by hand, because no layout inflater calls onFinishInflate
        // on a view created in code.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The one-shot flag keeps a second onFinishInflate call from inflating the layout again
        // and re-running the lookups.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_scorecard_course, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only for the registration call, then puts the previous
        // static notifier back so other views being set up keep theirs.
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
        // The casts assume these ids exist with these view types in cell_scorecard_course; an id
        // that is absent gives a null field, which setTopMargin, setBottomMargin and
        // setOnClickListener would then dereference.
        content = (FrameLayout) hasViews.internalFindViewById(R.id.content);
        img_course = (ImageView) hasViews.internalFindViewById(R.id.img_course);
        txt_course = (TextView) hasViews.internalFindViewById(R.id.txt_course);
        txt_count = (TextView) hasViews.internalFindViewById(R.id.txt_count);
        txt_avg_handicap = (TextView) hasViews.internalFindViewById(R.id.txt_avg_handicap);
        txt_date = (TextView) hasViews.internalFindViewById(R.id.txt_date);
    }


}
