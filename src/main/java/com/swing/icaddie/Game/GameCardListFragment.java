/*
 * Builds and shows a list of saved game score cards for one course, recomputing each card's
 * results from its stored score card and game settings. When views are bound, init selects the
 * unfiltered query, attaches GameCardAdapter and calls syncData. syncData resets the list and runs
 * getGameCardList, which builds one map per GameSetting in model and hands the list to the adapter
 * through onLoadCallback and reloadData. The filter button, sort button, filter popup and refresh
 * notice each change queryType or filterCourseIndex and call syncData again. The host activity,
 * reached through mListener, supplies the action bar, bottom sheet menu and overlay views.
 */
package com.swing.icaddie.Game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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
import com.pelvonia.ui.FilterButton_;
import com.pelvonia.ui.FilterSelectionView;
import com.pelvonia.ui.FilterSelectionView_;
import com.pelvonia.ui.Game.GameCardView;
import com.pelvonia.ui.Game.GameCardView_;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.swing.icaddie.MainActivity;
import com.swing.icaddie.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class GameCardListFragment extends Fragment {
    public static final String TAG = "GameCardListFragment";

    @ViewById(R.id.content)
    protected ViewGroup content;

    @ViewById(R.id.emptyView)
    protected FrameLayout emptyView;

    @ViewById(R.id.recyclerView)
    protected RecyclerView recyclerView;

    @ViewById
    protected TextView action_title;

    @ViewById
    protected Button action_back;

    @ViewById
    protected Button action_add;

    @ViewById
    protected ImageView img_course;

    @ViewById
    protected TextView txt_course;

    @ViewById
    protected TextView txt_date;

    @ViewById
    protected TextView txt_count;

    @ViewById
    protected TextView txt_record_update;

    @ViewById
    protected FilterButton_ btn_last_date;

    @ViewById
    protected FilterButton_ btn_filter;

    @Bean
    GameCardAdapter adapter;

    /**
     * Query modes: ORDER_BY_LAST_DATE applies no filter and keeps model order, while FILTER_GAME
     * keeps only settings whose GamePlayType matches filterCourseIndex; the IntDef limits
     * queryType to these two values at lint time.
     */
    private static final int QUERY_TYPE_ORDER_BY_LAST_DATE = 0;
    private static final int QUERY_TYPE_FILTER_GAME = 1;
    @IntDef({QUERY_TYPE_ORDER_BY_LAST_DATE, QUERY_TYPE_FILTER_GAME})
    @Retention(RetentionPolicy.SOURCE)
    private @interface QueryType {}

    /**
     * Saved across recreation, but init sets it back to ORDER_BY_LAST_DATE each time views are
     * bound.
     */
    @InstanceState
    @QueryType
    private int queryType;

    /**
     * Selected row of the filter popup: 0 keeps every game, and any other index n keeps settings
     * with GamePlayType n - 1.
     */
    @InstanceState
    private int filterCourseIndex;

    /**
     * One map per shown card, with keys GameSetting, GameScore, GameHole, GameCardScore,
     * GamePlayer, scrollX and per-player totals; syncData replaces it with a new list, and the
     * adapter holds the same reference.
     */
    List<Map<String, Object>> dataList = new ArrayList<>();

    /**
     * Filled from fragment arguments by newInstance; updateCourseInfo reads the course cover and
     * name from its first element only.
     */
    @FragmentArg
    ArrayList<GameSetting> model;

    /**
     * Told about each deleted game, so it must be set before the delete action is used.
     */
    private GameRecordCardFragment parentFragment;
    View toobarView;

    FilterSelectionView filterSelectionView;

    public void setGameRecordCardFragment(GameRecordCardFragment fragment) {
        this.parentFragment = fragment;
    }

    /**
     * Clears both buttons before selecting one, so exactly one is highlighted for a known type;
     * needs the buttons already bound.
     */
    private void setQueryType(@QueryType int queryType) {
        this.queryType = queryType;
        this.btn_last_date.setSelected(false);
        this.btn_filter.setSelected(false);

        switch (queryType) {
            case QUERY_TYPE_ORDER_BY_LAST_DATE:
                this.btn_last_date.setSelected(true);
                break;
            case QUERY_TYPE_FILTER_GAME:
                this.btn_filter.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Goes through the generated builder so model is stored as a fragment argument and restored
     * with the fragment.
     */
    public static GameCardListFragment newInstance(ArrayList<GameSetting> model) {
        GameCardListFragment fragment = GameCardListFragment_.builder().model(model).build();
        return fragment;
    }

    public GameCardListFragment() {
        // Required empty public constructor
    }

    /**
     * Hides the host action bar while this list is visible, because the layout has its own title
     * bar with back and add buttons.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mListener != null) this.mListener.hideActionBar();
    }

    /**
     * Gives the action bar back when another screen takes over.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mListener != null) this.mListener.showActionBar();
    }

    /**
     * Only shows the update notice; the list is reloaded when the user taps it.
     */
    public void onSyncComplete() {
        this.txt_record_update.setVisibility(View.VISIBLE);
    }

    OnFragmentInteractionMainListener mListener;
    /**
     * mListener is set only when the host implements the interface; otherwise it stays null, and
     * the resume, pause and back handlers check for that.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (final ClassCastException e) {
            Log.e(this.getClass().getName(), context.toString() + " must implement OnFragmentInteractionMainListener");
        }
    }

    @AfterViews
    void afterViews() {
        // init must run first, because the adapter listener set in addListener needs the injected
        // adapter and the buttons need their text and state.
        init();
        addListener();
    }

    /**
     * Sets the default filter state before the adapter is attached and data loaded, so the first
     * load runs in the unfiltered mode.
     */
    private void init() {
        this.action_title.setText(getString(R.string.actionbar_title_game_record));
        this.btn_filter.setText(getString(R.string.action_filter_game));
        this.btn_last_date.setText(getString(R.string.action_order_by_last_date));

        this.btn_filter.setImageType(1);
        this.btn_last_date.setImageType(0);

        this.filterCourseIndex = 0;
        this.setQueryType(QUERY_TYPE_ORDER_BY_LAST_DATE);

        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.recyclerView.setAdapter(adapter);

        updateCourseInfo();
        syncData();
    }

    /**
     * With an empty model nothing changes, and the cover image is loaded only when its string is
     * non-empty, so the view keeps its default picture.
     */
    public void updateCourseInfo() {
        if (model.size() > 0) {
            if (model.get(0).Cover.length() > 0) {
                Glide.with(getActivity())
                        .load(model.get(0).Cover)
                        .into(this.img_course);
            }
            this.txt_course.setText(model.get(0).Name);
        }
    }

    private void addListener() {
        this.action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onBackPressed();
                }
            }
        });

        this.action_add.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectGameDialog();
            }
        });

        // Entering filter mode from the other mode resets the choice to 0 (all games), while
        // tapping again keeps the earlier choice; the list reloads at once and the popup stays
        // open for a new pick.
        this.btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (queryType != QUERY_TYPE_FILTER_GAME) {
                    filterCourseIndex = 0;
                }
                setQueryType(QUERY_TYPE_FILTER_GAME);
                showFilterSelectionView();
                syncData();
            }
        });

        // A tap on the already selected mode is ignored, so no needless reload.
        this.btn_last_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (queryType == QUERY_TYPE_ORDER_BY_LAST_DATE) {
                    return;
                }
                setQueryType(QUERY_TYPE_ORDER_BY_LAST_DATE);
                syncData();
            }
        });

        adapter.setScoreCardAdapterListener(new GameCardAdapter.GameCardAdapterListener() {
            @Override
            public void onMoreClick(int position) {
                // The adapter position indexes dataList directly, since the adapter shows that
                // same list.
                GameSetting gameSetting = (GameSetting) dataList.get(position).get("GameSetting");
                showGameCardActions(gameSetting.GameID, position);
            }
        });

        this.txt_record_update.setOnClickListener(v -> {
            this.txt_record_update.setVisibility(View.GONE);
            syncData();
        });
    }

    /**
     * The menu has one action, so position 0 is the delete action and getBottomSheetMenuType marks
     * it with type 1.
     */
    private void showGameCardActions(String gameID, int dataIndex) {
        ArrayList<String> actions = new ArrayList<String>();
        actions.add(getString(R.string.action_delete_gamecard));

        mListener.showBottomSheetMenu(actions, new MainActivity.BottomSheetMenuAdapterListener() {
            @Override
            public void onItemClick(int position) {
                mListener.hideBottomSheetMenu();
                switch (position) {
                    case 0:
                        // The confirm dialog cannot be dismissed by tapping outside, so the user
                        // must choose one of its two buttons.
                        AlertDialog dlg = new AlertDialog.Builder(getContext())
                                .setMessage("確定刪除遊戲成績卡?")
                                .setTitle("iCaddie")
                                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Order matters: the game is removed from storage, then
                                        // from dataList, then reloadData refreshes the empty view
                                        // and adapter, and last the parent fragment is told about
                                        // the removed game.
                                        DBHelper.removeGameInfo(gameID);
                                        dataList.remove(dataIndex);
                                        reloadData();

                                        parentFragment.removeGame(gameID);
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancel only redraws the list; nothing is removed.
                                        adapter.notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                })
                                .create();
                        dlg.setCancelable(false);
                        dlg.show();
                        break;
                }
            }

            @Override
            public int getBottomSheetMenuType(int index) {
                // Index 0 (delete) gets menu type 1; every other index gets type 0.
                if (index == 0)
                    return 1;
                else
                    return 0;
            }
        });
    }

    private void showFilterSelectionView() {
        // A new popup is built on every call, and filterSelectionView always holds the latest one,
        // which hideFilterSelectionView removes.
        filterSelectionView = FilterSelectionView_.build(getContext());
        filterSelectionView.setViewYOffset((int) CommonUtilities.convertDpToPixel(94, getContext()));
        filterSelectionView.setHeadLine(getString(R.string.action_filter_game));
        // Places the popup arrow one and a half filter-button widths from the left; a 120 px wide
        // button gives an offset of 180 px.
        filterSelectionView.setArrowXOffset(btn_filter.getWidth() * 3 / 2);

        // Tapping the popup area outside any option closes it without changing the filter.
        filterSelectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFilterSelectionView();
            }
        });

        filterSelectionView.setFilterSelectionListener(new FilterSelectionView.FilterSelectionListener() {
            @Override
            public ArrayList<String> getFilterOptions() {
                // Option order defines the filter index: 0 is all games and 1 to 5 map to
                // GamePlayType 0 to 4, matching the check in getGameCardList.
                ArrayList<String> data = new ArrayList<String>();
                data.add("全部");
                data.add(getString(R.string.game_1_name));
                data.add(getString(R.string.game_2_name));
                data.add(getString(R.string.game_3_name));
                data.add(getString(R.string.game_4_name));
                data.add(getString(R.string.game_5_name));
                return data;
            }

            @Override
            public int geSelectedIndex() {
                return filterCourseIndex;

            }

            // Picking an option stores its index, keeps filter mode, closes the popup and rebuilds
            // the list.
            @Override
            public void onSelectedIndexChanged(int index) {
                filterCourseIndex = index;
                setQueryType(QUERY_TYPE_FILTER_GAME);
                hideFilterSelectionView();
                syncData();
            }
        });

        mListener.addScreenView(filterSelectionView);
    }

    private void hideFilterSelectionView() {
        mListener.removeScreenView(filterSelectionView);
    }

    /**
     * The adapter gets the new empty list and the empty view is hidden before loading, so stale
     * cards vanish at once; any exception while loading is printed and the list stays as it is.
     */
    private void syncData() {
        try {
            dataList = new ArrayList<Map<String, Object>>();
            this.emptyView.setVisibility(View.GONE);
            adapter.setItems(dataList);
            getGameCardList();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * For each GameSetting it loads the score card, rebuilds a GameHelper from the stored
     * settings, runs that game type's scoring, and stores copies of the results with per-player
     * totals; a CloneNotSupportedException stops the loop, yet onLoadCallback still shows the
     * entries built so far.
     */
    protected void getGameCardList() {
        dataList.clear();

        try {
            GameSetting gameSetting;
            for (int index = 0; index < model.size(); index++) {
                gameSetting = model.get(index);
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("GameSetting", gameSetting);
                // Filter index 0 means all games; other indexes are GamePlayType + 1
                if (this.queryType == QUERY_TYPE_FILTER_GAME) {
                    // With filterCourseIndex 3 only settings with GamePlayType 2 pass; index 0
                    // passes all of them.
                    if (this.filterCourseIndex != 0) {
                        if (this.filterCourseIndex - 1 != gameSetting.GamePlayType) {
                            continue;
                        }
                    }
                }

                GameHelper gameHelper = new GameHelper();
                gameHelper.GameType = gameSetting.GameType;
                gameHelper.GamePlayType = gameSetting.GamePlayType;
                gameHelper.InitialHole = gameSetting.InitialHole;
                gameHelper.players = new ArrayList<Map<String, String>>();
                gameHelper.cardScore = new ArrayList<UserCardScore>();
                gameHelper.holes = new ArrayList<Hole>();

                // The stored score card is fetched by the setting's LocalCardId and supplies the
                // holes and the players' scores.
                UserCard score = DBHelper.getScoreCardFromLocalId(getContext(), gameSetting.LocalCardId);
                ArrayList<Hole> holes = new ArrayList<>();
                // Holes are numbered from 1 across areas in order, so two areas of nine holes give
                // SortIndex 1 to 18, and each hole's label joins area name and hole name with a
                // space.
                int index2 = 1;
                for (Area area : score.Area) {
                    for (Hole hole : area.Hole) {
                        hole.HoleAreaName = String.format("%s %s", area.Name, hole.HoleName);
                        hole.SortIndex = index2++;
                        holes.add(hole);
                    }
                }
                gameHelper.holes = holes;

                Gson gson = new Gson();
                // LocalId holds a JSON array of player maps, each read below by its LocalId and
                // PlayerName keys.
                ArrayList<Map<String, String>> players = gson.fromJson(new String(gameSetting.LocalId), new TypeToken<ArrayList<Map<String, String>>>() {
                }.getType());
                List<UserCardScore> scores;
                for (Map<String, String> player : players) {
                    // Matches a player's score by LocalId first and falls back to PlayerName; a
                    // player with no match adds no entry, so cardScore can be shorter than
                    // players.
                    scores = score.Score.stream().filter(p -> p.LocalId == Integer.valueOf(player.get("LocalId"))).collect(Collectors.toList());
                    if (scores.size() > 0)
                        gameHelper.cardScore.add((UserCardScore) scores.get(0).clone());
                    else {
                        scores = score.Score.stream().filter(p -> p.PlayerName.equals(player.get("PlayerName"))).collect(Collectors.toList());
                        if (scores.size() > 0)
                            gameHelper.cardScore.add((UserCardScore) scores.get(0).clone());
                    }
                }
                gameHelper.players = players;

                gameHelper.Eagle = gameSetting.Eagle;
                gameHelper.Birdie = gameSetting.Birdie;
                gameHelper.IsCarry = gameSetting.IsCarry;
                // GameHelper keeps the match flag as an int, 1 for true and 0 for false.
                gameHelper.IsMatch = gameSetting.IsMatch ? 1 : 0;
                // Group_1, Group_2 and Lets are parsed only when present; when one is null the
                // helper keeps whatever value it already has.
                if (gameSetting.Group_1 != null)
                    gameHelper.Group1 = gson.fromJson(new String(gameSetting.Group_1), new TypeToken<ArrayList<Integer>>() {
                    }.getType());
                if (gameSetting.Group_2 != null)
                    gameHelper.Group2 = gson.fromJson(new String(gameSetting.Group_2), new TypeToken<ArrayList<Integer>>() {
                    }.getType());
                gameHelper.GroupLet = gameSetting.Group_Lets;
                gameHelper.scoreLet = new ArrayList<Integer>();
                gameHelper.Score = gameSetting.Score;
                if (gameSetting.Lets != null)
                    gameHelper.lets = gson.fromJson(new String(gameSetting.Lets), new TypeToken<ArrayList<Map<String, Integer>>>() {
                    }.getType());

                // A card with ScoreCardId 0 is counted as a local card.
                gameHelper.IsLocalCard = score.ScoreCardId == 0;
                // Results are cleared before one scoring routine fills them.
                gameHelper.clearGameScore();
                // Play types 0 to 2 each have one routine; types 3 and 4 choose by GameType, with
                // 0, 1 and 2 mapping to the Score2, Score3 and Score1 routines, and any other
                // value leaves the cleared results.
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
                        switch (gameSetting.GameType) {
                            case 0:
                                gameHelper.processGame4Score2();
                                break;
                            case 1:
                                gameHelper.processGame4Score3();
                                break;
                            case 2:
                                gameHelper.processGame4Score1();
                                break;
                            default:
                                break;
                        }
                        break;
                    case 4:
                        switch (gameSetting.GameType) {
                            case 0:
                                gameHelper.processGame5Score2();
                                break;
                            case 1:
                                gameHelper.processGame5Score3();
                                break;
                            case 2:
                                gameHelper.processGame5Score1();
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }

                // Stores clones of the helper's results in the card's map; scrollX starts at 0 for
                // each freshly built card.
                data.put("GameScore", gameHelper.gameScore.clone());
                data.put("GameHole", gameHelper.gameHole.clone());
                data.put("GameCardScore", gameHelper.cardScore.clone());
                data.put("GamePlayer", players);
                data.put("scrollX", 0);

                int total;
                int area1Total;
                int area2Total;
                // Totals are keyed by player index, so three players give Total0 to Total2,
                // Area1Total0 to Area1Total2 and Area2Total0 to Area2Total2.
                for (int i = 0 ; i < gameHelper.players.size() ; i++) {
                    total = gameHelper.getTotalAtPlayer(i);
                    area1Total = gameHelper.getArea1AtPlayer(i);
                    area2Total = gameHelper.getArea2AtPlayer(i);
                    data.put(String.format("Total%d", i), total);
                    data.put(String.format("Area1Total%d", i), area1Total);
                    data.put(String.format("Area2Total%d", i), area2Total);
                }

                dataList.add(data);
            }
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        onLoadCallback();
    }

    /**
     * The generated subclass runs this on the UI thread, so the views are updated there whatever
     * thread built the list.
     */
    @UiThread
    void onLoadCallback() {
        reloadData();
    }

    /**
     * The empty view shows only when no card survived the filter; the adapter then redraws from
     * the same list.
     */
    private void reloadData() {
        this.emptyView.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.setItems(dataList);
    }

    /**
     * Opens a single-select dialog with nothing preselected and its option titles taken from the
     * game start string array; both the done and cancel handlers dismiss it.
     */
    private void showSelectGameDialog() {
        this.showSelectDialog(new GameSelectFragment.GameSelectFragmentListener() {
            @Override
            public String getDialogTitle() {
                return getString(R.string.game_select_player);
            }

            @Override
            public String getDialogHint() {
                return getString(R.string.game_play_hint);
            }

            @Override
            public ArrayList<Integer> getSelectIndexes() {
                return new ArrayList<Integer>();
            }

            @Override
            public ArrayList<String> getOptionTitles() {
                ArrayList<String> titles = new ArrayList<String>();
                String[] startArr = getResources().getStringArray(R.array.game_start_array);
                for(int i = 0 ; i < startArr.length ; i++) {
                    titles.add(startArr[i]);
                }
                return titles;
            }

            @Override
            public void onDialogSelectionChange(ArrayList<Integer> newSelections) {
            }

            @Override
            public void onDialogCancelClick(DialogFragment dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDialogDoneClick(DialogFragment dialog, ArrayList<Integer> selectionIndexes) {
                dialog.dismiss();
            }

            @Override
            public boolean isSingleSelect() {
                return true;
            }
        });
    }

    /**
     * A dialog already showing under the same tag is removed first, and the transaction is added
     * to the back stack so back can unwind it.
     */
    private void showSelectDialog(GameSelectFragment.GameSelectFragmentListener listener) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(GameSelectFragment.class.getName());
        if (prev != null)
            fragmentTransaction.remove(prev);
        fragmentTransaction.addToBackStack(null);

        GameSelectFragment dialog = GameSelectFragment_.builder().build();
        dialog.setCancelable(false);
        dialog.setGameSelectFragmentListener(listener);
        dialog.show(fragmentTransaction, GameSelectFragment.class.getName());
    }

    /**
     * Injected bean that draws one GameCardView per map in items, using the root context to build
     * views.
     */
    @EBean
    public static class GameCardAdapter extends RecyclerViewAdapterBase<Map<String, Object>, GameCardView> {
        @RootContext
        Context context;

        protected List<Map<String, Object>> items = new ArrayList<>();

        /**
         * Keeps the given list itself rather than a copy, so later changes to that list appear
         * after the next notify.
         */
        public void setItems(List<Map<String, Object>> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        private GameCardAdapterListener listener;
        public void setScoreCardAdapterListener(GameCardAdapterListener listener) {
            this.listener = listener;
        }

        public interface GameCardAdapterListener {
            void onMoreClick(int position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        protected GameCardView onCreateItemView(ViewGroup viewGroup, int i) {
            return GameCardView_.build(context);
        }

        /**
         * Every card gets a top margin of 6 and a bottom margin of 4, except the last, which gets
         * 6; the more button reports the position captured when the view was bound.
         */
        @Override
        public void onBindViewHolder(final ViewWrapper<GameCardView> holder, final int position) {
            GameCardView view = holder.getView();
            view.setTopMargin(6);
            if (position == items.size() - 1)
                view.setBottomMargin(6);
            else
                view.setBottomMargin(4);
            view.btn_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick(position);
                    }
                }
            });
            view.bind(items.get(position), position);
        }

        @Override
        public void onViewRecycled(ViewWrapper<GameCardView> holder) {
            super.onViewRecycled(holder);
            GameCardView view = holder.getView();
            view.unbind();
        }
    }
}
