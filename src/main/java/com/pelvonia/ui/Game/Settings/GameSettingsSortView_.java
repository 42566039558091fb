/*
 * Gives GameSettingsSortView its layout and view fields. The constructor registers this instance
 * as a listener on its own notifier. onFinishInflate inflates cell_game_settings_sort into this
 * view once and fires the notifier, and onViewChanged then copies the found views into the
 * parent's fields. build(context) returns a ready view; after the plain constructor those fields
 * stay unset until onFinishInflate runs.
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

public final class GameSettingsSortView_
  extends GameSettingsSortView
  implements HasViews, OnViewChangedListener
{
  /**
   * Guards the inflate, so a second onFinishInflate call does not add the layout a second time.
   */
  private boolean alreadyInflated_ = false;
  
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public GameSettingsSortView_(Context context)
  {
    super(context);
    init_();
  }
  
  public static GameSettingsSortView build(Context context)
  {
    GameSettingsSortView_ instance = new GameSettingsSortView_(context);
    // A view made in code is not inflated from XML, so this call is what inflates the layout and
    // binds the fields.
    instance.onFinishInflate();
    return instance;
  }
  
  public void onFinishInflate()
  {
    if (!alreadyInflated_)
    {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.cell_game_settings_sort, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
  
  private void init_()
  {
    // Makes this instance's notifier the current one only while registering, so the listener
    // attaches to it; the previous notifier is then put back.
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
    txt_hint = ((TextView)hasViews.internalFindViewById(R.id.txt_hint));
    txt_player = ((TextView)hasViews.internalFindViewById(R.id.txt_player));
    view_dot = hasViews.internalFindViewById(R.id.view_dot);
    view_divider = hasViews.internalFindViewById(R.id.view_divider);
    img_sort = ((ImageView)hasViews.internalFindViewById(R.id.img_sort));
  }
}
