/*
 * Builds a footer row in code. build creates the view and calls onFinishInflate itself, which
 * inflates cell_game_settings_footer into this view once and then notifies this view.
 * onViewChanged answers by looking up content and view_divider. Those fields stay null until then,
 * so setBottomMargin and setOnClickListener need a view made through build.
 */
package com.pelvonia.ui.Game.Settings;

import android.content.Context;
import android.view.View;

import com.swing.icaddie.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameSettingsFooterView_
    extends GameSettingsFooterView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second onFinishInflate call, from build and the framework, from inflating the layout
     * twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GameSettingsFooterView_(Context context) {
        super(context);
        init_();
    }

    public static GameSettingsFooterView build(Context context) {
        GameSettingsFooterView_ instance = new GameSettingsFooterView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_game_settings_footer, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped in only for the registration and then restored, so this
        // view attaches to its own notifier and not to one shared with other views.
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
        view_divider = hasViews.internalFindViewById(R.id.view_divider);
    }

}
