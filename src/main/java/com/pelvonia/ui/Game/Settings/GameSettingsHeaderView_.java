/*
 * Subclass of GameSettingsHeaderView that builds a header row from the cell_game_settings_header
 * layout and binds its child views into the parent's fields. The constructor registers the
 * instance with its own OnViewChangedNotifier. build then calls onFinishInflate, which inflates
 * the layout once and fires the notifier, so onViewChanged looks up content, txt_title, txt_hint
 * and view_divider. Callers must go through build or something else that calls onFinishInflate,
 * because the constructor alone leaves those fields null.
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

public final class GameSettingsHeaderView_
  extends GameSettingsHeaderView
  implements HasViews, OnViewChangedListener
{
  /**
   * Guards against inflating the layout and rebinding twice if onFinishInflate is called again;
   * later calls only reach the superclass.
   */
  private boolean alreadyInflated_ = false;
  
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public GameSettingsHeaderView_(Context context)
  {
    super(context);
    init_();
  }
  
  public static GameSettingsHeaderView build(Context context)
  {
    GameSettingsHeaderView_ instance = new GameSettingsHeaderView_(context);
    instance.onFinishInflate();
    return instance;
  }
  
  public void onFinishInflate()
  {
    if (!alreadyInflated_)
    {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.cell_game_settings_header, this);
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
    txt_title = ((TextView)hasViews.internalFindViewById(R.id.txt_title));
    txt_hint = ((TextView)hasViews.internalFindViewById(R.id.txt_hint));
    view_divider = hasViews.internalFindViewById(R.id.view_divider);
  }
}
