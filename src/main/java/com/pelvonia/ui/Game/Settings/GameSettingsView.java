/*
 * Fills one row of a game settings list with a setting's label and its chosen value, and can wire
 * the row to report taps. There are two entry points: build makes an editable row that passes its
 * settings key to the listener when tapped, and buildContent makes a read-only row that is
 * disabled and shows its divider. Both pick a per-game helper by game type and mode, and that
 * helper matches the row position to one setting. For most keys, settingsData holds an Integer
 * index into the matching list of option labels. The child views must be bound before either build
 * call.
 */
package com.pelvonia.ui.Game.Settings;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrifen.libs.CommonUtilities;
import com.pelvonia.ui.Game.Settings.GameSettingsAdapter.GameSettingsAdapterListener;
import com.swing.icaddie.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Row view for one setting; the child view fields below are null until the layout's views are
 * bound into them.
 */
@EViewGroup(R.layout.cell_game_settings)
public class GameSettingsView extends FrameLayout {
    /**
     * Shows the setting's label from a string resource; txt_value shows the option label picked
     * from an options list by the stored index.
     */
    @ViewById
    TextView txt_key;

    @ViewById
    TextView txt_value;

    /**
     * Container whose margins are adjusted and which receives the click handler, so only taps on
     * it reach the listener.
     */
    @ViewById
    FrameLayout content;

    /**
     * Only buildContent changes its visibility, making it visible; build never touches it.
     */
    @ViewById
    View view_divider;

    /**
     * Kept only for the dp-to-pixel conversion in the margin helpers.
     */
    Context mContext;

    public GameSettingsView(Context context) {
        super(context);

        mContext = context;
    }

    /**
     * Sets the margins, then routes to an editable builder for gameType 0 to 4 and, for types 3
     * and 4, gameMode 0, 1 or 2. Any other type or mode still changes the margins but leaves the
     * texts and the click handler as they were. Each helper takes only the option lists it needs,
     * and only the One To Group builders use playerInfos.
     */
    public void build(int gameType, int gameMode, int position,
                      HashMap<String, Object> settingsData,
                      ArrayList<Map<String, String>> playerInfos,
                      ArrayList<String> scoreInfos,
                      ArrayList<String> initialHoleInfos,
                      ArrayList<String> birdieInfos,
                      ArrayList<String> eagleInfos,
                      ArrayList<String> letGroupInfos,
                      ArrayList<String> groupTypeInfos,
                      ArrayList<String> parInfos,
                      GameSettingsAdapterListener listener) {
        // The first row gets 20 dp above it and every row gets 10 dp below. For example, position
        // 0 ends with top 20 and bottom 10, and position 3 with top 0 and bottom 10.
        if (position == 0) {
            setTopMargin(20);
        }else{
            setTopMargin(0);
        }
        setBottomMargin(10);

        // Builder numbers run one higher than gameType: type 0 goes to buildGame1 and type 4 to
        // the buildGame5 variants.
        if (gameType == 0) {
            buildGame1(position, settingsData, scoreInfos, initialHoleInfos, birdieInfos, eagleInfos, listener);
        }else if(gameType == 1){
            buildGame2(position, settingsData, scoreInfos, initialHoleInfos, birdieInfos, eagleInfos, listener);
        }else if(gameType == 2){
            buildGame3(position, settingsData, scoreInfos, initialHoleInfos, listener);
        }else if(gameType == 3){
            if (gameMode == 0) {    // One To Group
                buildGame4OTG(position, settingsData, playerInfos, scoreInfos, initialHoleInfos, parInfos, groupTypeInfos, listener);
            }else if(gameMode == 1){    // Group to Group
                buildGame4GTG(position, settingsData, scoreInfos, initialHoleInfos, parInfos, groupTypeInfos, listener);
            }else if(gameMode == 2){    // One To One
                buildGame4OTO(position, settingsData, scoreInfos, initialHoleInfos, parInfos, listener);
            }
        }else if(gameType == 4){
            if (gameMode == 0) {    // One To Group
                buildGame5OTG(position, settingsData, playerInfos, scoreInfos, listener);
            }else if(gameMode == 1){    // Group to Group
                buildGame5GTG(position, settingsData, scoreInfos, letGroupInfos, listener);
            }else if(gameMode == 2){    // One To One
                buildGame5OTO(position, settingsData, scoreInfos, listener);
            }
        }
    }

