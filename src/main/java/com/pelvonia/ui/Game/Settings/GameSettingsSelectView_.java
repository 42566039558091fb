/*
 * Subclass of GameSettingsSelectView that inflates cell_game_settings_select into itself and binds
 * content, txt_key, img_select and view_divider. Creating an instance registers it with a private
 * OnViewChangedNotifier. build then calls onFinishInflate, which inflates once and notifies, and
 * that in turn calls onViewChanged. The parent's build and margin methods depend on these fields,
 * so they must run only after build returns.
 */
package com.pelvonia.ui.Game.Settings;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.swing.icaddie.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameSettingsSelectView_
  extends GameSettingsSelectView
  implements HasViews, OnViewChangedListener
{
  private boolean alreadyInflated_ = false;
  
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public GameSettingsSelectView_(Context context)
  {
    super(context);
    init_();
  }
  
  /**
   * Returns the parent type, but the object is this subclass with its layout already inflated and
   * its fields bound.
   */
  public static GameSettingsSelectView build(Context context)
  {
    GameSettingsSelectView_ instance = new GameSettingsSelectView_(context);
    instance.onFinishInflate();
    return instance;
  }
  
  /**
   * The flag makes inflation and binding happen only on the first call; later calls just reach the
   * superclass.
   */
  public void onFinishInflate()
  {
    if (!alreadyInflated_)
    {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.cell_game_settings_select, this);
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
  
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  public void onViewChanged(HasViews hasViews)
  {
    content = ((FrameLayout)hasViews.internalFindViewById(R.id.content));
    txt_key = ((TextView)hasViews.internalFindViewById(R.id.txt_key));
    img_select = ((ImageView)hasViews.internalFindViewById(R.id.img_select));
    view_divider = hasViews.internalFindViewById(R.id.view_divider);
  }
}
