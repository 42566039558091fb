/*
 * Builds a GameOptionView from the cell_game_option layout. The constructor registers the view
 * with its own notifier; build calls onFinishInflate, which inflates the layout once and notifies,
 * and onViewChanged looks up the button.
 */
package com.pelvonia.ui.Game;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.swing.icaddie.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameOptionView_
    extends GameOptionView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GameOptionView_(Context context) {
        super(context);
        init_();
    }

    public static GameOptionView build(Context context) {
        GameOptionView_ instance = new GameOptionView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guard keeps a second onFinishInflate call from adding the layout twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_game_option, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        // Cast must match the view type with id btn in cell_game_option.
        btn = ((Button) hasViews.internalFindViewById(R.id.btn));
    }

}
