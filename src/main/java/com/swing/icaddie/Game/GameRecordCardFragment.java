/*
 * Lists past rounds grouped by score card. getScoreCardList folds the model list of GameSetting
 * into one map per LocalCardId, with keys Data, Count, PlayDate, Name, Card_Total and LocalCardId,
 * and hands that list to GameRecordCardAdapter. Two filter buttons rebuild the groups and sort
 * them by play date or by round count. Tapping a row sorts that group's rounds newest first by
 * CreateDate and opens them in GameCardListFragment, which gets a back reference so it can call
 * removeGame. Toolbar, back and elevation calls go to the host activity through
 * OnFragmentInteractionMainListener.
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

import com.galrifen.icaddie.item.GameSetting;
import com.galrifen.libs.CommonUtilities;
import com.galrifen.libs.MapComparator;
import com.pelvonia.ui.Base.RecyclerViewAdapterBase;
import com.pelvonia.ui.Base.ViewWrapper;
import com.pelvonia.ui.FilterButton_;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.pelvonia.ui.ScoreCardSummaryView;
import com.pelvonia.ui.ScoreCardSummaryView_;
import com.swing.icaddie.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class GameRecordCardFragment extends Fragment {
    public static final String TAG = GameRecordCardFragment.class.getSimpleName();

    private static final int QUERY_TYPE_ORDER_BY_LAST_DATE = 0;
    private static final int QUERY_TYPE_ORDER_BY_COUNT = 1;

    /**
     * Lint limits queryType to the two sort modes; with SOURCE retention the annotation is not
     * kept in class files.
     */
    @IntDef({
            QUERY_TYPE_ORDER_BY_LAST_DATE,
            QUERY_TYPE_ORDER_BY_COUNT,
    })

    @Retention(RetentionPolicy.SOURCE)
    private @interface QueryType { }

    protected RecyclerView recyclerView;

    protected ViewGroup content;

    protected FilterButton_ btn_record_new, btn_record_count;

    protected FrameLayout emptyView;

    OnFragmentInteractionMainListener mListener;

    View toobarView;

    GameRecordCardAdapter adapter;

    /**
     * Shared with the adapter after reloadData calls setItems, so sorting it in place reorders
     * what the adapter shows.
     */
    List<Map<String, Object>> dataList = new ArrayList<>();
    ArrayList<GameSetting> model;

    @QueryType private int queryType;


    public static GameRecordCardFragment newInstance(ArrayList<GameSetting> model) {
        GameRecordCardFragment f = GameRecordCardFragment_.builder().model(model).build();

        return f;
    }

    private void setQueryType(@QueryType int type) {
        // Both buttons are reset first so only the chosen one ends up selected; the list is then
        // sorted in place by the matching map key through MapComparator.
        queryType = type;

        btn_record_new.setSelected(false);
        btn_record_count.setSelected(false);

        // An unknown type leaves both buttons unselected and the list unsorted.
        switch (queryType){
            case QUERY_TYPE_ORDER_BY_LAST_DATE:
                btn_record_new.setSelected(true);
                Collections.sort ( dataList, new MapComparator( "PlayDate" ) );
                break;
            case QUERY_TYPE_ORDER_BY_COUNT:
                btn_record_count.setSelected(true);
                Collections.sort(dataList, new MapComparator("Count"));
                break;
        }
    }

    void afterViews() {
        init();
        addListener();
        buildToolBar();
    }

    private void init() {
        this.btn_record_new.setText(getString(R.string.action_game_record_new));
        this.btn_record_count.setText(getString(R.string.action_game_record_count));

        this.btn_record_new.setImageType(0);
        this.btn_record_count.setImageType(0);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // syncData builds dataList and hands it to the adapter before the default date sort, which
        // works on that same list object.
        syncData();

        setQueryType(QUERY_TYPE_ORDER_BY_LAST_DATE);
    }

    private void addListener(){
        this.btn_record_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap rebuilds the groups from model, so a round removed since the last build
                // is gone, then sorts and redraws.
                syncData();
                setQueryType(QUERY_TYPE_ORDER_BY_LAST_DATE);
                adapter.notifyDataSetChanged();
            }
        });

        this.btn_record_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncData();
                setQueryType(QUERY_TYPE_ORDER_BY_COUNT);
                adapter.notifyDataSetChanged();
            }
        });


        adapter.setGameRecordCardAdapterListener(new GameRecordCardAdapter.GameRecordCardAdapterListener() {
            @Override
            public void onItemClick(int position) {
                // position is the index captured at bind time, read against the current dataList.
                Map<String, Object> map = dataList.get(position);
                ArrayList<GameSetting> list = (ArrayList<GameSetting>) map.get("Data");

                //Sort
                Collections.sort(list, new Comparator<GameSetting>() {
                    @Override
                    public int compare(GameSetting setting, GameSetting t1) {
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
                            // Comparing t1 against setting puts later CreateDate values first; an
                            // unparseable date makes the pair compare as 1.
                            return sdf.parse(t1.CreateDate).compareTo(sdf.parse(setting.CreateDate));
                        } catch (ParseException e) {
                            e.printStackTrace();
                            return 1;
                        }
                    }
                });

                GameCardListFragment fragment = GameCardListFragment_.builder().model(list).build();
                // The back reference lets the list fragment call removeGame on this fragment.
                fragment.setGameRecordCardFragment(GameRecordCardFragment.this);
                mListener.changeFragment(fragment);
            }
        });

    }


    public void removeGame(String gameID){
        // Counts up to the first setting whose GameID equals gameID.
        int index = 0;
        for(GameSetting setting : model){
            if(setting.GameID.equals(gameID)){
                break;
            }
            index++;
        }

        model.remove(index);
        // Rebuilds the groups and reloads the adapter without sorting, so rows appear in grouping
        // order.
        getScoreCardList();
    }

    private void syncData(){
        try {
            // A fresh list replaces the old one; the adapter keeps the old object until reloadData
            // hands it the new one.
            dataList = new ArrayList<>();

            this.emptyView.setVisibility(View.GONE);
            getScoreCardList();

        }catch (Exception e){
            // Any failure, such as a null model, is printed and leaves dataList as far as it was
            // built.
            e.printStackTrace();
        }
    }

    void getScoreCardList(){
        // Iterates over a shallow copy of model.
        ArrayList<GameSetting> list = (ArrayList<GameSetting>) this.model.clone();
        dataList.clear();

        for(GameSetting setting : list){

            String name = String.format("%s/%s", setting.AreaName1, setting.AreaName2);
            Date PlayDate = CommonUtilities.convertDateTimeStringToCalendar(setting.PlayDate + ":00");

            int Card_Total = setting.Card_Total;
            int LocalCardId = setting.LocalCardId;

            // At most one group can match, because a new map is added only when none has this
            // LocalCardId.
            List<Map<String, Object>> result = dataList.stream().filter(p -> ((int)p.get("LocalCardId")) == LocalCardId).collect(Collectors.toList());

            Map<String, Object> item = null;

            if(result.size() > 0){
                item = result.get(0);

                Date lastDate = (Date) item.get("PlayDate");

                // Keeps the group's latest play date: the stored date is replaced only when this
                // round is later.
                if(PlayDate.compareTo(lastDate) == 1){
                    item.put("PlayDate", PlayDate);
                }

                ((ArrayList<GameSetting>) item.get("Data")).add(setting);

                // Count is recomputed from the list size; e.g. rounds with LocalCardId 7, 7, 9
                // give two groups, and the group for 7 has Count 2.
                int count = ((ArrayList<GameSetting>) item.get("Data")).size();
                item.put("Count", count);

            }else{
                item = new HashMap<>();
                ArrayList<GameSetting> data = new ArrayList<>();
                data.add(setting);

                item.put("Data", data);
                item.put("Count", 1);
                item.put("PlayDate", PlayDate);
                // Name and Card_Total come from the first round seen for this card id; later
                // rounds do not change them.
                item.put("Name", name);
                item.put("Card_Total", Card_Total);
                item.put("LocalCardId", LocalCardId);

                dataList.add(item);
            }
        }

        onLoadCallback();
    }

    void onLoadCallback(){
        reloadData();
    }

    private void reloadData()
    {
        // Skips the update when emptyView is not bound.
        if(this.emptyView == null) return;

        // The empty view shows only when no group was built.
        this.emptyView.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.setItems(dataList);
    }


    private void buildToolBar() {
        this.toobarView = getActivity().getLayoutInflater().inflate(R.layout.tool_normal, null);
        // The title is the Name of the first round in model, or empty when model is empty.
        String title = model.size() > 0 ? model.get(0).Name : "";

        if (mListener != null) mListener.buildToolBar(toobarView, title);

        addToolBarAction();
    }

    private void addToolBarAction(){
        View action_back = toobarView.findViewById(R.id.action_back);

        action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) mListener.onBackPressed();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mListener != null) mListener.disableAppBarElevation();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mListener != null) mListener.enableAppBarElevation();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            startListening(context);
        } catch (ClassCastException e) {
            Log.e(getClass().getName(), context.toString()
                    + " must implement OnFragmentInteractionMainListener");
        }
    }

    private void startListening(Context context) {
        if(context instanceof OnFragmentInteractionMainListener) {
            mListener = (OnFragmentInteractionMainListener) context;
        }
    }


    public static class GameRecordCardAdapter extends RecyclerViewAdapterBase<Map<String, Object>, ScoreCardSummaryView>
    {
        Context context;
        private GameRecordCardAdapter.GameRecordCardAdapterListener listener;

        public void setItems(List<Map<String, Object>> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void setGameRecordCardAdapterListener (GameRecordCardAdapter.GameRecordCardAdapterListener listener) {
            this.listener = listener;
        }

        public interface GameRecordCardAdapterListener {
            void onItemClick(int position);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        protected ScoreCardSummaryView onCreateItemView(ViewGroup parent, int viewType) {
            ScoreCardSummaryView v = ScoreCardSummaryView_.build(context);

            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);

            v.setLayoutParams(params);
            return v;
        }

        @Override
        public void onBindViewHolder(ViewWrapper<ScoreCardSummaryView> holder, final int position) {
            ScoreCardSummaryView view = holder.getView();

            // The first row uses a top margin of 10, every later row 4.
            view.setTopMargin(position == 0 ? 10f : 4f);

            //Click
            view.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the position captured when this row was bound.
                        listener.onItemClick(position);
                    }
                }
            });

            // Each row shows one group map.
            view.bind(items.get(position));
        }
    }
}
