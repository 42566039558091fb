/*
 * Settings row for one player in the ordering list, showing the player's name and, depending on
 * game type, a hint label with a colored dot. build fills the row from players at the given
 * position. For types 0 and 1, only position 1 shows the hint, while for type 2 every row shows a
 * group label. The child fields are never assigned in this class, so they must be bound before
 * build or the margin setters run.
 */
package com.pelvonia.ui.Game.Settings;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galrifen.libs.CommonUtilities;
import com.swing.icaddie.R;

import java.util.ArrayList;
import java.util.Map;

public class GameSettingsSortView extends FrameLayout {
    Context mContext;

    FrameLayout content;
    TextView txt_hint;
    TextView txt_player;
    View view_dot;
    View view_divider;
    ImageView img_sort;

    public GameSettingsSortView(Context context) {
        super(context);
        mContext = context;
    }

    public void build(int game_type, int position, ArrayList<Map<String, String>> players) {
        txt_player.setText(players.get(position).get("PlayerName"));

        // Clears any text left from an earlier binding, so a game type outside 0 to 2 shows no
        // hint text, although earlier visibility settings remain.
        txt_hint.setText(null);

        if (game_type == 0) {
            // Types 0 and 1 differ only in the hint string. Example: position 1 shows the hint and
            // dot, while position 0 or 2 hides both.
            txt_hint.setText(R.string.game1_settings_init_hint);
            txt_hint.setVisibility(position == 1 ? VISIBLE : GONE);
            view_dot.setVisibility(position == 1 ? VISIBLE : GONE);
        } else if (game_type == 1) {
            txt_hint.setText(R.string.game2_settings_init_hint);
            txt_hint.setVisibility(position == 1 ? VISIBLE : GONE);
            view_dot.setVisibility(position == 1 ? VISIBLE : GONE);
        } else if (game_type == 2) {
            // Positions 0 and 3 get group 1 text, dot and color; every other position, such as 1
            // or 2, gets group 2.
            if (position == 0 || position == 3) {
                txt_hint.setText(R.string.game_settings_group1);
                view_dot.setBackgroundResource(R.drawable.circle_dot_game_group1);
                txt_hint.setTextColor(ContextCompat.getColor(mContext, R.color.color_game_group1));
            } else  {
                txt_hint.setText(R.string.game_settings_group2);
                view_dot.setBackgroundResource(R.drawable.circle_dot_game_group2);
                txt_hint.setTextColor(ContextCompat.getColor(mContext, R.color.color_game_group2));
            }
            // Type 2 forces both views visible, undoing a GONE left by an earlier type 0 or 1
            // binding of the same view.
            txt_hint.setVisibility(VISIBLE);
            view_dot.setVisibility(VISIBLE);
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        content.setOnClickListener(listener);
    }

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
