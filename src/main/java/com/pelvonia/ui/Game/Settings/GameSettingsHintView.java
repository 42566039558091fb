/*
 * Settings list row that shows a single hint text, used both as a tappable row and as a read-only
 * summary row. Its fields are filled by the GameSettingsHintView_ subclass after inflation, so
 * build, buildContent and the margin setters must run only after that. build applies list spacing
 * and, for game type 2, sets the hint only at position 4. buildContent removes spacing, shows the
 * divider and disables the row, and for game type 2 sets the hint at position 2.
 */
package com.pelvonia.ui.Game.Settings;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrifen.libs.CommonUtilities;
import com.swing.icaddie.R;

public class GameSettingsHintView extends FrameLayout {
    TextView txt_hint;

    FrameLayout content;
    View view_divider;

    Context mContext;

    public GameSettingsHintView(Context context) {
        super(context);
        mContext = context;
    }

    public void build(int game_type, int position) {
        // The first row gets 20dp of top space and every row gets 10dp below; other game types
        // still get this spacing.
        setTopMargin(position == 0 ? 20f : 0f);
        setBottomMargin(10f);
        if (game_type == 2) {
            buildGame3(position);
        }
    }

    public void buildContent(int game_type, int position) {
        setTopMargin(0f);
        setBottomMargin(0f);
        if (game_type == 2) {
            buildGame3Content(position);
        }
        // The divider and disabled state apply for every game type, even when no hint text was
        // set.
        view_divider.setVisibility(View.VISIBLE);
        content.setEnabled(false);
    }

    public void buildGame3(int position) {
        if (position == 4) {
            txt_hint.setText(R.string.game3_settings_birdie);
        }
    }

    public void buildGame3Content(int position) {
        if (position == 2) {
            txt_hint.setText(R.string.game3_settings_birdie);
        }
    }

    public void setOnClickListener(final GameSettingsAdapter.GameSettingsAdapterListener listener, final String key) {
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSettingClick(key);
            }
        });
    }

    /**
     * Changes the margin in place on the content's existing LayoutParams so the other three edges
     * keep their values; the value passes through CommonUtilities.convertDpToPixel and is
     * truncated to int.
     */
    public void setTopMargin(float top) {
        int margin = (int) CommonUtilities.convertDpToPixel(top, mContext);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.setMargins(params.leftMargin, margin, params.rightMargin, params.bottomMargin);
    }

    public void setBottomMargin(float bottom) {
        int margin = (int) CommonUtilities.convertDpToPixel(bottom, mContext);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, margin);
    }
}