    /**
     * Read-only variant. It uses its own position numbering, sets no click handler, and disables
     * content afterwards. The margins differ from build: 40 dp above the first row and none below
     * any row.
     */
    public void buildContent(int gameType, int gameMode, int position,
                      HashMap<String, Object> settingsData,
                      ArrayList<String> scoreInfos,
                      ArrayList<String> initialHoleInfos,
                      ArrayList<String> birdieInfos,
                      ArrayList<String> eagleInfos,
                      ArrayList<String> letGroupInfos,
                      ArrayList<String> parInfos,
                      ArrayList<String> groupTypeInfos) {
        // Position 0 gets a 40 dp top margin and every other position gets 0; the bottom margin is
        // always reset to 0.
        if (position == 0) {
            setTopMargin(40);
        }else{
            setTopMargin(0);
        }
        setBottomMargin(0);

        if (gameType == 0) {
            buildGame1Content(position, settingsData, scoreInfos, initialHoleInfos, birdieInfos, eagleInfos);
        }else if(gameType == 1){
            buildGame2Content(position, settingsData, scoreInfos, initialHoleInfos, birdieInfos, eagleInfos);
        }else if(gameType == 2){
            buildGame3Content(position, settingsData, scoreInfos, initialHoleInfos);
        }else if(gameType == 3){
            // For types 3 and 4 the content helpers run in sequence, and each writes only the
            // positions it handles, so where they overlap the last call wins. For example, with
            // type 3, mode 0 and position 4, OTG and GTG both write the group type and OTO does
            // not handle position 4, so the group type stays. At position 2, all three write
            // InitialHole.
            if (gameMode == 0) {    // One To Group
                buildGame4OTGContent(position, settingsData, scoreInfos, initialHoleInfos, parInfos, groupTypeInfos);
                buildGame4GTGContent(position, settingsData, scoreInfos, initialHoleInfos, parInfos, letGroupInfos, groupTypeInfos);
                buildGame4OTOContent(position, settingsData, scoreInfos, initialHoleInfos, parInfos);
            }else if(gameMode == 1){    // Group to Group
                buildGame4GTGContent(position, settingsData, scoreInfos, initialHoleInfos, parInfos, letGroupInfos, groupTypeInfos);
                buildGame4OTOContent(position, settingsData, scoreInfos, initialHoleInfos, parInfos);
            }else if(gameMode == 2){    // One To One
                buildGame4OTOContent(position, settingsData, scoreInfos, initialHoleInfos, parInfos);
            }
        }else if(gameType == 4){
            // For type 4, mode 0, position 0 is written only by buildGame5GTGContent (the Let
            // setting). Position 1 is written by all three helpers with the same Score text.
            if (gameMode == 0) {    // One To Group
                buildGame5OTGContent(position, settingsData, scoreInfos);
                buildGame5GTGContent(position, settingsData, scoreInfos, letGroupInfos);
                buildGame5OTOContent(position, settingsData, scoreInfos);
            }else if(gameMode == 1){    // Group to Group
                buildGame5GTGContent(position, settingsData, scoreInfos, letGroupInfos);
                buildGame5OTOContent(position, settingsData, scoreInfos);
            }else if(gameMode == 2){    // One To One
                buildGame5OTOContent(position, settingsData, scoreInfos);
            }
        }

        // Shown after every content row, including rows where no helper matched the position.
        view_divider.setVisibility(VISIBLE);
        // Disabled so the summary row does not react to touches; buildContent attaches no click
        // handler itself.
        content.setEnabled(false);
    }

