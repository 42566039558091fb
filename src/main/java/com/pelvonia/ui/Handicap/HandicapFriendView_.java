/*
 * Connects HandicapFriendView to the cell_handicap_friend layout through the AndroidAnnotations
 * view notifier. The constructor registers the view on its own notifier. build then calls
 * onFinishInflate, which inflates the layout into this view and notifies, and onViewChanged looks
 * up the section, name, tag, avatar, section label and content views. Until that runs, every field
 * bind uses is null.
 */
package com.pelvonia.ui.Handicap;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.swing.icaddie.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HandicapFriendView_
    extends HandicapFriendView
    implements HasViews, OnViewChangedListener {


    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HandicapFriendView_(Context context) {
        super(context);
        init_();
    }

    public static HandicapFriendView build(Context context) {
        HandicapFriendView_ instance = new HandicapFriendView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag ensures the layout is inflated and the fields are looked up only on the first
        // call to onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_handicap_friend, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration happens on this view's own notifier by temporarily making it the current
        // static notifier. The previous notifier is then restored so other views are unaffected.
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
        // Ids absent from the inflated layout leave the matching field null.
        layout_Section = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_Section));
        txt_player = ((TextView) hasViews.internalFindViewById(R.id.txt_player));
        txt_tag = ((TextView) hasViews.internalFindViewById(R.id.txt_tag));
        img_avatar = ((CircleImageView) hasViews.internalFindViewById(R.id.img_avatar));
        txt_section = ((TextView) hasViews.internalFindViewById(R.id.txt_section));
        content = ((View) hasViews.internalFindViewById(R.id.content));
    }

}
