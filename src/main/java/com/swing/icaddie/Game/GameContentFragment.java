/*
 * Shows a finished game's settings and score card and lets the user confirm and save the game.
 * After the views are bound, afterViews runs its steps in a fixed order: the settings list is
 * wired, then the toolbar and title are built, then the option lists are derived from the fragment
 * arguments. A GameHelper is then filled from those lists and computes scores for the chosen play
 * type. The horizontal card adapter reads that helper through a listener when it binds each
 * column. The confirm action takes the highest player total from the helper, saves the setting and
 * pops back out.
 */
package com.swing.icaddie.Game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.icaddie.item.Area;
import com.galrifen.icaddie.item.GameHelper;
import com.galrifen.icaddie.item.GameSetting;
import com.galrifen.icaddie.item.Hole;
import com.galrifen.icaddie.item.UserCard;
import com.galrifen.icaddie.item.UserCardScore;
import com.galrifen.libs.CommonUtilities;
import com.galrifen.libs.DBHelper;
import com.pelvonia.ui.Base.RecyclerViewAdapterBase;
import com.pelvonia.ui.Base.ViewWrapper;
import com.pelvonia.ui.Game.GameCardContentColumnView;
import com.pelvonia.ui.Game.GameCardContentColumnView_;
import com.pelvonia.ui.Game.Settings.GameSettingsAdapter;
import com.pelvonia.ui.Game.Settings.GameSettingsContentAdapter;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.swing.icaddie.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

@EFragment(R.layout.fragment_game_content)
public class GameContentFragment extends Fragment {

    /**
     * Width in dp of the drawn row-label column; it is converted to pixels and subtracted from the
     * screen width to get the space left for the card columns.
     */
    private static final int HEADER_WIDTH = 126;
    /**
     * Height in dp of one card row; the card is this value times (getRowCount()+3) rows, so 42 × 7
     * = 294 dp.
     */
    private static final int ROW_HEIGHT = 42;
    public static final String TAG="GameContentFragment";
    private static final int TEXT_HEADER_SIZE = 16;
    @ViewById
    protected RecyclerView recyclerView;
    @ViewById
    protected RecyclerView recyclerView_card;
    @ViewById
    protected ViewGroup content;
    @Bean
    GameSettingsContentAdapter adapter;
    @Bean
    GameCardContentAdapter adapter_card;
    OnFragmentInteractionMainListener mListener;
    @FragmentArg
    UserCard model;
    @FragmentArg
    GameSetting gameSetting;
    @FragmentArg
    HashMap<String, Object> settings;
    @ViewById
    protected TextView txt_date;
    @ViewById
    protected TextView txt_game;
    @ViewById
    protected ImageView img_card_header;
    private GameSettingsFragment parentFragment;
    /**
     * Players decoded from the JSON in gameSetting.LocalId; each map is read by its "LocalId" and
     * "PlayerName" keys in this class.
     */
    private ArrayList<Map<String, String>> playerOptions;
    private ArrayList<String> scoreOptions;
    /**
     * Holes of every area in course order, numbered through SortIndex; this list is shared with
     * the settings listener and the GameHelper.
     */
    private ArrayList<Hole> holeOptions;
    private ArrayList<String> birdyOptions;
    private ArrayList<String> eagleOptions;
    private ArrayList<String> addHoleOptions;
    private ArrayList<String> letOptions;
    private ArrayList<String> matchOptions;
    /**
     * Per-player score copies in playerOptions order, built in settingGameHelper and handed to the
     * GameHelper.
     */
    private ArrayList<UserCardScore> cardScore;
    private GameHelper gameHelper;