    /**
     * Editable rows for game type 0: positions 0, 1, 4 and 5 map to Score, InitialHole, Birdie and
     * Eagle. Positions 2, 3 and any above 5 are left untouched and get no click handler.
     */
    public void buildGame1(int position, HashMap<String, Object> settingsData,
                            ArrayList<String> scoreInfos,
                            ArrayList<String> initialHoleInfos,
                            ArrayList<String> birdieInfos,
                            ArrayList<String> eagleInfos,
                            GameSettingsAdapterListener listener) {

        if (position == 0) {
            txt_key.setText(R.string.game_settings_score);
            // The stored value is an index into scoreInfos. A missing key throws
            // NullPointerException when the null Integer is unboxed for get, and an index outside
            // the list throws IndexOutOfBoundsException; every lookup below behaves the same way.
            Integer sIdx = (Integer) settingsData.get("Score");
            txt_value.setText(scoreInfos.get(sIdx));

            // After this, a tap on content calls onSettingClick("Score"), the same key that was
            // just read from settingsData.
            setOnClickListener(listener, "Score");
        }else if (position == 1) {
            txt_key.setText(R.string.game_settings_init_hole);
            Integer sIdx = (Integer) settingsData.get("InitialHole");
            txt_value.setText(initialHoleInfos.get(sIdx));

            setOnClickListener(listener, "InitialHole");
        }else if (position == 4) {
            txt_key.setText(R.string.game1_settings_birdie);
            Integer sIdx = (Integer) settingsData.get("Birdie");
            txt_value.setText(birdieInfos.get(sIdx));

            setOnClickListener(listener, "Birdie");
        }else if (position == 5) {
            txt_key.setText(R.string.game1_settings_eagle);
            Integer sIdx = (Integer) settingsData.get("Eagle");
            txt_value.setText(eagleInfos.get(sIdx));

            setOnClickListener(listener, "Eagle");
        }
    }

    /**
     * Same four settings as buildGame1, but this numbering packs them into positions 0 to 3
     * instead of 0, 1, 4 and 5.
     */
    public void buildGame1Content(int position, HashMap<String, Object> settingsData,
                          ArrayList<String> scoreInfos,
                          ArrayList<String> initialHoleInfos,
                          ArrayList<String> birdieInfos,
                          ArrayList<String> eagleInfos) {

        if (position == 0) {
            txt_key.setText(R.string.game_settings_score);
            Integer sIdx = (Integer) settingsData.get("Score");
            txt_value.setText(scoreInfos.get(sIdx));
        }else if (position == 1) {
            txt_key.setText(R.string.game_settings_init_hole);
            Integer sIdx = (Integer) settingsData.get("InitialHole");
            txt_value.setText(initialHoleInfos.get(sIdx));
        }else if (position == 2) {
            txt_key.setText(R.string.game1_settings_birdie);
            Integer sIdx = (Integer) settingsData.get("Birdie");
            txt_value.setText(birdieInfos.get(sIdx));
        }else if (position == 3) {
            txt_key.setText(R.string.game1_settings_eagle);
            Integer sIdx = (Integer) settingsData.get("Eagle");
            txt_value.setText(eagleInfos.get(sIdx));
        }
    }

    /**
     * Same positions and keys as buildGame1, for game type 1; only the Birdie and Eagle labels
     * come from game2 string resources.
     */
    public void buildGame2(int position, HashMap<String, Object> settingsData,
                           ArrayList<String> scoreInfos,
                           ArrayList<String> initialHoleInfos,
                           ArrayList<String> birdieInfos,
                           ArrayList<String> eagleInfos,
                          GameSettingsAdapterListener listener) {

        if (position == 0) {
            txt_key.setText(R.string.game_settings_score);
            Integer sIdx = (Integer) settingsData.get("Score");
            txt_value.setText(scoreInfos.get(sIdx));

            setOnClickListener(listener, "Score");
        }else if (position == 1) {
            txt_key.setText(R.string.game_settings_init_hole);
            Integer sIdx = (Integer) settingsData.get("InitialHole");
            txt_value.setText(initialHoleInfos.get(sIdx));

            setOnClickListener(listener, "InitialHole");
        }else if (position == 4) {
            txt_key.setText(R.string.game2_settings_birdie);
            Integer sIdx = (Integer) settingsData.get("Birdie");
            txt_value.setText(birdieInfos.get(sIdx));

            setOnClickListener(listener, "Birdie");
        }else if (position == 5) {
            txt_key.setText(R.string.game2_settings_eagle);
            Integer sIdx = (Integer) settingsData.get("Eagle");
            txt_value.setText(eagleInfos.get(sIdx));

            setOnClickListener(listener, "Eagle");
        }
    }

