/*
 * Connects HandicapRankView to the cell_handicap_rank layout through the AndroidAnnotations view
 * notifier. The constructor registers the view as a listener on its own notifier. build calls
 * onFinishInflate, which inflates the layout into this view and notifies, and onViewChanged stores
 * the rank, name, score, handicap, date and icon views. bind depends on all of them, so it must
 * run after this step.
 */
package com.pelvonia.ui.Handicap;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.swing.icaddie.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HandicapRankView_
    extends HandicapRankView
    implements HasViews, OnViewChangedListener {


    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HandicapRankView_(Context context) {
        super(context);
        init_();
    }

    public static HandicapRankView build(Context context) {
        HandicapRankView_ instance = new HandicapRankView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps inflation and lookup to the first onFinishInflate call, even if it is
        // called again on this view.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_handicap_rank, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped to this view's own for registration and then
        // restored, so the listener is attached only to this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a mismatched view type shows up as ClassCastException in
        // onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, and bind would then fail when it writes to that
        // field.
        txt_rank = ((TextView) hasViews.internalFindViewById(R.id.txt_rank));
        txt_player = ((TextView) hasViews.internalFindViewById(R.id.txt_player));
        txt_score = ((TextView) hasViews.internalFindViewById(R.id.txt_score));
        txt_hdcp = ((TextView) hasViews.internalFindViewById(R.id.txt_hdcp));
        txt_date = ((TextView) hasViews.internalFindViewById(R.id.txt_date));
        img_rank = ((ImageView) hasViews.internalFindViewById(R.id.img_rank));
    }

}
