/*
 * Inflates intro_score_course_view into this layout when built in code; build calls
 * onFinishInflate right away, so the returned view already holds its children. No fields are
 * looked up, so init_ registers no listener for the notification to reach.
 */
package com.pelvonia.ui.intro;

import android.content.Context;
import android.view.View;

import com.swing.icaddie.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntroScoreCourseView_
    extends IntroScoreCourseView
    implements HasViews  {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IntroScoreCourseView_(Context context) {
        super(context);
        init_();
    }

    public static IntroScoreCourseView build(Context context) {
        IntroScoreCourseView_ instance = new IntroScoreCourseView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second onFinishInflate call from inflating the layout twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.intro_score_course_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps the notifier in and straight back out with no registration between.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
