/*
 * A single-button cell whose top and bottom spacing can be set in dp; the margins are written into
 * btn's existing layout params, which must be FrameLayout params or the cast throws.
 */
package com.pelvonia.ui.Game;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;

import com.galrifen.libs.CommonUtilities;

public class GameOptionView extends FrameLayout {

    private Context mContext;
    public Button btn;

    public GameOptionView(Context context) {
        super(context);
        this.mContext = context;
    }

    public void setTopMargin(float topMargin) {
        int margin = (int) CommonUtilities.convertDpToPixel(topMargin, mContext);
        // btn is null until the layout is inflated, so this needs a built instance.
        LayoutParams params = (LayoutParams) btn.getLayoutParams();
        params.setMargins(params.leftMargin, margin, params.rightMargin, params.bottomMargin);
    }

    public void setBottomMargin(float bottomMargin) {
        int margin = (int) CommonUtilities.convertDpToPixel(bottomMargin, mContext);
        LayoutParams params = (LayoutParams) btn.getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, margin);
    }
}
