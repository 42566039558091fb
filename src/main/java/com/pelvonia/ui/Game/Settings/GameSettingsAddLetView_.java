/*
 * Builds the add-let row in code: the constructor registers the view with its own notifier, and
 * build then triggers inflation of the cell layout. The notifier callback looks up the content
 * frame, so content is set before build returns.
 */
package com.pelvonia.ui.Game.Settings;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.swing.icaddie.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameSettingsAddLetView_ extends GameSettingsAddLetView implements HasViews, OnViewChangedListener {

  /**
   * Guards against a second inflation if onFinishInflate runs again, which would otherwise add the
   * layout's children twice.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public GameSettingsAddLetView_(Context context) {
    super(context);
    init_();
  }

  public static GameSettingsAddLetView build(Context context) {
    GameSettingsAddLetView_ instance = new GameSettingsAddLetView_(context);
    // Nothing inflates this view from XML, so onFinishInflate is called by hand to load the layout
    // and bind content.
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.cell_game_settings_add_let, this);
      // Fires onViewChanged on the notifier the constructor registered with, which fills in
      // content.
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Registration goes to whichever notifier is current in the library's static slot, so that
    // slot is pointed at this view's own notifier for the call and then restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Looks up the frame with id content in the just-inflated layout; every click and margin call
    // depends on this.
    content = hasViews.internalFindViewById(R.id.content);
  }
}
