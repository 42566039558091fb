/*
 * Subclass that inflates the row layout into itself and binds the four child views used by
 * GameSettingsView. The constructor registers it with a view-change notifier, and the first
 * onFinishInflate inflates the layout and fires that notifier, which calls onViewChanged to fill
 * the fields.
 */
package com.pelvonia.ui.Game.Settings;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.swing.icaddie.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameSettingsView_ extends GameSettingsView
		implements HasViews, OnViewChangedListener {

	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public GameSettingsView_(Context context) {
		super(context);
		init_();
	}

	/**
	 * Calls onFinishInflate immediately, so the returned view's fields are bound and ready for
	 * build or buildContent.
	 */
	public static GameSettingsView build(Context context) {
		GameSettingsView_ instance = new GameSettingsView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		// The flag limits inflation and binding to the first call, even if onFinishInflate runs
		// again.
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.cell_game_settings, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	/**
	 * Swaps in this view's notifier only long enough to register itself, then restores the
	 * previous one.
	 */
	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		content = (FrameLayout) hasViews.internalFindViewById(R.id.content);
		txt_key = (TextView) hasViews.internalFindViewById(R.id.txt_key);
		txt_value = (TextView) hasViews.internalFindViewById(R.id.txt_value);
		view_divider = (View) hasViews.internalFindViewById(R.id.view_divider);
	}

}
