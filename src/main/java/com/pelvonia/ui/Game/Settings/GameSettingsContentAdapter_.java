/*
 * Creates the settings adapter with a context and copies that context into the field that
 * onCreateItemView passes to each row builder. rebind swaps in a new context the same way. The
 * rootFragment variant also stores the fragment.
 */
package com.pelvonia.ui.Game.Settings;

import android.content.Context;

public final class GameSettingsContentAdapter_
    extends GameSettingsContentAdapter
{

    private Context context_;
    private Object rootFragment_;

    private GameSettingsContentAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private GameSettingsContentAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static GameSettingsContentAdapter_ getInstance_(Context context) {
        return new GameSettingsContentAdapter_(context);
    }

    public static GameSettingsContentAdapter_ getInstance_(Context context, Object rootFragment) {
        return new GameSettingsContentAdapter_(context, rootFragment);
    }

    private void init_() {
        context = context_;
        context = context_;
    }

    /**
     * Rows built after this call use the new context; rows already built keep theirs.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
