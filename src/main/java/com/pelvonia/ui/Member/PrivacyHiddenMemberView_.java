/*
 * Builds the hidden-member cell in code: build creates the view and calls onFinishInflate at once,
 * which inflates cell_privacy_hidden_member into this frame and notifies this view's own notifier.
 * That notification reaches onViewChanged, which looks up the text, avatar and content views and
 * stores them in the parent's fields, so bind works only after it.
 */
package com.pelvonia.ui.Member;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.swing.icaddie.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrivacyHiddenMemberView_
    extends PrivacyHiddenMemberView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PrivacyHiddenMemberView_(Context context) {
        super(context);
        init_();
    }

    public static PrivacyHiddenMemberView build(Context context) {
        PrivacyHiddenMemberView_ instance = new PrivacyHiddenMemberView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps inflation and field lookup to one pass even if the framework calls
        // onFinishInflate again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_privacy_hidden_member, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier just long enough to register the view as its listener,
        // then restores whatever notifier was active.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        txt_hiddenMember = ((TextView) hasViews.internalFindViewById(R.id.txt_hiddenMember));
        img_avatar = ((ImageView) hasViews.internalFindViewById(R.id.img_avatar));
        content = ((View) hasViews.internalFindViewById(R.id.content));
    }

}
