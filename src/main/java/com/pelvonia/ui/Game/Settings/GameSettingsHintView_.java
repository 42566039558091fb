/*
 * Subclass of GameSettingsHintView that inflates cell_game_settings_hint into itself and binds
 * content, txt_hint and view_divider. Construction registers the view with a private
 * OnViewChangedNotifier. build then calls onFinishInflate, which inflates once and notifies, and
 * the notifier calls onViewChanged to fill the fields.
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

public final class GameSettingsHintView_
  extends GameSettingsHintView
  implements HasViews, OnViewChangedListener
{
  private boolean alreadyInflated_ = false;
  
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public GameSettingsHintView_(Context context)
  {
    super(context);
    init_();
  }
  
  public static GameSettingsHintView build(Context context)
  {
    GameSettingsHintView_ instance = new GameSettingsHintView_(context);
    instance.onFinishInflate();
    return instance;
  }
  
  public void onFinishInflate()
  {
    if (!alreadyInflated_)
    {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.cell_game_settings_hint, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
  
  /**
   * Briefly installs this view's notifier as the current one so registerOnViewChangedListener
   * attaches to it. It then restores the previous notifier so other views being built are
   * unaffected.
   */
  private void init_()
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  /**
   * The casts assume each layout id refers to the matching widget type; a mismatch throws
   * ClassCastException here.
   */
  public void onViewChanged(HasViews hasViews)
  {
    content = ((FrameLayout)hasViews.internalFindViewById(R.id.content));
    txt_hint = ((TextView)hasViews.internalFindViewById(R.id.txt_hint));
    view_divider = hasViews.internalFindViewById(R.id.view_divider);
  }
}
