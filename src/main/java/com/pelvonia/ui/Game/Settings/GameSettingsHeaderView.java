/*
 * Fills the header row of the settings list with a title, and in some modes a hint, chosen by
 * gamePlayType and position. build uses a 20 dp first-row margin and covers all five play types.
 * buildContent is the method the content adapter calls; it sets its own margin and hides the
 * divider. The text fields are assigned by the generated subclass after inflation.
 */
package com.pelvonia.ui.Game.Settings;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrifen.libs.CommonUtilities;
import com.swing.icaddie.R;

public class GameSettingsHeaderView extends FrameLayout {

    FrameLayout content;
    TextView txt_title;
    TextView txt_hint;
    View view_divider;

    Context mContext;

    public GameSettingsHeaderView(Context context) {
        super(context);
        mContext = context;
    }

    public void build(int gamePlayType, int gameType, int position) {
        setTopMargin((position == 0 ? 20 : 0));

        if (gamePlayType == 0) {
            buildGame1(position);
        } else if (gamePlayType == 1) {
            buildGame2(position);
        } else if (gamePlayType == 2) {
            buildGame3(position);
        } else if (gamePlayType == 3) {
            buildGame4(position);
        } else if (gamePlayType == 4) {
            // Play type 4 with gameType 1 leaves the texts untouched.
            if (gameType == 0 || gameType == 2) {
                buildGame5(position);
            }
        }
    }

    /**
     * The first row gets a 40 dp top margin. Titles are set only when gamePlayType is 3 or 4 and
     * gameType is 0 or 2; otherwise the row keeps its current text.
     */
    public void buildContent(int gamePlayType, int gameType, int position) {
        setTopMargin((position == 0 ? 40 : 0));

        if (gamePlayType == 3) {
            if (gameType == 0 || gameType == 2) {
                buildGame4(position);
            }
        }

        if (gamePlayType == 4) {
            if (gameType == 0 || gameType == 2) {
                buildGame5(position);
            }
        }

        // The divider is hidden on every call, whichever branch ran above.
        view_divider.setVisibility(View.GONE);
    }

    /**
     * Play types 0 to 2 share the sort title and differ only in the hint string; only position 2
     * sets text.
     */
    public void buildGame1(int position) {
        switch (position) {
            case 2:
                txt_title.setText(R.string.game_settings_player_sort);
                txt_hint.setText(R.string.game1_settings_player_hint);
                break;
        }
    }

    public void buildGame2(int position) {
        switch (position) {
            case 2:
                txt_title.setText(R.string.game_settings_player_sort);
                txt_hint.setText(R.string.game2_settings_player_hint);
                break;
        }
    }

    public void buildGame3(int position) {
        switch (position) {
            case 2:
                txt_title.setText(R.string.game_settings_player_sort);
                txt_hint.setText(R.string.game3_settings_player_hint);
                break;
        }
    }

    /**
     * Positions 0 and 2 both get the let title; the content adapter maps the header at adapter
     * position 0 to index 0.
     */
    public void buildGame4(int position) {
        switch (position) {
            case 0:
                txt_title.setText(R.string.game_settings_player_let);
                break;
            case 2:
                txt_title.setText(R.string.game_settings_player_let);
                break;
        }
    }

    /**
     * Same titles as buildGame4, for play type 4.
     */
    public void buildGame5(int position) {
        switch (position) {
            case 0:
                txt_title.setText(R.string.game_settings_player_let);
                break;
            case 2:
                txt_title.setText(R.string.game_settings_player_let);
                break;
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Clicks are routed to the inner content view, so the view must be inflated before this is
        // called.
        content.setOnClickListener(listener);
    }

    /**
     * Converts dp to pixels, then changes content's existing params in place, keeping the other
     * three margins.
     */
    public void setTopMargin(float margin) {
        int top = (int) CommonUtilities.convertDpToPixel(margin, mContext);

        LayoutParams params =
                (LayoutParams) content.getLayoutParams();
        params.setMargins(params.leftMargin, top, params.rightMargin, params.bottomMargin);
    }
}
