/*
 * Builds a group row in code. build creates the view and calls onFinishInflate directly, which
 * inflates cell_game_settings_group into this view the first time only and then fires the
 * view-changed notification. onViewChanged answers by looking up content, txt_key, txt_hint,
 * view_dot and view_divider, which GroupView's build methods need. The constructor registers the
 * listener, so it is in place before build triggers inflation.
 */
package com.pelvonia.ui.Game.Settings;

import android.content.Context;
import android.view.View;

import com.swing.icaddie.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameSettingsGroupView_
    extends GameSettingsGroupView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a later onFinishInflate call, such as one from the framework, from inflating the
     * layout again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GameSettingsGroupView_(Context context) {
        super(context);
        init_();
    }

    public static GameSettingsGroupView build(Context context) {
        GameSettingsGroupView_ instance = new GameSettingsGroupView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_game_settings_group, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this view's own notifier: the static one is swapped in and the
        // previous one is restored straight after.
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
        content = hasViews.internalFindViewById(R.id.content);
        txt_key = hasViews.internalFindViewById(R.id.txt_key);
        txt_hint = hasViews.internalFindViewById(R.id.txt_hint);
        view_dot = hasViews.internalFindViewById(R.id.view_dot);
        view_divider = hasViews.internalFindViewById(R.id.view_divider);
    }

}
