/*
 * Creates the adapter through static factories and copies the given Context into the base class's
 * context field, which row creation uses; rebind swaps in a new Context the same way.
 */
package com.pelvonia.ui.Game.Settings;

import android.content.Context;

public final class GameSettingsAdapter_ extends GameSettingsAdapter {
  private Object rootf;
  private Context context_;

  private GameSettingsAdapter_(Context context) {
    super();
    context_ = context;
    init_();
  }

  private GameSettingsAdapter_(Context context, Object rootFragment) {
    super();
    context_ = context;
    rootf = rootFragment;
    init_();
  }

  public static GameSettingsAdapter_ getInstance_(Context context) {
    return new GameSettingsAdapter_(context);
  }

  public static GameSettingsAdapter_ getInstance_(Context context, Object fragment) {
    return new GameSettingsAdapter_(context, fragment);
  }

  /**
   * The base field is package-visible, so the context is copied over here instead of being passed
   * through a constructor.
   */
  private void init_() {
    this.context = context_;
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
