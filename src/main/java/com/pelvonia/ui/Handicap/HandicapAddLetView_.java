/*
 * Connects HandicapAddLetView to the cell_handicap_add_let layout through the AndroidAnnotations
 * view notifier. The constructor registers the view as a listener on its own notifier. build then
 * calls onFinishInflate, which inflates the layout into the view and notifies, and onViewChanged
 * looks up the child views and stores them in the parent's fields. Those fields stay null until
 * onFinishInflate has run, so bind must come after build or after inflation.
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

public final class HandicapAddLetView_
    extends HandicapAddLetView
    implements HasViews, OnViewChangedListener {


    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HandicapAddLetView_(Context context) {
        super(context);
        init_();
    }

    public static HandicapAddLetView build(Context context) {
        HandicapAddLetView_ instance = new HandicapAddLetView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation and field lookup happen once, even if onFinishInflate is called
        // again on the same view.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_handicap_add_let, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this view's own so the listener is added to
        // this instance's notifier, then the earlier notifier is put back unchanged.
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
        txt_player = ((TextView) hasViews.internalFindViewById(R.id.txt_player));
        txt_hdcp = ((TextView) hasViews.internalFindViewById(R.id.txt_hdcp));
        img_select = ((ImageView) hasViews.internalFindViewById(R.id.img_select));
        // An id that is missing from the layout leaves its field null, because findViewById
        // returns null for it.
        content = ((View) hasViews.internalFindViewById(R.id.content));
    }

}
