/*
 * Lists golf courses from the local database, either filtered by a region option or sorted by last
 * play date or play count. AndroidAnnotations injects the views and calls afterViews, which starts
 * in filter mode at index 0, loads the list, wires the buttons and builds the toolbar. Each button
 * changes queryType through setQueryType, which also updates the button highlights, then syncData
 * queries DBHelper and reloadData pushes the result to the adapter and toggles the empty view. The
 * host, as OnFragmentInteractionMainListener, supplies the toolbar, overlay views and navigation;
 * tapping a row opens that course's score card view.
 */
package com.swing.icaddie.ScoreCard;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.icaddie.ParcelItem.GolfCourse;
import com.galrifen.icaddie.item.UserCard;
import com.galrifen.libs.CommonUtilities;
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.ViewById;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ScoreCardCourseFragment extends Fragment {
    public static final String TAG = "ScoreCardListFragment";

    /**
     * Restricts setQueryType arguments to the four constants through lint checks; it has source
     * retention only and does not exist at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {QUERY_TYPE_FILTER_COURSE, QUERY_TYPE_ORDER_BY_LAST_DATE, QUERY_TYPE_ORDER_BY_PLAY_COUNT_DESC, QUERY_TYPE_ORDER_BY_PLAY_COUNT_ASC})
    private @interface QueryType {
    }

    private static final int QUERY_TYPE_FILTER_COURSE = 0;
    private static final int QUERY_TYPE_ORDER_BY_LAST_DATE = 1;
    private static final int QUERY_TYPE_ORDER_BY_PLAY_COUNT_DESC = 2;
    private static final int QUERY_TYPE_ORDER_BY_PLAY_COUNT_ASC = 3;

    @ViewById(resName = "content")
    protected ViewGroup content;
    @ViewById(resName = "recyclerView")
    protected RecyclerView recyclerView;
    @ViewById(resName = "emptyView")
    protected FrameLayout emptyView;
    @ViewById(resName = "btn_course")
    protected FilterButton_ btn_course;
    @ViewById(resName = "btn_last_date")
    protected FilterButton_ btn_last_date;
    @ViewById(resName = "btn_count")
    protected FilterButton_ btn_count;
    /**
     * Stays null when the host does not implement the interface; some calls check for null, but
     * changeFragment, addScreenView and removeScreenView are called without a check.
     */
    OnFragmentInteractionMainListener mListener;
    FilterSelectionView filterSelectionView;
    ScoreCourseAdapter adapter;

    /**
     * Replaced wholesale by every query; row clicks index into it, so it must hold the same order
     * the adapter received in reloadData.
     */
    List<GolfCourse> dataList = new ArrayList<>();

    /**
     * queryType is the current mode; filterCourseIndex is the selected region option and is only
     * sent to the query in filter mode.
     */
    private int queryType;
    private int filterCourseIndex;

    /**
     * Clears all three highlights, then sets the one for the mode. Play-count modes also set the
     * button's order direction, 1 for descending and 0 for ascending.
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
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // App bar elevation is turned off while this list is resumed and restored in onPause.
        if (mListener != null) mListener.disableAppBarElevation();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mListener != null) mListener.enableAppBarElevation();
    }

    public void onSyncComplete() {
        // A sync completing while the fragment is not visible does not trigger a reload.
        if (!isVisible()) {
            return;
        }
        syncData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The listener is assigned only after an instanceof check, so the cast here cannot
            // throw.
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {
            Log.e(TAG, context.toString() + " must implement OnFragmentInteractionMainListener");
        }
    }

    @AfterViews
    void afterViews() {
        init();
        addListener();
        buildToolBar();

        // The intro overlay shows while needShowHelp1 is greater than 1; dismissing it stores 1,
        // so it is not shown again.
        if (Preferences.needShowHelp1 > 1)
            showIntroView();
    }

    private void init() {
        btn_course.setText(getString(R.string.action_filter_course));
        btn_last_date.setText(getString(R.string.action_order_by_last_date));
        btn_count.setText(getString(R.string.action_order_by_play_count));
        btn_course.setImageType(1);
        btn_last_date.setImageType(0);
        btn_count.setImageType(2);

        filterCourseIndex = 0;
        // 0 is QUERY_TYPE_FILTER_COURSE, so the list starts in filter mode on the first option,
        // with the course button highlighted.
        setQueryType(0);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        syncData();
    }

    private void addListener() {
        // Entering filter mode from another mode resets the option to 0; tapping again while
        // already filtering keeps the current option. The popup opens and the list reloads at
        // once.
        btn_course.setOnClickListener(view -> {
            if (queryType != QUERY_TYPE_FILTER_COURSE)
                filterCourseIndex = 0;

            setQueryType(QUERY_TYPE_FILTER_COURSE);
            showFilterSelectionView();
            syncData();
        });

        btn_last_date.setOnClickListener(view -> {
            // A tap while already sorted by last date does nothing.
            if (queryType == QUERY_TYPE_ORDER_BY_LAST_DATE)
                return;
            setQueryType(QUERY_TYPE_ORDER_BY_LAST_DATE);
            syncData();
        });

        // The first tap from any other mode sorts descending, and each further tap flips between
        // descending and ascending.
        btn_count.setOnClickListener(view -> {
            if (queryType == QUERY_TYPE_ORDER_BY_PLAY_COUNT_DESC)
                setQueryType(QUERY_TYPE_ORDER_BY_PLAY_COUNT_ASC);
            else
                setQueryType(QUERY_TYPE_ORDER_BY_PLAY_COUNT_DESC);
            syncData();
        });

        adapter.setScoreCourseAdapterListener(position -> {
            // The adapter's position maps straight back into dataList to pick the course to open.
            GolfCourse item = dataList.get(position);
            mListener.changeFragment(ScoreCardViewFragment.newInstance(item));
        });
    }

    private void showIntroView() {
        IntroScoreCourseView introScoreCourseView = IntroScoreCourseView_.build(getContext());
        introScoreCourseView.setOnClickListener(v -> {
            Preferences.needShowHelp1 = 1;
            Preferences.saveConfig(getActivity());
            mListener.removeScreenView(v);
        });
        mListener.addScreenView(introScoreCourseView);
    }

    private void showFilterSelectionView() {
        // A new popup is built on every open, with its arrow placed at half the course button's
        // width; tapping the popup itself closes it.
        filterSelectionView = FilterSelectionView_.build(getContext());
        filterSelectionView.setHeadLine(getString(R.string.action_filter_course));
        filterSelectionView.setArrowXOffset(btn_course.getWidth() / 2);

        filterSelectionView.setOnClickListener(view -> {
            hideFilterSelectionView();
        });

        filterSelectionView.setFilterSelectionListener(new FilterSelectionView.FilterSelectionListener() {
            @Override
            public ArrayList<String> getFilterOptions() {
                // The index of the chosen entry is passed unchanged to
                // DBHelper.getGolfCourseByQuery as its first argument.
                ArrayList<String> results = new ArrayList<String>();
                results.add("全部");
                results.add("推薦");
                results.add("北");
                results.add("中");
                results.add("南");
                results.add("東");
                return results;
            }

            @Override
            public int geSelectedIndex() {
                return filterCourseIndex;
            }

            @Override
            public void onSelectedIndexChanged(int index) {
                // Stores the choice, keeps filter mode, closes the popup and reloads the list.
                filterCourseIndex = index;
                setQueryType(QUERY_TYPE_FILTER_COURSE);
                hideFilterSelectionView();
                syncData();
            }
        });
        mListener.addScreenView(filterSelectionView);
    }

    private void hideFilterSelectionView() {
        // Removes the popup built most recently by showFilterSelectionView.
        mListener.removeScreenView(filterSelectionView);
    }

    private void syncData() {
        getScoreCardList();
    }

    void getScoreCardList() {
        // Only filter mode passes filterCourseIndex; every other mode passes 0. For example,
        // filter mode with option 3 queries (3, "LastDate DESC"), while ascending play count
        // queries (0, "PlayCount ASC").
        switch (queryType) {
            case QUERY_TYPE_ORDER_BY_PLAY_COUNT_DESC:
                dataList = DBHelper.getGolfCourseByQuery(0, "PlayCount DESC");
                break;
            case QUERY_TYPE_ORDER_BY_PLAY_COUNT_ASC:
                dataList = DBHelper.getGolfCourseByQuery(0, "PlayCount ASC");
                break;
            case QUERY_TYPE_FILTER_COURSE:
                dataList = DBHelper.getGolfCourseByQuery(filterCourseIndex, "LastDate DESC");
                break;
            default:
                dataList = DBHelper.getGolfCourseByQuery(0, "LastDate DESC");
                break;
        }
        onLoadCallback();
    }

    void onLoadCallback() {
        reloadData();
    }

    private void reloadData() {
        try {
            adapter.setItems(dataList);
            // The empty view is shown only when the query returned zero rows; any exception here
            // is printed and ignored.
            emptyView.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    View toobarView;

    private void buildToolBar() {
        // The toolbar layout is handed to the host together with the title; the action handlers
        // are attached even when there is no host listener.
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        toobarView = layoutInflater.inflate(R.layout.tool_scorecard_list, null);

        if (mListener != null) {
            mListener.buildToolBar(toobarView, getString(R.string.actionbar_title_scorecard_list));
        }

        addToolBarAction();
    }

    private void addToolBarAction() {
        toobarView.findViewById(R.id.action_menu).setOnClickListener(view -> {
            if (mListener != null)
                mListener.toggleDrawerMenu();
        });

        toobarView.findViewById(R.id.action_add).setOnClickListener(view -> {
            // "Add" opens the edit screen with ACTION 0 and a new UserCard whose play date is the
            // current time.
            ScoreCardEditFragment scoreCardEditFragment = new ScoreCardEditFragment();

            UserCard item = new UserCard();
            item.PlayDate = CommonUtilities.getNowDateTime();

            Bundle bundle = new Bundle();
            bundle.putInt("ACTION", 0);
            bundle.putParcelable("USER_CARD", item);
            scoreCardEditFragment.setArguments(bundle);

            mListener.changeFragment(scoreCardEditFragment);
        });

        toobarView.findViewById(R.id.action_scanner).setOnClickListener(view -> {
            if (mListener != null) {
                mListener.openScanner();
            }
        });
    }

    public static class ScoreCourseAdapter extends RecyclerViewAdapterBase<GolfCourse, ScoreCourseView> {
        Context context;
        private ScoreCourseAdapterListener listener;

        /**
         * A null list leaves the current rows unchanged. Otherwise the old rows are removed and
         * the new ones inserted with range notifications; for example, 3 old and 5 new items
         * notify removal of 0..2 and then insertion of 0..4.
         */
        public void setItems(List<GolfCourse> items) {
            if (items == null)
                return;
            if (this.items.size() > 0) {
                int size = this.items.size();
                this.items.clear();
                notifyItemRangeRemoved(0, size);
            }
            if (items.size() > 0) {
                this.items.addAll(items);
                notifyItemRangeInserted(0, items.size());
            }
        }

        public void setScoreCourseAdapterListener(ScoreCourseAdapterListener listener) {
            this.listener = listener;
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
        public void onBindViewHolder(ViewWrapper<ScoreCourseView> holder, final int position) {
            ScoreCourseView v = holder.getView();

            // The first row gets a 20 top margin and the last row a 20 bottom margin, with 4
            // everywhere else; a single row gets 20 on both sides.
            if (position == 0) {
                v.setTopMargin(20);
            } else {
                v.setTopMargin(4);
            }

            if (position == items.size() - 1) {
                v.setBottomMargin(20);
            } else {
                v.setBottomMargin(4);
            }

            // The click handler captures the position bound here and reports it only when a
            // listener has been set.
            v.setOnClickListener((view) -> {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });

            v.bind(items.get(position));
        }

        public interface ScoreCourseAdapterListener {
            void onItemClick(int position);
        }
    }
}