    private static final int DEFAULT_HEADER_BACKGROUND_COLOR = Color.parseColor("#1d2123");
    private static final int DEFAULT_TEXT_HEADER_COLOR = Color.parseColor("#FFFFFF");
    private static final int DEFAULT_LINE_COLOR = Color.parseColor("#4A4A4A");
    private static final int HOLE_TEXT_HEADER_COLOR = Color.parseColor("#84b532");
    private static final int PAR_TEXT_HEADER_COLOR = Color.parseColor("#FFFFFF");
    private static final int PAR_BACKGROUND_COLOR = Color.parseColor("#84b532");
    View toobarView;

    public static GameContentFragment newInstance(UserCard model, GameSetting gameSetting, HashMap<String, Object> settings){
        return GameContentFragment_.builder()
                .model(model)
                .gameSetting(gameSetting)
                .settings(settings)
                .build();
    }

    /**
     * Keeps the host as the listener only when it implements the interface; otherwise mListener
     * stays null and the toolbar title is not pushed.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {
            Log.e(getClass().getName(), context.toString()
                    + " must implement OnFragmentInteractionMainListener");
        }
    }

    /**
     * The order matters: buildGameData must fill playerOptions and holeOptions before
     * settingGameHelper reads them. buildGameCard needs gameHelper and playerOptions.size().
     * addListener exposes the option lists to the settings adapter.
     */
    @AfterViews
    void afterViews() {
        init();
        buildToolBar();
        buildGameInfo();
        buildGameData();
        try {
            settingGameHelper();
            buildGameCard();
            addListener();
        } catch (CloneNotSupportedException e) {
        }
    }


    public void setGameSettingsFragment(GameSettingsFragment fragment) {
        this.parentFragment = fragment;
    }


    private void init() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Hands the settings adapter read access to the game type, play type, settings map and the
     * option lists built in buildGameData.
     */
    private void addListener() {
        adapter.setListener(new GameSettingsAdapter.GameSettingsAdapterListener() {
            @Override
            public void onSettingClick(String tag) {
            }

            @Override
            public void onSettingClick(String tag, int position) {
            }

            @Override
            public void onPlayerSortMove(int fromPosition, int toPosition) {

            }

            @Override
            public void onPlayerSortStart(ViewWrapper<FrameLayout> holder) {

            }

            @Override
            public int getGameType() {
                return gameSetting.GameType;
            }

            @Override
            public int getGamePlayType() {
                return gameSetting.GamePlayType;
            }

            @Override
            public HashMap<String, Object> getSettings() {
                return settings;
            }

            @Override
            public ArrayList<Map<String, String>> getPlayers() {
                return playerOptions;
            }

            @Override
            public ArrayList<String> getScoreOptions() {
                return scoreOptions;
            }

            // Builds a new list of display names from the hole objects on each call, such as "A 1"
            // for hole 1 of area A.
            @Override
            public ArrayList<String> getHoleOptions() {
                return (ArrayList<String>)holeOptions.stream().map(x->x.HoleAreaName).collect(Collectors.toList());
            }

            @Override
            public ArrayList<String> getBirdyOptions() {
                return birdyOptions;
            }

            @Override
            public ArrayList<String> getEagleOptions() {
                return eagleOptions;
            }

            @Override
            public ArrayList<String> getLetOptions() {
                return letOptions;
            }

            @Override
            public ArrayList<String> getMatchOptions() {
                return matchOptions;
            }

            @Override
            public ArrayList<String> getAddHoleOptions() {
                return addHoleOptions;
            }
        });
    }

    /**
     * Inflates the toolbar without a parent so the host listener can place it; the actions are
     * wired even when no listener is attached.
     */
    private void buildToolBar() {
        toobarView = getActivity().getLayoutInflater().inflate(R.layout.tool_scorecard_edit, null);
        if (mListener != null) {
            mListener.buildToolBar(toobarView, getString(R.string.actionbar_title_game_content));
        }
        addToolBarAction();
    }

