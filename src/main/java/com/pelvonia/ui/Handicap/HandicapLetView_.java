/*
 * Connects HandicapLetView to the cell_handicap_let layout through the AndroidAnnotations view
 * notifier. The constructor registers the view on its own notifier. build calls onFinishInflate,
 * which inflates the layout into this view and notifies, and onViewChanged then stores the seven
 * text views that bind writes to. Before that step all of them are null, and bind would fail on
 * its first line.
 */
package com.pelvonia.ui.Handicap;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.swing.icaddie.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HandicapLetView_
    extends HandicapLetView
    implements HasViews, OnViewChangedListener {


    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HandicapLetView_(Context context) {
        super(context);
        init_();
    }

    public static HandicapLetView build(Context context) {
        HandicapLetView_ instance = new HandicapLetView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag limits inflation and field lookup to the first onFinishInflate call, so a later
        // call does not add a second copy of the layout.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_handicap_let, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The listener is registered on this instance's notifier by making it the static current
        // one briefly, and the prior notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast lets a wrong view type surface as ClassCastException in
        // onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field whose id is absent from the layout stays null.
        txt_rightPlayer = ((TextView) hasViews.internalFindViewById(R.id.txt_rightPlayer));
        txt_leftPlayer = ((TextView) hasViews.internalFindViewById(R.id.txt_leftPlayer));
        txt_rightHdcp = ((TextView) hasViews.internalFindViewById(R.id.txt_rightHdcp));
        txt_leftHdcp = ((TextView) hasViews.internalFindViewById(R.id.txt_leftHdcp));
        txt_result = ((TextView) hasViews.internalFindViewById(R.id.txt_result));
        txt_let = ((TextView) hasViews.internalFindViewById(R.id.txt_let));
        txt_date = ((TextView) hasViews.internalFindViewById(R.id.txt_date));
    }

}