    /**
     * Read-only counterpart of buildGame2, using positions 0 to 3 as in buildGame1Content.
     */
    public void buildGame2Content(int position, HashMap<String, Object> settingsData,
                           ArrayList<String> scoreInfos,
                           ArrayList<String> initialHoleInfos,
                           ArrayList<String> birdieInfos,
                           ArrayList<String> eagleInfos) {

        if (position == 0) {
            txt_key.setText(R.string.game_settings_score);
            Integer sIdx = (Integer) settingsData.get("Score");
            txt_value.setText(scoreInfos.get(sIdx));
        }else if (position == 1) {
            txt_key.setText(R.string.game_settings_init_hole);
            Integer sIdx = (Integer) settingsData.get("InitialHole");
            txt_value.setText(initialHoleInfos.get(sIdx));
        }else if (position == 2) {
            txt_key.setText(R.string.game2_settings_birdie);
            Integer sIdx = (Integer) settingsData.get("Birdie");
            txt_value.setText(birdieInfos.get(sIdx));
        }else if (position == 3) {
            txt_key.setText(R.string.game2_settings_eagle);
            Integer sIdx = (Integer) settingsData.get("Eagle");
            txt_value.setText(eagleInfos.get(sIdx));
        }
    }

    /**
     * Game type 2 has only Score at position 0 and InitialHole at position 1; other positions are
     * left untouched.
     */
    public void buildGame3(int position, HashMap<String, Object> settingsData,
                           ArrayList<String> scoreInfos,
                           ArrayList<String> initialHoleInfos,
                           GameSettingsAdapterListener listener) {

        if (position == 0) {
            txt_key.setText(R.string.game_settings_score);
            Integer sIdx = (Integer) settingsData.get("Score");
            txt_value.setText(scoreInfos.get(sIdx));

            setOnClickListener(listener, "Score");
        }else if (position == 1) {
            txt_key.setText(R.string.game_settings_init_hole);
            Integer sIdx = (Integer) settingsData.get("InitialHole");
            txt_value.setText(initialHoleInfos.get(sIdx));

            setOnClickListener(listener, "InitialHole");
        }
    }

    /**
     * Read-only Score at position 0 and InitialHole at position 1.
     */
    public void buildGame3Content(int position, HashMap<String, Object> settingsData,
                           ArrayList<String> scoreInfos,
                           ArrayList<String> initialHoleInfos) {
        if (position == 0) {
            txt_key.setText(R.string.game_settings_score);
            Integer sIdx = (Integer) settingsData.get("Score");
            txt_value.setText(scoreInfos.get(sIdx));
        }else if (position == 1) {
            txt_key.setText(R.string.game_settings_init_hole);
            Integer sIdx = (Integer) settingsData.get("InitialHole");
            txt_value.setText(initialHoleInfos.get(sIdx));
        }
    }

    /**
     * Editable One To Group rows for game type 3: position 1 lists the group members, 4 is
     * InitialHole, 5 is Score, 6 is par and 7 is group type.
     */
    public void buildGame4OTG(int position, HashMap<String, Object> settingsData,
                              ArrayList<Map<String, String>> playerInfos,
                           ArrayList<String> scoreInfos,
                           ArrayList<String> initialHoleInfos,
                           ArrayList<String> parInfos,
                           ArrayList<String> groupTypeInfos,
                           GameSettingsAdapterListener listener) {
        if (position == 1) {
            txt_key.setText(R.string.game_settings_group);
            // Join the names of the players in the group with "/"
            String txtGroupValue = "";
            // "Group2" holds indexes into playerInfos. For example, [0, 2] with player names P1
            // and P3 gives "P1/P3", and an empty list leaves the value text empty.
            for (Integer sIdx : (ArrayList<Integer>)settingsData.get("Group2")) {
                // The separator is added only once the text is non-empty, so a first name that is
                // an empty string gets no "/" after it.
                if (txtGroupValue.length() == 0) {
                    txtGroupValue = playerInfos.get(sIdx).get("PlayerName");
                }else{
                    txtGroupValue = txtGroupValue+"/"+playerInfos.get(sIdx).get("PlayerName");
                }

            }
            txt_value.setText(txtGroupValue);

            setOnClickListener(listener, "Group2");
        }else if (position == 4) {
            txt_key.setText(R.string.game_settings_init_hole);
            Integer sIdx = (Integer) settingsData.get("InitialHole");
            txt_value.setText(initialHoleInfos.get(sIdx));

            setOnClickListener(listener, "InitialHole");
        }else if (position == 5) {
            txt_key.setText(R.string.game_settings_score);
            Integer sIdx = (Integer) settingsData.get("Score");
            txt_value.setText(scoreInfos.get(sIdx));

            setOnClickListener(listener, "Score");
        }else if (position == 6) {
            // The par row reads and reports the "Birdie" key, so the chosen par option is stored
            // under Birdie and indexes parInfos.
            txt_key.setText(R.string.game4_settings_par);
            Integer sIdx = (Integer) settingsData.get("Birdie");
            txt_value.setText(parInfos.get(sIdx));

            setOnClickListener(listener, "Birdie");
        }else if (position == 7) {
            txt_key.setText(R.string.game4_settings_group_type);
            // The group type choice is stored under the "MatchPlay" key and indexes
            // groupTypeInfos.
            Integer sIdx = (Integer) settingsData.get("MatchPlay");
            txt_value.setText(groupTypeInfos.get(sIdx));

            setOnClickListener(listener, "MatchPlay");
        }
    }