    private void addToolBarAction() {

        toobarView.findViewById(R.id.action_back).setOnClickListener(v->{
            mListener.onBackPressed();
        });
        // The done action opens a dialog that cannot be cancelled, so it closes only through one
        // of its two buttons.
        toobarView.findViewById(R.id.action_done).setOnClickListener(v->{
            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setTitle("iCaddie")
                    .setMessage("請確認您的遊戲設定是否已完成，確認完畢後無法進行修改計分規則")
                    .setPositiveButton("確認", (dialog1, which) -> {
                        //計算HighTotal
                        int highTotalScore = 0;
                        // Takes the largest player total the helper computes, starting from 0, so
                        // totals of 2, 7 and 5 give 7, and all-negative totals leave 0.
                        for(int i=0;i< gameHelper.players.size();i++){
                            int total = gameHelper.getTotalAtPlayer(i);
                            if(total>highTotalScore){
                                highTotalScore = total;
                            }
                        }
                        // HighTotal is set before the setting is saved so the stored record
                        // carries it.
                        gameSetting.HighTotal = highTotalScore;

                        DBHelper.addnewGameInfo(gameSetting);
                        if (mListener != null) {
                            // The sync broadcast goes through the host, so it is skipped when no
                            // listener is attached.
                            mListener.sendBroadcast(new Intent("com.swing.icaddie.ACTION_SYNC"));
                        }
                        dialog1.dismiss();

                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        // Removes four back stack entries after saving; the dialog is dismissed
                        // first.
                        for(int i=0;i<4;i++){
                            fragmentManager.popBackStack();
                        }

                    })
                    .setNegativeButton("取消", (dialog1, which) -> {
                        dialog1.dismiss();
                    })
                    .create();
            dialog.setCancelable(false);
            dialog.show();
        });
    }

    /**
     * Builds the game title from GamePlayType 0 to 4. Types 3 and 4 append the GameType label in
     * parentheses: 0 is one-to-group, 1 is group-to-group and 2 is one-to-one. Any other play type
     * leaves the title empty.
     */
    private void buildGameInfo() {
        String dateTitle = "";
        if(gameSetting.GamePlayType==0){
            dateTitle = getString(R.string.game_1_name);
        }
        else if(gameSetting.GamePlayType==1){
            dateTitle = getString(R.string.game_2_name);
        }
        else if(gameSetting.GamePlayType==2){
            dateTitle = getString(R.string.game_3_name);
        }
        else if(gameSetting.GamePlayType==3){
            dateTitle = getString(R.string.game_4_name);
            if(gameSetting.GameType==0){
                dateTitle+="("+getString(R.string.game_type_one_to_group)+")";
            }
            else if(gameSetting.GameType==1){
                dateTitle+="("+getString(R.string.game_type_group_to_group)+")";
            }
            else if(gameSetting.GameType==2){
                dateTitle+="("+getString(R.string.game_type_one_to_one)+")";
            }
        }
        else if(gameSetting.GamePlayType==4){
            dateTitle = getString(R.string.game_5_name);
            if(gameSetting.GameType==0){
                dateTitle+="("+getString(R.string.game_type_one_to_group)+")";
            }
            else if(gameSetting.GameType==1){
                dateTitle+="("+getString(R.string.game_type_group_to_group)+")";
            }
            else if(gameSetting.GameType==2){
                dateTitle+="("+getString(R.string.game_type_one_to_one)+")";
            }
        }
        txt_game.setText(dateTitle);
        txt_date.setText(gameSetting.CreateDate);
    }

