/*
 * Connects HandicapInviteView to the cell_handicap_friend_invite layout through the
 * AndroidAnnotations view notifier. The constructor registers the view as a listener on its own
 * notifier. build calls onFinishInflate, which inflates the layout and notifies, and onViewChanged
 * stores the Done, Cancel, name and content views. Outside code can reach these public fields only
 * after that step.
 */
package com.pelvonia.ui.Handicap;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.swing.icaddie.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HandicapInviteView_
    extends HandicapInviteView
    implements HasViews, OnViewChangedListener {


    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HandicapInviteView_(Context context) {
        super(context);
        init_();
    }

    public static HandicapInviteView build(Context context) {
        HandicapInviteView_ instance = new HandicapInviteView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guarded so the layout is inflated once per view, even if onFinishInflate is called a
        // second time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_handicap_friend_invite, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The swap puts the listener on this instance's notifier, and restoring the earlier
        // notifier leaves the shared static state as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast defers any type mismatch to the typed cast in onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null, and outside code reading it would then get null.
        txt_Done = ((TextView) hasViews.internalFindViewById(R.id.txt_Done));
        txt_Cancel = ((TextView) hasViews.internalFindViewById(R.id.txt_Cancel));
        txt_player = ((TextView) hasViews.internalFindViewById(R.id.txt_player));
        content = ((View) hasViews.internalFindViewById(R.id.content));
    }

}