    /**
     * Read-only One To Group rows: Score, InitialHole, par and group type at positions 1 to 4; the
     * group member list and position 0 are not filled here. In buildContent it runs before the GTG
     * and OTO content builders, which overwrite overlapping positions.
     */
    public void buildGame4OTGContent(int position, HashMap<String, Object> settingsData,
                              ArrayList<String> scoreInfos,
                              ArrayList<String> initialHoleInfos,
                              ArrayList<String> parInfos,
                              ArrayList<String> groupTypeInfos) {
        if (position == 1) {
            txt_key.setText(R.string.game_settings_score);
            Integer sIdx = (Integer) settingsData.get("Score");
            txt_value.setText(scoreInfos.get(sIdx));
        }else if (position == 2) {
            txt_key.setText(R.string.game_settings_init_hole);
            Integer sIdx = (Integer) settingsData.get("InitialHole");
            txt_value.setText(initialHoleInfos.get(sIdx));
        }else if (position == 3) {
            txt_key.setText(R.string.game4_settings_par);
            Integer sIdx = (Integer) settingsData.get("Birdie");
            txt_value.setText(parInfos.get(sIdx));
        }else if (position == 4) {
            txt_key.setText(R.string.game4_settings_group_type);
            Integer sIdx = (Integer) settingsData.get("MatchPlay");
            txt_value.setText(groupTypeInfos.get(sIdx));
        }
    }

    /**
     * Editable Group to Group rows: 4 is InitialHole, 5 is Score, 6 is group type and 7 is par.
     * Group type and par are in the opposite order to buildGame4OTG.
     */
    public void buildGame4GTG(int position, HashMap<String, Object> settingsData,
                              ArrayList<String> scoreInfos,
                              ArrayList<String> initialHoleInfos,
                              ArrayList<String> parInfos,
                              ArrayList<String> groupTypeInfos,
                              GameSettingsAdapterListener listener) {

        if (position == 4) {
            txt_key.setText(R.string.game_settings_init_hole);
            Integer sIdx = (Integer) settingsData.get("InitialHole");
            txt_value.setText(initialHoleInfos.get(sIdx));

            setOnClickListener(listener, "InitialHole");
        }else if (position == 5) {
            txt_key.setText(R.string.game_settings_score);
            Integer sIdx = (Integer) settingsData.get("Score");
            txt_value.setText(scoreInfos.get(sIdx));

            setOnClickListener(listener, "Score");
        }else if (position == 6) {
            txt_key.setText(R.string.game4_settings_group_type);
            Integer sIdx = (Integer) settingsData.get("MatchPlay");
            txt_value.setText(groupTypeInfos.get(sIdx));

            setOnClickListener(listener, "MatchPlay");
        }else if (position == 7) {
            txt_key.setText(R.string.game4_settings_par);
            Integer sIdx = (Integer) settingsData.get("Birdie");
            txt_value.setText(parInfos.get(sIdx));

            setOnClickListener(listener, "Birdie");
        }
    }