    private void buildGameData() {
        // The player list is stored as JSON in LocalId and decoded into maps of strings.
        playerOptions = new Gson().fromJson(new String(gameSetting.LocalId), new TypeToken<ArrayList<Map<String, String>>>() {
        }.getType());
        // Five fixed score ratio choices, from "1 : 10" to "1 : 50".
        scoreOptions = new ArrayList<>();
        scoreOptions.add("1 : 10");
        scoreOptions.add("1 : 20");
        scoreOptions.add("1 : 30");
        scoreOptions.add("1 : 40");
        scoreOptions.add("1 : 50");
        holeOptions = new ArrayList<>();
        // Numbers holes consecutively across areas. With two areas of nine holes each, SortIndex
        // runs 1 to 18, and the second area's first hole gets 10. HoleAreaName and SortIndex are
        // written on the model's own Hole objects.
        int index = 1;
        for(Area a : model.Area){
            for(Hole h : a.Hole){
                h.HoleAreaName = String.format("%s %s", a.Name,h.HoleName);
                h.SortIndex = index;
                holeOptions.add(h);
                index++;
            }
        }
        birdyOptions = new ArrayList<>();
        birdyOptions.add(" - ");
        birdyOptions.add("2 倍");
        eagleOptions = new ArrayList<>();
        eagleOptions.add(" - ");
        eagleOptions.add("5 倍");
        addHoleOptions = new ArrayList<>();
        addHoleOptions.add(" - ");
        addHoleOptions.add("低於標準桿+1洞");
        letOptions = new ArrayList<>();
        // Let options cover 0 to 20 strokes inclusive, 21 entries.
        for (int i = 0; i <= 20; i++) {
            letOptions.add(i + "桿");
        }
        matchOptions = new ArrayList<>();
        matchOptions.add("Match Play");
        matchOptions.add("Best Ball");
    }

    /**
     * The drawn header bitmap holds the row labels. The columns scroll horizontally in the
     * remaining screen width, which the adapter splits into three visible columns.
     */
    private void buildGameCard() {
        Bitmap headerBitmap = drawCardHeader();
        img_card_header.setImageBitmap(headerBitmap);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView_card.setLayoutManager(layoutManager);
        recyclerView_card.setAdapter(adapter_card);
        float cardWidth = CommonUtilities.getScreenWidth(getContext()) - getCardHeaderWidth();
        adapter_card.setData(cardWidth, getCardHeight(), playerOptions.size(), new GameCardContentAdapter.GameCardContentAdapterListener() {
            @Override
            public GameHelper getGameHelper() {
                return gameHelper;
            }

        });
    }

