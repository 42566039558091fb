/*
 * Lists the score cards saved for one golf course and turns a tapped card into a game setup.
 * afterViews attaches the adapter, registers the row-click listener and builds the toolbar, while
 * syncData clears the list and calls getScoreCardList, which reads the cards through DBHelper,
 * fills each card's area label and hands the list to reloadData via onLoadCallback. A row tap
 * stores selectedCardIndex and opens a multi-select player dialog; depending on gamePlayType it
 * either checks a minimum player count and calls startGame, or first opens a single-select
 * game-type dialog. startGame reads selectedCardIndex, selectPlayers and selectedGameType and asks
 * the host to switch to the settings screen.
 */
package com.swing.icaddie.Game;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.icaddie.ParcelItem.GolfCourse;
import com.galrifen.icaddie.item.GameSetting;
import com.galrifen.icaddie.item.UserCard;
import com.galrifen.icaddie.item.UserCardScore;
import com.galrifen.libs.DBHelper;
import com.pelvonia.ui.Base.RecyclerViewAdapterBase;
import com.pelvonia.ui.Base.ViewWrapper;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.pelvonia.ui.ScoreCardSummaryView;
import com.pelvonia.ui.ScoreCardSummaryView_;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameSelectCardFragment extends BaseFragment {
    public static final String TAG = "GameSelectCardFragment";

    /**
     * The builder stores both values in the fragment's arguments bundle, and the fields below are
     * filled back from that bundle in onCreate, so they are restored if the system recreates the
     * fragment.
     */
    public static GameSelectCardFragment newInstance(GolfCourse model, int gamePlayType) {
        return GameSelectCardFragment_.builder().model(model).gamePlayType(gamePlayType).build();
    }

    //intial data
    GolfCourse model;
    /**
     * Play types 0 and 1 need at least 3 players, 2 needs at least 4, and any other value sends
     * the user to the game-type dialog instead.
     */
    int gamePlayType;

    //variable
    int selectedGameType = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the app bar elevation is restored whenever this screen stops
        // being in front.
        if (mListener != null) mListener.disableAppBarElevation();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mListener != null) mListener.enableAppBarElevation();
    }

    //db and adapter
    ScoreCardAdapter adapter;
    /**
     * Replaced with a new list on each load rather than cleared, and the adapter is pointed at the
     * new list through setItems.
     */
    ArrayList<UserCard> dataList = new ArrayList<>();

    //view
    protected ViewGroup content;
    protected RecyclerView recyclerView;
    protected FrameLayout emptyView;
    View toobarView;

    //listener
    OnFragmentInteractionMainListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The instanceof test keeps the cast from failing, so a host that does not implement the
        // interface leaves mListener null, and most uses below check for that.
        try {
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        }
        catch (ClassCastException e) {
            Log.e(getClass().getName(), context.toString()
                    + " must implement OnFragmentInteractionMainListener");
        }
    }

    /**
     * Runs once the views are bound; init must come first because it attaches the adapter that
     * addListener configures, and buildToolBar reads model.Name.
     */
    void afterViews() {
        //step 1: init
        init();
        //step 2: add listener
        addListener();

        //step 3: build tool bar
        buildToolBar();
    }

    private void init() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Loading starts only after the adapter is attached, so the result always has an adapter
        // to land in.
        syncData();
    }

    private void addListener() {
        adapter.setScoreCardAdapterListener(new ScoreCardAdapter.ScoreCardAdapterListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter position is kept so getOptionTitles and startGame read the same card
                // later.
                selectedCardIndex = position;
                showSelectPlayerDialog();
            }
        });
    }

    //region Load Data

    private void syncData() {
        // Starting with an empty list hides rows from an earlier load while the new one is in
        // flight, and hiding the empty view avoids a flash of the empty message before data
        // arrives.
        try {
            //init data
            dataList = new ArrayList<>();
            emptyView.setVisibility(View.GONE);
            adapter.setItems(dataList);

            //action sync
            getScoreCardList();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must not touch views, since the subclass runs it on a background thread; results reach the
     * UI only through onLoadCallback.
     */
    void getScoreCardList() {
        //get list scorecard
        ArrayList<UserCard> scoreCards = DBHelper.getScoreCardFromGolfCourse(getActivity(), model.ID);
        //get detail card
        for (UserCard userCard : scoreCards) {
            //set area name
            String areaName = "";
            // The label joins the first and last area names, e.g. areas [North, Middle, South]
            // give "North/South"; a card with fewer than two areas gets an empty label.
            if (userCard.Area.size() >= 2) {
                areaName = String.format("%s/%s",
                        userCard.Area.get(0).Name,
                        userCard.Area.get(userCard.Area.size() - 1).Name);
            }
            userCard.CardAreaName = areaName;
        }
        dataList = scoreCards;
        // Overridden by the subclass to run on the UI thread, where reloadData can safely touch
        // views.
        onLoadCallback();
    }

    void onLoadCallback() {
        reloadData();
    }

    private void reloadData() {
        // emptyView is cleared when the view is destroyed, so a load that finishes after that is
        // dropped rather than touching dead views.
        if (emptyView == null) {
            return;
        }
        // Empty list shows the empty placeholder; any cards hide it.
        emptyView.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.setItems(dataList);
    }

    //endregion

    //region Action

    /**
     * build tool bar
     */
    private void buildToolBar() {
        //build toolbar
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent because the host decides where the toolbar view goes through
        // buildToolBar.
        toobarView = inflater.inflate(R.layout.tool_normal, null);

        if (mListener != null) {
            mListener.buildToolBar(toobarView, model.Name);
        }

        addToolBarAction();
    }

    /**
     * add action into button in toolbar
     */
    private void addToolBarAction() {
        toobarView.findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBackPressed();
                }
            }
        });
    }

    ArrayList<Integer> selectPlayers;
    int selectedCardIndex;

    /**
     * show select player dialog
     */
    private void showSelectPlayerDialog() {
        // Reset on every card tap so choices for a previous card never carry over;
        // getSelectIndexes hands this same list to the dialog, and onDialogDoneClick and startGame
        // read it back.
        selectPlayers = new ArrayList<>();
        showSelectDialog(new GameSelectFragment.GameSelectFragmentListener() {
            @Override
            public String getDialogTitle() {
                return getString(R.string.game_select_player);
            }

            @Override
            public String getDialogHint() {
                return null;
            }

            @Override
            public boolean isSingleSelect() {
                return false;
            }

            @Override
            public ArrayList<Integer> getSelectIndexes() {
                if (selectPlayers == null) {
                    selectPlayers = new ArrayList<>();
                }
                return selectPlayers;
            }

            @Override
            public void onDialogSelectionChange(ArrayList<Integer> selectedIndexes) {

            }

            @Override
            public ArrayList<String> getOptionTitles() {
                //init data items
                UserCard userCard = dataList.get(selectedCardIndex);
                ArrayList<String> titles = new ArrayList<>();
                // Options follow the card's Score order, so option index i maps to
                // userCard.Score.get(i) in startGame.
                for (UserCardScore score : userCard.Score) {
                    titles.add(score.PlayerName);
                }

                return titles;
            }

            @Override
            public void onDialogCancelClick(DialogFragment dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDialogDoneClick(DialogFragment dialog, ArrayList<Integer> selectedIndexes) {
                // The dialog is closed before validation, so after a warning toast the user must
                // tap the card again to retry.
                dialog.dismiss();
                if (selectPlayers.size() == 0) {
                    showToast(getString(R.string.game_select_player));
                    return;
                }

                //limit player
                if (gamePlayType == 0 || gamePlayType == 1) {
                    // For example play type 1 with 2 players shows the three-player warning and no
                    // game starts.
                    if (selectPlayers.size() < 3) {
                        showToast(getString(R.string.game_limit_player_3));
                        return;
                    }

                    startGame();
                }
                else if (gamePlayType == 2) {
                    if (selectPlayers.size() < 4) {
                        showToast(getString(R.string.game_limit_player_4));
                        return;
                    }

                    startGame();
                }
                else {
                    // Other play types need a game type first; that dialog applies its own player
                    // limit.
                    showSelectTypeDialog();
                }
            }
        });
    }

    /**
     * Any dialog with the same tag is removed before a new one is shown, and setCancelable(false)
     * means only the Cancel or Done buttons close it.
     */
    private void showSelectDialog(GameSelectFragment.GameSelectFragmentListener listenter) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment prev =
                getFragmentManager().findFragmentByTag(GameSelectFragment.class.getName());
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        GameSelectFragment gameSelectFragment = GameSelectFragment_.builder().build();
        gameSelectFragment.setCancelable(false);
        gameSelectFragment.setGameSelectFragmentListener(listenter);
        gameSelectFragment.show(ft, GameSelectFragment.class.getName());
    }

    /**
     * show select game type dialog
     */
    private void showSelectTypeDialog() {
        showSelectDialog(new GameSelectFragment.GameSelectFragmentListener() {
            @Override
            public String getDialogTitle() {
                return getString(R.string.game_select_type);
            }

            @Override
            public String getDialogHint() {
                return null;
            }

            @Override
            public boolean isSingleSelect() {
                // Exactly one game type can be chosen, and index 0 starts preselected.
                return true;
            }

            @Override
            public ArrayList<Integer> getSelectIndexes() {
                ArrayList<Integer> indexes = new ArrayList<>();
                indexes.add(0);
                return indexes;
            }

            @Override
            public void onDialogSelectionChange(ArrayList<Integer> selectedIndexes) {

            }

            @Override
            public ArrayList<String> getOptionTitles() {
                //init data items
                ArrayList<String> gameTypes = new ArrayList<>();

                // The order fixes the index saved as selectedGameType: 0 is one-to-group, 1
                // group-to-group, 2 one-to-one.
                gameTypes.add(getString(R.string.game_type_one_to_group));
                gameTypes.add(getString(R.string.game_type_group_to_group));
                gameTypes.add(getString(R.string.game_type_one_to_one));

                return gameTypes;
            }

            @Override
            public void onDialogCancelClick(DialogFragment dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDialogDoneClick(DialogFragment dialog, ArrayList<Integer> selectedIndexes) {
                // Done does nothing unless exactly one option is chosen, and the dialog stays
                // open.
                if (selectedIndexes.size() != 1) {
                    return;
                }

                dialog.dismiss();
                selectedGameType = selectedIndexes.get(0);

                //at least 4 players for group to group
                if (selectedGameType == 1 && selectPlayers.size() < 4) {
                    // Group-to-group with 3 players shows the four-player warning; the other two
                    // types accept any non-empty selection.
                    showToast(getString(R.string.game_limit_player_4));
                    return;
                }

                startGame();
            }
        });
    }

    private void startGame() {
        // Relies on selectedCardIndex and selectPlayers set by the preceding dialogs.
        UserCard userCard = dataList.get(selectedCardIndex);

        //build arraylist send
        ArrayList<Map<String, String>> players = new ArrayList<>();
        GameSetting gameSetting = new GameSetting();
        for (int index : selectPlayers) {
            UserCardScore score = userCard.Score.get(index);
            // Each player becomes a map of three strings: name, local id and card id.
            Map<String, String> player = new HashMap<>();
            player.put("PlayerName", score.PlayerName);
            player.put("LocalId", String.valueOf(score.LocalId));
            player.put("LocalCardId", String.valueOf(score.LocalCardId));
            players.add(player);
        }

        //setting
        gameSetting.LocalCardId = userCard.LocalId;
        // Holds the index last chosen in the type dialog, 0 until one is chosen.
        gameSetting.GameType = selectedGameType;
        gameSetting.GamePlayType = gamePlayType;

        Fragment fragment = GameSettingsFragment_.builder()
                .model(userCard)
                .selectPlayer(players)
                .gameSetting(gameSetting)
                .build();
        // The host swaps in the settings screen, passing the card, the player maps and the
        // setting.
        mListener.changeFragment(fragment);
    }

    //endregion

    //region Adapter

    public static class ScoreCardAdapter extends RecyclerViewAdapterBase<UserCard, ScoreCardSummaryView> {
        /**
         * Set through ScoreCardAdapter_'s init_ and used to build each row view.
         */
        Context context;

        /**
         * Replaces the list reference and redraws every row, since no finer change is known.
         */
        public void setItems(List<UserCard> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        protected ScoreCardSummaryView onCreateItemView(ViewGroup parent, int viewType) {
            //get view
            ScoreCardSummaryView view = ScoreCardSummaryView_.build(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @Override
        public void onBindViewHolder(ViewWrapper<ScoreCardSummaryView> holder, final int position) {
            ScoreCardSummaryView item = holder.getView();
            // The listener is reattached on every bind so it always reports this row's current
            // position.
            item.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            // Binding after the listener means the row shows the card at the same position the
            // click reports.
            item.bind(items.get(position));
        }

        private ScoreCardAdapterListener listener;

        public void setScoreCardAdapterListener(ScoreCardAdapterListener listener) {
            this.listener = listener;
        }

        public interface ScoreCardAdapterListener {
            void onItemClick(int position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    //endregion
}