    /**
     * Writes the same keys to the same positions as buildGame4OTGContent, so running both gives
     * the same texts.
     */
    public void buildGame4GTGContent(int position, HashMap<String, Object> settingsData,
                              ArrayList<String> scoreInfos,
                              ArrayList<String> initialHoleInfos,
                              ArrayList<String> parInfos,
                              ArrayList<String> letGroupInfos,
                              ArrayList<String> groupTypeInfos) {

        if (position == 1) {
            txt_key.setText(R.string.game_settings_score);
            Integer sIdx = (Integer) settingsData.get("Score");
            txt_value.setText(scoreInfos.get(sIdx));
        }else if (position == 2) {
            txt_key.setText(R.string.game_settings_init_hole);
            Integer sIdx = (Integer) settingsData.get("InitialHole");
            txt_value.setText(initialHoleInfos.get(sIdx));
        }else if (position == 3) {
            txt_key.setText(R.string.game4_settings_par);
            Integer sIdx = (Integer) settingsData.get("Birdie");
            txt_value.setText(parInfos.get(sIdx));
        }else if (position == 4) {
            txt_key.setText(R.string.game4_settings_group_type);
            Integer sIdx = (Integer) settingsData.get("MatchPlay");
            txt_value.setText(groupTypeInfos.get(sIdx));
        }
    }


    /**
     * Editable One To One rows: 2 is InitialHole, 3 is Score and 4 is par, read from the Birdie
     * key.
     */
    public void buildGame4OTO(int position, HashMap<String, Object> settingsData,
                              ArrayList<String> scoreInfos,
                              ArrayList<String> initialHoleInfos,
                              ArrayList<String> parInfos,
                              GameSettingsAdapterListener listener) {
        if (position == 2) {
            txt_key.setText(R.string.game_settings_init_hole);
            Integer sIdx = (Integer) settingsData.get("InitialHole");
            txt_value.setText(initialHoleInfos.get(sIdx));

            setOnClickListener(listener, "InitialHole");
        }else if (position == 3) {
            txt_key.setText(R.string.game_settings_score);
            Integer sIdx = (Integer) settingsData.get("Score");
            txt_value.setText(scoreInfos.get(sIdx));

            setOnClickListener(listener, "Score");
        }else if (position == 4) {
            txt_key.setText(R.string.game4_settings_par);
            Integer sIdx = (Integer) settingsData.get("Birdie");
            txt_value.setText(parInfos.get(sIdx));

            setOnClickListener(listener, "Birdie");
        }
    }

    /**
     * Score, InitialHole and par at positions 1 to 3. It is called last in every type 3 branch of
     * buildContent, so its texts are the ones left at those positions.
     */
    public void buildGame4OTOContent(int position, HashMap<String, Object> settingsData,
                              ArrayList<String> scoreInfos,
                              ArrayList<String> initialHoleInfos,
                              ArrayList<String> parInfos) {
        if (position == 1) {
            txt_key.setText(R.string.game_settings_score);
            Integer sIdx = (Integer) settingsData.get("Score");
            txt_value.setText(scoreInfos.get(sIdx));
        }else if (position == 2) {
            txt_key.setText(R.string.game_settings_init_hole);
            Integer sIdx = (Integer) settingsData.get("InitialHole");
            txt_value.setText(initialHoleInfos.get(sIdx));
        }else if (position == 3) {
            txt_key.setText(R.string.game4_settings_par);
            Integer sIdx = (Integer) settingsData.get("Birdie");
            txt_value.setText(parInfos.get(sIdx));
        }
    }

    /**
     * Game type 4 One To Group: position 1 joins the group members as in buildGame4OTG, and
     * position 4 is Score.
     */
    public void buildGame5OTG(int position, HashMap<String, Object> settingsData,
                              ArrayList<Map<String, String>> playerInfos,
                              ArrayList<String> scoreInfos,
                              GameSettingsAdapterListener listener) {
        if (position == 1) {
            txt_key.setText(R.string.game_settings_group);
            // Join the names of the players in the group with "/"
            String txtGroupValue = "";
            for (Integer sIdx : (ArrayList<Integer>)settingsData.get("Group2")) {
                if (txtGroupValue.length() == 0) {
                    txtGroupValue = playerInfos.get(sIdx).get("PlayerName");
                }else{
                    txtGroupValue = txtGroupValue+"/"+playerInfos.get(sIdx).get("PlayerName");
                }

            }
            txt_value.setText(txtGroupValue);

            setOnClickListener(listener, "Group2");
        }else if (position == 4) {
            txt_key.setText(R.string.game_settings_score);
            Integer sIdx = (Integer) settingsData.get("Score");
            txt_value.setText(scoreInfos.get(sIdx));

            setOnClickListener(listener, "Score");
        }
    }

