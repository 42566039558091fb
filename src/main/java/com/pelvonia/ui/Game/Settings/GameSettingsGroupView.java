/*
 * Fills a group row of the settings list with a title, a hint listing players, and a click handler
 * that reports a settings key. build sets the margins and dispatches on gamePlayType 3 or 4:
 * gameType 0 shows one player, and gameType 1 shows two player groups. Other combinations set only
 * the margins. Group lists in the settings map hold indexes into the players list, and each player
 * map supplies its "PlayerName". The view fields are filled by the generated subclass after
 * inflation, so build needs an inflated view.
 */
package com.pelvonia.ui.Game.Settings;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galrifen.libs.CommonUtilities;
import com.swing.icaddie.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.IntStream;

public class GameSettingsGroupView extends FrameLayout {

    FrameLayout content;
    TextView txt_key;
    TextView txt_hint;
    View view_dot;
    View view_divider;

    Context mContext;

    public GameSettingsGroupView(Context context) {
        super(context);
        mContext = context;
    }

    public void build(int gamePlayType, int gameType, int position, HashMap<String, Object> map,
                      ArrayList<Map<String, String>> players, GameSettingsAdapter.GameSettingsAdapterListener listener) {
        // The first row gets a 20 dp gap above it, and every row gets 10 dp below.
        setTopMargin((position == 0 ? 20 : 0));
        setBottomMargin(10);

        if (gamePlayType == 3) {
            if (gameType == 0) {
                buildGame4OTG(position, map, players, listener);
            } else if (gameType == 1) {
                buildGame4GTG(position, map, players, listener);
            }
        }

        if (gamePlayType == 4) {
            if (gameType == 0) {
                buildGame5OTG(position, map, players, listener);
            } else if (gameType == 1) {
                buildGame5GTG(position, map, players, listener);
            }
        }
    }

    /**
     * Shows one player: the first entry of "Group1" is used as an index into players. A missing or
     * empty Group1, or an index outside players, throws. Clicking the row reports "Group1".
     */
    public void buildGame4OTG(int position, HashMap<String, Object> map, ArrayList<Map<String, String>> players,
                              GameSettingsAdapter.GameSettingsAdapterListener listener) {
        switch (position) {
            case 0:
                txt_key.setText(R.string.game_settings_single);
                int player1 = ((ArrayList<Integer>) map.get("Group1")).get(0);
                txt_hint.setText(players.get(player1).get("PlayerName"));
                setOnClickListener(listener, "Group1");
                break;
        }
    }

    /**
     * Position 0 shows group 1 and position 1 shows group 2, each with its own dot drawable and
     * hint colour. Other positions leave the row as it was.
     */
    public void buildGame4GTG(int position, HashMap<String, Object> map, ArrayList<Map<String, String>> players,
                              GameSettingsAdapter.GameSettingsAdapterListener listener) {
        switch (position) {
            case 0:
                view_dot.setBackgroundResource(R.drawable.circle_dot_game_group1);
                txt_hint.setTextColor(
                        ContextCompat.getColor(mContext, R.color.color_game_group1));

                txt_key.setText(R.string.game_settings_group1);
                ArrayList<Integer> string1 = (ArrayList<Integer>) map.get("Group1");
                StringBuffer buffer1 = new StringBuffer();

                // For each index in the group, in group order, the inner loop appends the name of
                // the player at that index, joined by "/". For example, Group1 [2, 0] with players
                // A, B, C gives "C/A". A duplicate index repeats the name, and an index outside
                // players adds nothing.
                string1.forEach(integer -> {
                    IntStream.range(0, players.size()).forEach(idx -> {
                        // idx is the player's own position, so equal player maps keep their
                        // own indexes.
                        Map<String, String> player = players.get(idx);
                        // The Integer is unboxed for the comparison, so values are compared
                        // numerically; a null entry throws NullPointerException here.
                        if (integer == idx) {
                            if (buffer1.length() == 0) {
                                buffer1.append(player.get("PlayerName"));
                            } else {
                                buffer1.append("/" + player.get("PlayerName"));
                            }
                        }
                    });
                });

                // An empty group leaves the hint as an empty string.
                txt_hint.setText(buffer1.toString());
                setOnClickListener(listener, "Group1");
                break;

            case 1:
                view_dot.setBackgroundResource(R.drawable.circle_dot_game_group2);
                txt_hint.setTextColor(
                        ContextCompat.getColor(mContext, R.color.color_game_group2));

                txt_key.setText(R.string.game_settings_group2);
                // Same join as for group 1, keyed by "Group2"; a missing Group2 entry throws
                // NullPointerException at the forEach.
                ArrayList<Integer> string2 = (ArrayList<Integer>) map.get("Group2");
                StringBuffer buffer2 = new StringBuffer();

                string2.forEach(integer -> {
                    IntStream.range(0, players.size()).forEach(idx -> {
                        Map<String, String> player = players.get(idx);
                        if (integer == idx) {
                            if (buffer2.length() == 0) {
                                buffer2.append(player.get("PlayerName"));
                            } else {
                                buffer2.append("/" + player.get("PlayerName"));
                            }
                        }
                    });
                });

                txt_hint.setText(buffer2.toString());
                setOnClickListener(listener, "Group2");
                break;
        }
    }

