/*
 * Settings row with a label and a selectable image, used for on/off options such as Carry and
 * MatchPlay. build sets list spacing and dispatches on game_type to a per-game method: types 0 to
 * 2 always dispatch, and type 3 only when game_subtype is 1. Each per-game method fills the row
 * only at that game's fixed position. buildContent does the same for a read-only summary using
 * different positions, then shows the divider and disables the row. Values come from
 * round_settings, and clicks go to the adapter listener keyed by the setting name.
 */
package com.pelvonia.ui.Game.Settings;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.libs.CommonUtilities;
import com.swing.icaddie.R;

import java.util.HashMap;

public class GameSettingsSelectView extends FrameLayout {
    Context mContext;

    FrameLayout content;
    TextView txt_key;
    ImageView img_select;
    View view_divider;

    public GameSettingsSelectView(Context context) {
        super(context);
        mContext = context;
    }

    public void build(int game_type, int game_subtype, int position, HashMap<String, Object> round_settings, GameSettingsAdapter.GameSettingsAdapterListener listener) {
        setTopMargin(position == 0 ? 20f : 0f);
        setBottomMargin(10f);
        // Any other game type, or type 3 with another subtype, sets only the margins.
        if (game_type == 0) {
            buildGame1(position, round_settings, listener);
        } else if (game_type == 1) {
            buildGame2(position, round_settings, listener);
        } else if (game_type == 2) {
            buildGame3(position, round_settings, listener);
        } else if (game_type == 3 && game_subtype == 1) {
            buildGame4GTG(position, round_settings, listener);
        }
    }

    public void buildContent(int game_type, int game_subtype, int position, HashMap<String, Object> round_settings) {
        setTopMargin(0f);
        setBottomMargin(0f);
        if (game_type == 0) {
            buildGame1Content(position, round_settings);
        } else if (game_type == 1) {
            buildGame2Content(position, round_settings);
        } else if (game_type == 2) {
            buildGame3Content(position, round_settings);
        } else if(game_type == 3 && game_subtype == 1) {
            buildGame4GTGContent(position, round_settings);
        }
        // The divider and disabled state apply even when no per-game branch matched the position.
        view_divider.setVisibility(View.VISIBLE);
        content.setEnabled(false);
    }

    public void buildGame1(int position, HashMap<String, Object> round_settings, final GameSettingsAdapter.GameSettingsAdapterListener listener) {
        if (position == 6) {
            txt_key.setText(R.string.game1_settings_carry);
            // Carry must be a Boolean; setSelected takes a primitive, so a missing value throws
            // NullPointerException on unboxing.
            Boolean carried = (Boolean) round_settings.get("Carry");
            img_select.setSelected(carried);
            setOnClickListener(listener, "Carry");
        }
    }

    public void buildGame1Content(int position, HashMap<String, Object> round_settings) {
        // Summary rows sit at different positions than the editable list: Carry is at 6 in build
        // but at 4 here.
        if (position == 4) {
            txt_key.setText(R.string.game1_settings_carry);
            Boolean carried = (Boolean) round_settings.get("Carry");
            img_select.setSelected(carried);
        }
    }

    /**
     * Game type 1 shows the Carry label with the image invisible, though it still takes space, and
     * attaches no click listener.
     */
    public void buildGame2(int position, HashMap<String, Object> round_settings, GameSettingsAdapter.GameSettingsAdapterListener listener) {
        if (position == 6) {
            txt_key.setText(R.string.game2_settings_carry);
            img_select.setVisibility(View.INVISIBLE);
        }
    }

    public void buildGame2Content(int position, HashMap<String, Object> round_settings) {
        if (position == 4) {
            txt_key.setText(R.string.game2_settings_carry);
            Boolean carried = (Boolean) round_settings.get("Carry");
            img_select.setSelected(carried);
        }
    }

    /**
     * Game type 3 places Carry at position 5 in the list and at 3 in the summary.
     */
    public void buildGame3(int position, HashMap<String, Object> round_settings, GameSettingsAdapter.GameSettingsAdapterListener listener) {
        if (position == 5) {
            txt_key.setText(R.string.game3_settings_carry);
            Boolean carried = (Boolean) round_settings.get("Carry");
            img_select.setSelected(carried);
            setOnClickListener(listener, "Carry");
        }
    }

    public void buildGame3Content(int position, HashMap<String, Object> round_settings) {
        if (position == 
        3) {
            txt_key.setText(R.string.game3_settings_carry);
            Boolean carried = (Boolean) round_settings.get("Carry");
            img_select.setSelected(carried);
        }
    }

    public void buildGame4GTG(int position, HashMap<String, Object> round_settings, final GameSettingsAdapter.GameSettingsAdapterListener listener) {
        if(position == 5) {
            // Swaps in a different selector drawable for this row before setting its selected
            // state.
            img_select.setImageResource(R.drawable.selector_game_settings_unselect);
            txt_key.setText(R.string.game4_settings_group_type);
            // MatchPlay is stored as an Integer, and only 1 counts as selected; for example, 0 or
            // 2 leave the image unselected. A missing value throws NullPointerException.
            Boolean matchPlay = (Integer) round_settings.get("MatchPlay") == 1;
            img_select.setSelected(matchPlay);
            setOnClickListener(listener, "MatchPlay");
        }
    }

    public void buildGame4GTGContent(int position, HashMap<String, Object> round_settings) {
        if(position == 3) {
            img_select.setImageResource(R.drawable.selector_game_settings_unselect);
            txt_key.setText(R.string.game4_settings_group_type);
            Boolean matchPlay = (Integer) round_settings.get("MatchPlay") == 1;
            img_select.setSelected(matchPlay);
        }
    }

    /**
     * Each call replaces content's previous listener, and the key is passed to onSettingClick when
     * the row is tapped.
     */
    public void setOnClickListener(final GameSettingsAdapter.GameSettingsAdapterListener listener, final String key) {
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSettingClick(key);
            }
        });
    }

    /**
     * Overrides View.setOnClickListener so the listener is attached to content instead of to this
     * outer frame.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        content.setOnClickListener(listener);
    }

    /**
     * Edits content's existing LayoutParams in place and keeps the other three margins; the value
     * passes through CommonUtilities.convertDpToPixel and is truncated to int.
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
