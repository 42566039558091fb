/*
 * Footer row of the settings list whose only behaviour is a bottom margin, given in dp and
 * converted to pixels. The content field is filled in by the generated subclass after inflation.
 */
package com.pelvonia.ui.Game.Settings;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.galrifen.libs.CommonUtilities;

public class GameSettingsFooterView extends FrameLayout {

    FrameLayout content;
    View view_divider;

    Context mContext;

    public GameSettingsFooterView(Context context) {
        super(context);
        mContext = context;
    }

    public void build(int position) {
        setBottomMargin(10);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        content.setOnClickListener(listener);
    }

    public void setBottomMargin(float margin) {
        int bottom = (int) CommonUtilities.convertDpToPixel(margin, mContext);

        // The cast holds only when content sits inside a FrameLayout, and the existing params
        // object is changed in place.
        LayoutParams params =
                (LayoutParams) content.getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottom);
    }

}