    /**
     * Builds the scoring helper from the decoded players, holes and game settings, then runs the
     * scoring routine for the chosen play type.
     */
    private void settingGameHelper() throws CloneNotSupportedException {
        cardScore = new ArrayList<>();
        // Walks players in list order and takes the first score whose LocalId matches the player's
        // "LocalId" string parsed as an integer. The clone() result is added, not the model's
        // entry. A player with no matching score is skipped, so cardScore can be shorter than the
        // player list.
        for(Map<String,String> p : playerOptions){
            for(UserCardScore s: model.Score){
                if(s.LocalId==Integer.valueOf(p.get("LocalId"))){
                    UserCardScore us = (UserCardScore)s.clone();
                    cardScore.add(us);
                    break;
                }
            }
        }
        Gson gson = new Gson();
        gameHelper = new GameHelper();
        gameHelper.GameType = gameSetting.GameType;
        gameHelper.GamePlayType = gameSetting.GamePlayType;
        // Group lists are stored as JSON bytes; each is decoded only when present, otherwise the
        // helper's own value is left as it is.
        if (gameSetting.Group_1!=null){
            String json = new String(gameSetting.Group_1);
            gameHelper.Group1 = gson.fromJson(json, new TypeToken<ArrayList<Integer>>() {}.getType());
        }
        if(gameSetting.Group_2!=null){
            String json = new String(gameSetting.Group_2);
            gameHelper.Group2 = gson.fromJson(json, new TypeToken<ArrayList<Integer>>() {}.getType());
        }
        gameHelper.players = playerOptions;
        gameHelper.cardScore = cardScore;
        gameHelper.holes = holeOptions;
        gameHelper.Eagle = gameSetting.Eagle;
        gameHelper.Birdie = gameSetting.Birdie;
        gameHelper.IsCarry = gameSetting.IsCarry;
        // The helper takes the match flag as 1 for true and 0 for false.
        gameHelper.IsMatch = gameSetting.IsMatch==true?1:0;
        gameHelper.GroupLet = gameSetting.Group_Lets;
        gameHelper.scoreLet = new ArrayList<>();
        gameHelper.InitialHole = gameSetting.InitialHole;
        gameHelper.Score = gameSetting.Score;
        if(gameSetting.Lets!=null){
            String json = new String(gameSetting.Lets);
            gameHelper.lets = gson.fromJson(json, new TypeToken<ArrayList<Map<String, Integer>>>() {}.getType());
        }
        // A card with ScoreCardId 0 is treated as a local card.
        gameHelper.IsLocalCard = model.ScoreCardId==0;
        // Earlier results are cleared before one scoring routine runs. Play types 0 to 2 each have
        // a single routine.
        gameHelper.clearGameScore();
        switch (gameSetting.GamePlayType) {
            case 0:
                gameHelper.processGame1Score();
                break;
            case 1:
                gameHelper.processGame2Score();
                break;
            case 2:
                gameHelper.processGame3Score();
                break;
            case 3:
                // For play types 3 and 4 the GameType picks the variant: 0 runs Score2, 1 runs
                // Score3 and 2 runs Score1. Other values run nothing.
                switch (gameSetting.GameType){
                    case 0:
                        gameHelper.processGame4Score2();
                        break;
                    case 1:
                        gameHelper.processGame4Score3();
                        break;
                    case 2:
                        gameHelper.processGame4Score1();
                        break;
                }
                break;
            case 4:
                switch (gameSetting.GameType){
                    case 0:
                        gameHelper.processGame5Score2();
                        break;
                    case 1:
                        gameHelper.processGame5Score3();
                        break;
                    case 2:
                        gameHelper.processGame5Score1();
                        break;
                }
                break;
        }

    }
    /**
     * Draws the fixed row-label column. Row 0 is HOLE, rows 1 and 2 are HDCP and PAR on a filled
     * band, and rows 3 onward hold player names. Rows past the last player stay blank.
     */
    private Bitmap drawCardHeader() {

        Bitmap bitmap = Bitmap.createBitmap(getCardHeaderWidth(), getCardHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(DEFAULT_HEADER_BACKGROUND_COLOR);
        // Seven rows in all: four player rows plus three header rows.
        int rowCount = getRowCount()+3;
        // The division is between ints and is done before the result becomes a float. A 588 px
        // bitmap gives 84 px rows, and any remainder is left unused at the bottom.
        float height = bitmap.getHeight() / rowCount;
        int padding = (int) CommonUtilities.convertDpToPixel(6, getContext());
        float headerTextSize = CommonUtilities.convertDpToPixel(TEXT_HEADER_SIZE, getContext());
        Paint cellPaint = new Paint();
        cellPaint.setStyle(Paint.Style.FILL);
        cellPaint.setAntiAlias(true);
        cellPaint.setTextSize(headerTextSize);
        cellPaint.setTextAlign(Paint.Align.CENTER);
        cellPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
        Paint linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        for (int i = 0; i < rowCount; i++) {
            String header;
            cellPaint.setColor(DEFAULT_TEXT_HEADER_COLOR);
            linePaint.setColor(DEFAULT_LINE_COLOR);
            switch (i){
                case 0:
                {
                    header = "HOLE";
                    cellPaint.setColor(HOLE_TEXT_HEADER_COLOR);
                }
                break;
                case 1: {
                    header = "HDCP";
                    cellPaint.setColor(PAR_TEXT_HEADER_COLOR);
                    linePaint.setColor(PAR_BACKGROUND_COLOR);
                    // The HDCP band stops one pixel short of the row bottom, where the separator
                    // strip is drawn.
                    int rowTop = (int) (i * height);
                    Rect cellRect = new Rect(0, rowTop,
                            bitmap.getWidth(), (int) (rowTop + height) - 1);
                    canvas.drawRect(cellRect, linePaint);
                }
                break;
                case 2: {
                    header = "PAR";
                    cellPaint.setColor(PAR_TEXT_HEADER_COLOR);
                    linePaint.setColor(PAR_BACKGROUND_COLOR);
                    int rowTop = (int) (i * height);
                    // The PAR band starts one pixel below the row top, just under the HDCP
                    // separator.
                    Rect cellRect = new Rect(0, rowTop + 1,
                            bitmap.getWidth(), (int) (rowTop + height));
                    canvas.drawRect(cellRect, linePaint);
                }
                break;
                default:{
                    int index = i-3;
                    // A header row with no matching player is drawn with an empty label.
                    header = index < playerOptions.size() ? playerOptions.get(index).get("PlayerName") : "";
                }
                break;
            }
            // Forces the default line color for the bottom separator of the last row.
            if(i== (rowCount-1)) {
                linePaint.setColor(DEFAULT_LINE_COLOR);
            }
            // Subtracting half of (descent + ascent) from the row's mid height puts the text
            // baseline where the glyphs are vertically centred in the row.
            int textYCoordinate = (int) ((height / 2) - ((cellPaint.descent() + cellPaint.ascent()) / 2));
            float textXCoordinate = getCardHeaderWidth() / 2;
            int rowTop = (int) (i * height);
            canvas.drawText(header, textXCoordinate, textYCoordinate + rowTop, cellPaint);
            // Each row ends with a one-pixel strip at its bottom edge. For the HDCP and PAR rows
            // it takes the band color, so the two bands join without a dark line.
            Rect lineRect = new Rect(0, (int)(height-1+rowTop),
                    bitmap.getWidth(), (int)(height+rowTop));
            canvas.drawRect(lineRect, linePaint);

        }
        return bitmap;
    }
    /**
     * Uses the same row count as drawCardHeader, so the header bitmap and the card columns have
     * equal height.
     */
    private int getCardHeight() {
        return (int) CommonUtilities.convertDpToPixel(ROW_HEIGHT*(getRowCount()+3), getContext());
    }

    private int getCardHeaderWidth() {
        return (int) CommonUtilities.convertDpToPixel(HEADER_WIDTH, getContext());
    }

    private int getRowCount() {
        return 4;
    }

    /**
     * Lays out the score card columns horizontally, each one a third of the space given to
     * setData, and fills every column from the shared GameHelper.
     */
    @EBean
    public static class GameCardContentAdapter extends RecyclerViewAdapterBase<Object, GameCardContentColumnView> {
        @RootContext
        Context context;
        protected GameCardContentAdapter.GameCardContentAdapterListener listener;
        private int width;
        private int height;
        private int playerCount;

        /**
         * Each column gets a third of the total width, so with 600 px left three columns of 200 px
         * are visible at once. setData must run before columns are bound, because binding calls
         * the listener.
         */
        public void setData(float totalWidth, int height, int playerCount, GameCardContentAdapter.GameCardContentAdapterListener listener) {

            this.width = (int) (totalWidth / 3);
            this.height = height;
            this.playerCount = playerCount;
            this.listener = listener;
            notifyDataSetChanged();
        }

        @Override
        protected GameCardContentColumnView onCreateItemView(ViewGroup parent, int viewType) {
            GameCardContentColumnView view = GameCardContentColumnView_.build(context);
            // Columns use the computed width and fill the parent's height.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(this.width, RecyclerView.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            return view;
        }

        @Override
        public void onBindViewHolder(ViewWrapper<GameCardContentColumnView> holder, int position) {
            // The column position is passed to bind so each column can pick its own data from the
            // helper.
            holder.getView().bind(listener.getGameHelper(),position, this.width, this.height, this.playerCount);
        }

        @Override
        public int getItemCount() {
            // The column count is fixed at 19 and does not depend on the number of holes or
            // players.
            return 19;
        }

        public interface GameCardContentAdapterListener {
            GameHelper getGameHelper();
        }
    }


}