    /**
     * Same single-player display as buildGame4OTG, used for gamePlayType 4.
     */
    public void buildGame5OTG(int position, HashMap<String, Object> map, ArrayList<Map<String, String>> players,
                              GameSettingsAdapter.GameSettingsAdapterListener listener) {
        switch (position) {
            case 0:
                txt_key.setText(R.string.game_settings_single);
                int player1 = ((ArrayList<Integer>) map.get("Group1")).get(0);
                txt_hint.setText(players.get(player1).get("PlayerName"));
                setOnClickListener(listener, "Group1");
                break;
        }
    }

    /**
     * Same two group rows as buildGame4GTG, used for gamePlayType 4.
     */
    public void buildGame5GTG(int position, HashMap<String, Object> map, ArrayList<Map<String, String>> players,
                              GameSettingsAdapter.GameSettingsAdapterListener listener) {
        switch (position) {
            case 0:
                view_dot.setBackgroundResource(R.drawable.circle_dot_game_group1);
                txt_hint.setTextColor(
                        ContextCompat.getColor(mContext, R.color.color_game_group1));

                txt_key.setText(R.string.game_settings_group1);
                ArrayList<Integer> string1 = (ArrayList<Integer>) map.get("Group1");
                StringBuffer buffer1 = new StringBuffer();

                string1.forEach(integer -> {
                    IntStream.range(0, players.size()).forEach(idx -> {
                        Map<String, String> player = players.get(idx);
                        if (integer == idx) {
                            if (buffer1.length() == 0) {
                                buffer1.append(player.get("PlayerName"));
                            } else {
                                buffer1.append("/" + player.get("PlayerName"));
                            }
                        }
                    });
                });

                txt_hint.setText(buffer1.toString());
                setOnClickListener(listener, "Group1");
                break;

            case 1:
                view_dot.setBackgroundResource(R.drawable.circle_dot_game_group2);
                txt_hint.setTextColor(
                        ContextCompat.getColor(mContext, R.color.color_game_group2));

                txt_key.setText(R.string.game_settings_group2);
                ArrayList<Integer> string2 = (ArrayList<Integer>) map.get("Group2");
                StringBuffer buffer2 = new StringBuffer();

                string2.forEach(integer -> {
                    IntStream.range(0, players.size()).forEach(idx -> {
                        Map<String, String> player = players.get(idx);
                        if (integer == idx) {
                            if (buffer2.length() == 0) {
                                buffer2.append(player.get("PlayerName"));
                            } else {
                                buffer2.append("/" + player.get("PlayerName"));
                            }
                        }
                    });
                });

                txt_hint.setText(buffer2.toString());
                setOnClickListener(listener, "Group2");
                break;

        }
    }

    /**
     * The key is captured per call, and each call replaces the previous click listener on content,
     * so a recycled row reports only its latest key. The listener is used only on click, so a null
     * listener fails then, not here.
     */
    public void setOnClickListener(final GameSettingsAdapter.GameSettingsAdapterListener listener, String key) {
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) { listener.onSettingClick(key); }
        });
    }

    /**
     * Converts dp to pixels and changes content's existing params in place, keeping the other
     * three margins; the cast holds only when content sits inside a FrameLayout.
     */
    public void setTopMargin(float margin) {
        int top = (int) CommonUtilities.convertDpToPixel(margin, mContext);

        LayoutParams params =
                (LayoutParams) content.getLayoutParams();
        params.setMargins(params.leftMargin, top, params.rightMargin, params.bottomMargin);
    }

    /**
     * Same conversion and in-place change as setTopMargin, applied to the bottom margin only.
     */
    public void setBottomMargin(float margin) {
        int bottom = (int) CommonUtilities.convertDpToPixel(margin, mContext);

        LayoutParams params =
                (LayoutParams) content.getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottom);
    }
}
