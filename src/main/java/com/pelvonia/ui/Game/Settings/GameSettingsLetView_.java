/*
 * Subclass of GameSettingsLetView that inflates cell_game_settings_let into itself and binds the
 * six child views the parent uses. The constructor registers this view with its own
 * OnViewChangedNotifier, and build calls onFinishInflate. That call inflates the layout once and
 * notifies, so onViewChanged fills content, both player labels, the value label, the divider and
 * view_inner. An instance made with the constructor alone has null fields until onFinishInflate
 * runs.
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

public final class GameSettingsLetView_
  extends GameSettingsLetView
  implements HasViews, OnViewChangedListener
{
  /**
   * Set before inflating, so a repeated onFinishInflate call skips inflation and rebinding and
   * only forwards to the superclass.
   */
  private boolean alreadyInflated_ = false;
  
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public GameSettingsLetView_(Context context)
  {
    super(context);
    init_();
  }
  
  public static GameSettingsLetView build(Context context)
  {
    GameSettingsLetView_ instance = new GameSettingsLetView_(context);
    instance.onFinishInflate();
    return instance;
  }
  
  public void onFinishInflate()
  {
    if (!alreadyInflated_)
    {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.cell_game_settings_let, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
  
  private void init_()
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  /**
   * Lookup used by onViewChanged; it searches this view's own hierarchy.
   */
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  public void onViewChanged(HasViews hasViews)
  {
    content = ((FrameLayout)hasViews.internalFindViewById(R.id.content));
    txt_player1 = ((TextView)hasViews.internalFindViewById(R.id.txt_player1));
    txt_player2 = ((TextView)hasViews.internalFindViewById(R.id.txt_player2));
    txt_value = ((TextView)hasViews.internalFindViewById(R.id.txt_value));
    view_divider = hasViews.internalFindViewById(R.id.view_divider);
    view_inner = hasViews.internalFindViewById(R.id.view_inner);
  }
}
