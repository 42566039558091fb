/*
 * A clickable row whose inner content frame forwards taps to the adapter listener as
 * SETTINGS_ADD_LET and gets a bottom margin given in dp.
 */
package com.pelvonia.ui.Game.Settings;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.galrifen.libs.CommonUtilities;

public class GameSettingsAddLetView extends FrameLayout {
    Context mContext;

    /**
     * Filled in only after the layout is inflated, by the generated subclass; build and the click
     * and margin methods dereference it, so they must run after that.
     */
    FrameLayout content;

    public GameSettingsAddLetView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Called on each bind: it sets a 10 dp bottom margin and routes clicks on the inner frame to
     * the listener.
     */
    public void build(GameSettingsAdapter.GameSettingsAdapterListener listener) {
        setBottomMargin((float) 10.0);
        setOnClickListener(listener, GameSettingsAdapter.SETTINGS_ADD_LET);
    }

    public void setOnClickListener(final GameSettingsAdapter.GameSettingsAdapterListener listener, final String key) {
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSettingClick(key);
            }
        });
    }

    /**
     * Sends a plain click listener to the inner frame, so taps register on the content frame and
     * not on the outer row.
     */
    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
       content.setOnClickListener(clickListener);
    }

    /**
     * Converts dp to pixels and edits the content's existing layout params object in place,
     * keeping its other three margins; it needs FrameLayout params on content or the cast fails.
     */
    public void setBottomMargin(float margin) {
        int marginPx = (int) CommonUtilities.convertDpToPixel(margin, mContext);
        FrameLayout.LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, marginPx);
    }
}