    /**
     * Handles only Score at position 1; the GTG and OTO content builders called after it rewrite
     * that position with the same text.
     */
    public void buildGame5OTGContent(int position, HashMap<String, Object> settingsData,
                              ArrayList<String> scoreInfos) {
        if (position == 1) {
            txt_key.setText(R.string.game_settings_score);
            Integer sIdx = (Integer) settingsData.get("Score");
            txt_value.setText(scoreInfos.get(sIdx));
        }
    }

    /**
     * Group to Group for game type 4: position 2 shows the "Let" choice indexed into
     * letGroupInfos, and position 3 shows Score.
     */
    public void buildGame5GTG(int position, HashMap<String, Object> settingsData,
                              ArrayList<String> scoreInfos,
                              ArrayList<String> letGroupInfos,
                              GameSettingsAdapterListener listener) {
        if (position == 2) {
            txt_key.setText(R.string.game_settings_let_group);
            Integer sIdx = (Integer) settingsData.get("Let");
            txt_value.setText(letGroupInfos.get(sIdx));

            setOnClickListener(listener, "Let");
        }else if (position == 3) {
            txt_key.setText(R.string.game_settings_score);
            Integer sIdx = (Integer) settingsData.get("Score");
            txt_value.setText(scoreInfos.get(sIdx));

            setOnClickListener(listener, "Score");
        }
    }

    /**
     * Let at position 0 and Score at position 1. In buildContent modes 0 and 1, this is the only
     * writer of position 0.
     */
    public void buildGame5GTGContent(int position, HashMap<String, Object> settingsData,
                              ArrayList<String> scoreInfos,
                              ArrayList<String> letGroupInfos) {
        if (position == 0) {
            txt_key.setText(R.string.game_settings_let_group);
            Integer sIdx = (Integer) settingsData.get("Let");
            txt_value.setText(letGroupInfos.get(sIdx));
        }else if (position == 1) {
            txt_key.setText(R.string.game_settings_score);
            Integer sIdx = (Integer) settingsData.get("Score");
            txt_value.setText(scoreInfos.get(sIdx));
        }
    }

    /**
     * One To One for game type 4 has a single editable row, Score at position 2.
     */
    public void buildGame5OTO(int position, HashMap<String, Object> settingsData,
                              ArrayList<String> scoreInfos,
                              GameSettingsAdapterListener listener) {
        if (position == 2) {
            txt_key.setText(R.string.game_settings_score);
            Integer sIdx = (Integer) settingsData.get("Score");
            txt_value.setText(scoreInfos.get(sIdx));

            setOnClickListener(listener, "Score");
        }
    }

    /**
     * Read-only Score at position 1; every type 4 branch of buildContent calls it last.
     */
    public void buildGame5OTOContent(int position, HashMap<String, Object> settingsData,
                              ArrayList<String> scoreInfos) {
        if (position == 1) {
            txt_key.setText(R.string.game_settings_score);
            Integer sIdx = (Integer) settingsData.get("Score");
            txt_value.setText(scoreInfos.get(sIdx));
        }
    }

    /**
     * Each call attaches a new handler to content, replacing any earlier one, and captures key so
     * the row reports its own setting. The listener is used only at tap time, so a null listener
     * throws then.
     */
    public void setOnClickListener(final GameSettingsAdapterListener listener, final String key) {
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSettingClick(key);
            }
        });
    }

    /**
     * Converts dp to pixels with CommonUtilities, truncates to int, and edits the top margin of
     * content's existing LayoutParams in place, keeping the other three margins. Content must
     * carry FrameLayout.LayoutParams, or the cast throws ClassCastException.
     */
    public void setTopMargin(float topDp) {
        int pixelTopMargin = (int)CommonUtilities.convertDpToPixel(topDp, mContext);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.setMargins(params.leftMargin, pixelTopMargin, params.rightMargin, params.bottomMargin);
    }

    /**
     * Mirrors setTopMargin for the bottom edge. Each keeps the other margin's value, so the two
     * can be called in either order.
     */
    public void setBottomMargin(float bottomDp) {
        int pixelBottomMargin = (int)CommonUtilities.convertDpToPixel(bottomDp, mContext);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, pixelBottomMargin);
    }

}
