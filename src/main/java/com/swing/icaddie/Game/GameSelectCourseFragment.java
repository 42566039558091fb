/*
 * Shows the player's golf courses in a list for starting a game, lets the user filter by one of
 * six course groups or sort by last play date or play count, and opens the card-selection screen
 * for the tapped course. Each mode change goes through setQueryType, which keeps queryType and the
 * three filter buttons in step. It then goes through syncData, which clears the list, asks
 * DBHelper for rows matching the mode, and hands them to the adapter through onLoadCallback and
 * reloadData. The host activity, reached through mListener, supplies the toolbar, the overlay
 * views and navigation.
 */
package com.swing.icaddie.Game;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.icaddie.ParcelItem.GolfCourse;
import com.galrifen.libs.DBHelper;
import com.galrifen.libs.Preferences;
import com.pelvonia.ui.Base.RecyclerViewAdapterBase;
import com.pelvonia.ui.Base.ViewWrapper;
import com.pelvonia.ui.FilterButton_;
import com.pelvonia.ui.FilterSelectionView;
import com.pelvonia.ui.FilterSelectionView_;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.pelvonia.ui.ScoreCourseView;
import com.pelvonia.ui.ScoreCourseView_;
import com.pelvonia.ui.intro.IntroScoreCourseView;
import com.pelvonia.ui.intro.IntroScoreCourseView_;
import com.swing.icaddie.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class GameSelectCourseFragment extends Fragment {
    public static final String TAG = "GameSelectCourse";
    // BIND VIEW ======================================
    protected ViewGroup content;
    protected RecyclerView recyclerView;
    protected FrameLayout emptyView;
    /**
     * These views are assigned by the subclass in onViewChanged and set back to null in
     * onDestroyView, so they can only be used between those two points.
     */
    protected FilterButton_ btn_course, btn_last_date, btn_count;

    View toobarView;
    /**
     * Host activity callbacks, null when the attaching context does not implement the interface;
     * the lifecycle and toolbar calls that check for null are then skipped.
     */
    OnFragmentInteractionMainListener mListener;
    /**
     * Holds the rows currently shown by the adapter. syncData replaces it with a fresh empty list
     * and getScoreCardList replaces it again with the query result, so positions passed to
     * onItemClick index into whichever list was last loaded.
     */
    List<GolfCourse> dataList = new ArrayList<>();

    /**
     * Source-only annotation that limits queryType and setQueryType arguments to the four
     * constants below during lint checks; it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({QUERY_TYPE_FILTER_COURSE, QUERY_TYPE_ORDER_BY_LAST_DATE, QUERY_TYPE_ORDER_BY_PLAY_COUNT_DESC, QUERY_TYPE_ORDER_BY_PLAY_COUNT_ASC})
    private @interface QueryType {
    }

    private static final int QUERY_TYPE_FILTER_COURSE = 0;
    private static final int QUERY_TYPE_ORDER_BY_LAST_DATE = 1;
    private static final int QUERY_TYPE_ORDER_BY_PLAY_COUNT_DESC = 2;
    private static final int QUERY_TYPE_ORDER_BY_PLAY_COUNT_ASC = 3;

    @QueryType
    private int queryType;
    /**
     * Index into the six options of the filter popup. Only the filter-course query reads it, and
     * it is reset to 0 when the user enters that mode from another one.
     */
    private int filterCourseIndex;

    /**
     * All three buttons are cleared first, so exactly one shows as selected in any of the four
     * modes. The count button is shared by both play-count modes and differs only in the order
     * value it gets: 1 for descending and 0 for ascending.
     */
    private void setQueryType(@QueryType int queryType) {
        this.queryType = queryType;
        btn_course.setSelected(false);
        btn_last_date.setSelected(false);
        btn_count.setSelected(false);
        switch (queryType) {
            case QUERY_TYPE_FILTER_COURSE:
                btn_course.setSelected(true);
                break;
            case QUERY_TYPE_ORDER_BY_LAST_DATE:
                btn_last_date.setSelected(true);
                break;
            case QUERY_TYPE_ORDER_BY_PLAY_COUNT_DESC:
                btn_count.setOrderBy(1);
                btn_count.setSelected(true);
                break;
            case QUERY_TYPE_ORDER_BY_PLAY_COUNT_ASC:
                btn_count.setOrderBy(0);
                btn_count.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Stores gamePlayType in the fragment arguments through the builder. The subclass reads it
     * back in onCreate, and it is later passed on to the card-selection screen.
     */
    public static GameSelectCourseFragment newInstance(int gamePlayType) {
        return GameSelectCourseFragment_.builder().gamePlayType(gamePlayType).build();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Elevation is off only while this screen is resumed and restored in onPause. Both calls
        // are skipped when onAttach left mListener null.
        if (mListener != null) mListener.disableAppBarElevation();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mListener != null) mListener.enableAppBarElevation();
    }

    /**
     * Entry point for the sync-complete broadcast; it reloads with the current mode and filter and
     * does not reset them.
     */
    public void onSyncComplete() {
        syncData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // mListener is set only when the host implements the interface; otherwise it stays
            // null and no cast is attempted.
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {
            Log.e(getClass().getName(), context.toString() + " must implement OnFragmentInteractionMainListener");
        }
    }

    // EXTRA ==========================================
    int gamePlayType;

    // AFTER VIEW =====================================
    void afterViews() {
        // Runs once the views are bound. It sets up the buttons and the first query, wires the
        // clicks, hands the toolbar to the host, and shows the intro overlay while the stored help
        // flag is above 1.
        init();
        addListener();
        buildToolBar();
        if (Preferences.needShowHelp1 > 1) {
            showIntroView();
        }
    }

    private void init() {
        btn_course.setText(getString(R.string.action_filter_course));
        btn_last_date.setText(getString(R.string.action_order_by_last_date));
        btn_count.setText(getString(R.string.action_order_by_play_count));
        btn_course.setImageType(1);
        btn_last_date.setImageType(0);
        btn_count.setImageType(2);
        // Starts in filter-course mode on the first option, which getScoreCardList turns into a
        // query with filter index 0 ordered by LastDate DESC.
        this.filterCourseIndex = 0;
        setQueryType(QUERY_TYPE_FILTER_COURSE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView.setAdapter(adapter);
        syncData();
    }

    private void addListener() {

        // 篩選
        btn_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (queryType != QUERY_TYPE_FILTER_COURSE)    // 如果先前不是選球場，要回到初始
                    filterCourseIndex = 0;
                // The popup is shown and the list reloads right away with the current index;
                // picking an option later reloads again through onSelectedIndexChanged.
                setQueryType(QUERY_TYPE_FILTER_COURSE);
                showFilterSelectionView();
                syncData();
            }
        });
        // 上次打球
        btn_last_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the active last-date button again does nothing, whereas the count button
                // flips its direction.
                if (queryType == QUERY_TYPE_ORDER_BY_LAST_DATE)
                    return;
                setQueryType(QUERY_TYPE_ORDER_BY_LAST_DATE);
                syncData();
            }
        });
        // 次數
        btn_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the two count orders: from any other mode the first tap gives
                // descending, the next gives ascending, then descending again.
                if (queryType == QUERY_TYPE_ORDER_BY_PLAY_COUNT_DESC)
                    setQueryType(QUERY_TYPE_ORDER_BY_PLAY_COUNT_ASC);
                else
                    setQueryType(QUERY_TYPE_ORDER_BY_PLAY_COUNT_DESC);
                syncData();
            }
        });
        // ADAPTER
        adapter.setScoreCourseAdapterListener(new ScoreCourseAdapter.ScoreCourseAdapterListener() {
            @Override
            public void onItemClick(int position) {
                // position comes from the adapter's bind and indexes dataList, which is the same
                // list the adapter displays.
                GolfCourse golfCourse = dataList.get(position);
                mListener.changeFragment(GameSelectCardFragment.newInstance(golfCourse, gamePlayType));
            }
        });
    }

    private void showIntroView() {
        IntroScoreCourseView v = IntroScoreCourseView_.build(getContext());
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag to 1 (not above 1) keeps afterViews from showing the intro
                // again; the value is saved before the overlay is removed.
                Preferences.needShowHelp1 = 1;
                Preferences.saveConfig(getActivity());
                mListener.removeScreenView(v);
            }
        });
        mListener.addScreenView(v);
    }

    /**
     * Holds the most recently shown popup, so hideFilterSelectionView removes that same view from
     * the host.
     */
    FilterSelectionView filterSelectionView;

    private void showFilterSelectionView() {
        filterSelectionView = FilterSelectionView_.build(getContext());
        filterSelectionView.setHeadLine(getString(R.string.action_filter_course));
        // Points the popup arrow at the middle of the filter button; for example, a 240-pixel-wide
        // button gives an offset of 120.
        filterSelectionView.setArrowXOffset(btn_course.getWidth() / 2);
        // Tapping the popup's own background closes it without changing the filter.
        filterSelectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFilterSelectionView();
            }
        });
        filterSelectionView.setFilterSelectionListener(new FilterSelectionView.FilterSelectionListener() {
            @Override
            public ArrayList<String> getFilterOptions() {
                ArrayList<String> filters = new ArrayList<>();
                filters.add("全部");
                filters.add("推薦");
                filters.add("北");
                filters.add("中");
                filters.add("南");
                filters.add("東");
                return filters;
            }

            @Override
            public int geSelectedIndex() {
                return filterCourseIndex;
            }

            @Override
            public void onSelectedIndexChanged(int index) {
                // Stores the chosen option, which the filter-course query passes to DBHelper; for
                // example, choosing the third option sets the index to 2.
                filterCourseIndex = index;
                setQueryType(QUERY_TYPE_FILTER_COURSE);

                hideFilterSelectionView();
                syncData();
            }
        });
        mListener.addScreenView(filterSelectionView);
    }

    private void hideFilterSelectionView() {
        mListener.removeScreenView(filterSelectionView);
    }

    /*************************************************
     * SYNC DATA
     ******************************************/
    private void syncData() {
        // The list is cleared and the empty view hidden before querying, so stale rows and the
        // empty message are not shown while the load runs. Any exception here is printed and the
        // list stays empty.
        try {
            dataList = new ArrayList<GolfCourse>();
            emptyView.setVisibility(View.GONE);
            adapter.setItems(dataList);
            getScoreCardList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void getScoreCardList() {
        // Only filter-course mode uses filterCourseIndex. The other modes query with index 0 and
        // differ only in the sort clause, and an unknown mode falls back to LastDate DESC.
        switch (queryType) {
            case QUERY_TYPE_FILTER_COURSE:
                dataList = DBHelper.getGolfCourseByQuery(filterCourseIndex, "LastDate DESC");
                break;
            case QUERY_TYPE_ORDER_BY_LAST_DATE:
                dataList = DBHelper.getGolfCourseByQuery(0, "LastDate DESC");
                break;
            case QUERY_TYPE_ORDER_BY_PLAY_COUNT_DESC:
                dataList = DBHelper.getGolfCourseByQuery(0, "PlayCount DESC");
                break;
            case QUERY_TYPE_ORDER_BY_PLAY_COUNT_ASC:
                dataList = DBHelper.getGolfCourseByQuery(0, "PlayCount ASC");
                break;
            default:
                dataList = DBHelper.getGolfCourseByQuery(0, "LastDate DESC");
                break;
        }
        // Hands the loaded rows on; in the subclass this call is moved back to the UI thread after
        // the query runs on a background thread.
        onLoadCallback();
    }

    void onLoadCallback() {
        reloadData();
    }

    private void reloadData() {
        // emptyView is null once the view is destroyed, so a load that finishes after that point
        // does nothing.
        if (emptyView == null)
            return;
        // An empty result shows the empty view, and any rows hide it.
        emptyView.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.setItems(dataList);
    }

    /***********************************************
     * ADAPTER
     ***************************************/
    ScoreCourseAdapter adapter;

    /**
     * Adapter for the course rows. items comes from the base class and setItems replaces it as a
     * whole, while context is filled in by the subclass and used to build each row view.
     */
    public static class ScoreCourseAdapter extends RecyclerViewAdapterBase<GolfCourse, ScoreCourseView> {

        Context context;

        public void setItems(List<GolfCourse> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        private ScoreCourseAdapterListener listener;

        public void setScoreCourseAdapterListener(ScoreCourseAdapterListener listener) {
            this.listener = listener;
        }

        public interface ScoreCourseAdapterListener {
            void onItemClick(int pos);
        }

        public ScoreCourseAdapter() {
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        protected ScoreCourseView onCreateItemView(ViewGroup parent, int viewType) {
            return ScoreCourseView_.build(context);
        }

        @Override
        public void onBindViewHolder(ViewWrapper<ScoreCourseView> holder, int position) {
            ScoreCourseView v = holder.getView();
            // Rows get 4 on each side except at the outer edges, where the first row has top 0 and
            // the last has bottom 20. With three rows, row 0 gets 0/4, row 1 gets 4/4 and row 2
            // gets 4/20; a single row gets 0/20.
            if (position == 0) {
                v.setTopMargin(0);
            } else {
                v.setTopMargin(4);
            }
            if (position == items.size() - 1) {
                v.setBottomMargin(20);
            } else {
                v.setBottomMargin(4);
            }
            // A new click listener is set on every bind, replacing the one a recycled view held
            // for its earlier position.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onItemClick(position);
                }
            });
            v.bind(items.get(position));
        }
    }

    /***********************************************
     * TOOL BAR
     **************************************/
    private void buildToolBar() {
        // Inflated with no parent because the host places it in its own toolbar; the back action
        // is then wired on this view.
        toobarView = getActivity().getLayoutInflater().inflate(R.layout.tool_normal, null);
        if (mListener != null) {
            mListener.buildToolBar(toobarView, getString(R.string.actionbar_title_game));
        }
        addToolBarAction();
    }

    private void addToolBarAction() {
        toobarView.findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onBackPressed();
            }


        });
    }
}
