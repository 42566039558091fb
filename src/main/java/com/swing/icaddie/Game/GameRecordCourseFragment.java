/*
 * Lists the stored games grouped by name and reports a tapped group to the parent fragment.
 * getGameCourseRecordList reads every GameSetting from DBHelper and merges entries with the same
 * Name into one map that holds the latest creation date, the highest total and all matching
 * settings. onLoadCallback then shows or hides the empty view and gives the list to the adapter.
 * GameCourseAdapter builds one GameCourseView per map, and a click passes that map's settings to
 * parentFragment.entryRecord.
 */
package com.swing.icaddie.Game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.icaddie.item.GameSetting;
import com.galrifen.libs.CommonUtilities;
import com.galrifen.libs.DBHelper;
import com.pelvonia.ui.Base.RecyclerViewAdapterBase;
import com.pelvonia.ui.Base.ViewWrapper;
import com.pelvonia.ui.Game.GameCourseView;
import com.pelvonia.ui.Game.GameCourseView_;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class GameRecordCourseFragment extends Fragment {
    /**
     * Must be set through setParentFragment before an item is tapped, since the click handler
     * calls it directly.
     */
    GameIndexFragment parentFragment;
    /**
     * One map per distinct game name; the adapter is given this same list instance.
     */
    List<Map<String, Object>> dataList = new ArrayList<>();

    protected ViewGroup content;
    protected RecyclerView recyclerView;
    protected FrameLayout emptyView;

    GameCourseAdapter adapter;

    /**
     * The adapter is attached before the listener is added and before data is loaded.
     */
    void afterViews() {
        init();
        addListener();
        syncData();
    }

    private void addListener() {
        adapter.setGameCourseAdapterListener(new GameCourseAdapter.GameCourseAdapterListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes dataList, the list the adapter shows; "Data" holds every
                // GameSetting with that name.
                parentFragment.entryRecord((ArrayList<GameSetting>) dataList.get(position).get("Data"));
            }
        });
    }

    private void syncData() {
        try {
            // Hidden while loading; reloadData decides whether to show it once the data is ready.
            emptyView.setVisibility(View.GONE);
            getGameCourseRecordList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 取得賽事資料
    void getGameCourseRecordList() {
        ArrayList<GameSetting> list = DBHelper.getGameInfo();
        // Cleared before rebuilding, so a reload does not add groups twice.
        dataList.clear();

        for (GameSetting gameSetting : list) {
            String gameName = gameSetting.Name;
            Date createDate = CommonUtilities.convertDateTimeStringToCalendar(gameSetting.CreateDate);
            int highTotal = gameSetting.HighTotal;
            String course = gameSetting.Cover;
            int cardTotal = gameSetting.Card_Total;
            // At most one map can match, because a map is added only when no existing one has this
            // name.
            List<Map<String, Object>> mapData = dataList.stream().filter(item -> item.get("Name").equals(gameName)).collect(Collectors.toList());

            if (mapData.size() > 0) {
                Map<String, Object> filterData = mapData.get(0);

                // 比較建立時間
                Date DBDate = (Date) filterData.get("CreateDate");
                // Keeps the later of the two dates.
                if (createDate.compareTo(DBDate) == 1)
                    filterData.put("CreateDate", createDate); // 時間較新，更新時間;

                // 比較高分
                int DBHighTotal = (int) filterData.get("HighTotal");
                // Example: totals 72, 68, 80 for one name give 72, stay 72, then become 80.
                if (highTotal > DBHighTotal) filterData.put("HighTotal", highTotal);

                // 比較完成場數
                ArrayList games = (ArrayList) filterData.get("Data");
                // Later entries only add their setting; Cover and Card_Total stay as taken from
                // the first entry with that name.
                games.add(gameSetting);

            } else {
                // First entry for this name starts a new group.
                Map<String, Object> map = new HashMap<String, Object>();
                ArrayList<GameSetting> settings = new ArrayList<>();
                settings.add(gameSetting);
                map.put("Data", settings);
                map.put("HighTotal", highTotal);
                map.put("CreateDate", createDate);
                map.put("Name", gameName);
                // Cover, AreaName1 and AreaName2 all hold the same Cover value.
                map.put("Cover", course);
                map.put("AreaName1", course);
                map.put("AreaName2", course);
                map.put("Card_Total", cardTotal);
                dataList.add(map);
            }
        }

        onLoadCallback();
    }

    void onLoadCallback() {
        reloadData();
    }

    private void reloadData() {
        // Returns without touching the adapter once the view has been destroyed.
        if (emptyView == null) return;
        emptyView.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.setItems(dataList);
    }

    private void init() {
        // Vertical list laid out in the fragment's context.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    public void setParentFragment(GameIndexFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    public static class GameCourseAdapter extends RecyclerViewAdapterBase<Map<String, Object>, GameCourseView> {
        /**
         * Assigned from outside, not in this class; onCreateItemView builds each row with it.
         */
        Context context;
        private GameCourseAdapterListener listener;

        public void setItems(List<Map<String, Object>> items) {
            // Keeps the caller's list rather than a copy, so changes to it are shown after the
            // next notify.
            this.items = items;
            notifyDataSetChanged();
        }

        public void setGameCourseAdapterListener(GameCourseAdapterListener listener) {
            this.listener = listener;
        }


        // 設定Holder 數量
        @Override
        public int getItemCount() {
            // Counts the list most recently given to setItems.
            return items.size();
        }

        // 建立Holder
        @Override
        protected GameCourseView onCreateItemView(ViewGroup parent, int viewType) {
            return GameCourseView_.build(context);
        }

        // 綁定資料
        @Override
        public void onBindViewHolder(ViewWrapper<GameCourseView> holder, final int position) {
            GameCourseView view = holder.getView();
            // Only the first and last positions get an extra margin; other positions are reset to
            // the layout's 4dp so recycled views do not keep it.
            view.setTopMargin(position == 0 ? 20 : 4);
            view.setBottomMargin(position == items.size() - 1 ? 20 : 4);
            // A new listener is set on every bind and captures the bound position; listener is
            // read at click time, so taps before setGameCourseAdapterListener do nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(position);
                }
            });

            // The row draws its content from the group's map.
            view.bind(items.get(position));
        }

        public interface GameCourseAdapterListener {
            void onItemClick(int position);
        }
    }
}
