/*
 * Lets the user pick a golf course from a list loaded through DBHelper, optionally filtered by a
 * query typed into a toolbar SearchView, and passes the choice to the ScoreCardEditFragment given
 * to setScoreCardEditFragment before going back. Each load (the first one, entering search, every
 * query change, closing search) swaps dataList for a new empty list, refreshes the adapter and
 * starts a LoadDataTask, which appends its results on the main thread and removes the loading
 * footer. Courses with more than two areas first go through a multi-choice dialog that trims their
 * Area list to the ticked entries.
 */
package com.swing.icaddie.Common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.galrifen.icaddie.ParcelItem.Area;
import com.galrifen.icaddie.ParcelItem.GolfCourse;
import com.galrifen.libs.DBHelper;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.MainActivity;
import com.swing.icaddie.R;
import com.swing.icaddie.ScoreCard.ScoreCardEditFragment;

import java.util.ArrayList;

public class SelectCourseFragment extends BaseFragment {
    ListView listView;
    View loadingView;
    AlertDialog alertDialog;
    /**
     * Backing list for the adapter; each reload assigns a new instance instead of clearing it, so
     * tasks started earlier fill lists that are no longer shown.
     */
    private ArrayList<GolfCourse> dataList;
    private ListViewAdapter adapter;
    private boolean isLoading = false;
    /**
     * True while the toolbar shows the SearchView; each LoadDataTask gets a copy to decide whether
     * searchText filters the query.
     */
    private boolean isSearch = false;
    /**
     * Current query, reset to empty on entering or leaving search; LoadDataTask reads it when it
     * runs in the background, not when it is built.
     */
    private String searchText = "";
    private ScoreCardEditFragment parentFragment;
    View toolbarView;
    /**
     * Course tapped last; the area dialog's OK handler indexes into its Area list and then
     * replaces that list with the chosen subset.
     */
    private GolfCourse selectData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_select_course, container, false);

        listView = (ListView)mView.findViewById(R.id.listView);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        buildToolBar();
        // The toolbar is built first because the list's click handler clears focus on the
        // SearchView inside toolbarView.
        buildListView();
    }

    public void setScoreCardEditFragment(ScoreCardEditFragment fragment) {
        parentFragment = fragment;
    }

    private void buildListView() {

        // The footer is added before setAdapter, which older ListView versions require for footers
        // to show.
        addLoadingView();

        dataList = new ArrayList<>();
        adapter = new ListViewAdapter();
        listView.setAdapter(adapter);
        LoadDataTask loadDataTask = new LoadDataTask(isSearch);
        loadDataTask.execute();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toolbarView.findViewById(R.id.searchView).clearFocus();
                hideKeyboard();

                // A tap on the loading footer reports a position equal to dataList.size(), e.g. 5
                // when five courses are listed, so such taps are ignored.
                if(position >= dataList.size()) return;
                selectData = dataList.get(position);
                // A course with 2 areas (or fewer) is returned at once; one with 3 or more opens
                // the area dialog first.
                if(selectData.Area.size() <= 2) {
                    parentFragment.selectGolfCourse(selectData);
                    ((MainActivity)getActivity()).onBackPressed();
                } else {
                    showSelectAreaDialog(selectData.Area);
                }
            }
        });
    }

    private void showSelectAreaDialog(ArrayList<Area> items) {
        // Ignores a repeated tap while the dialog is already open.
        if(alertDialog != null && alertDialog.isShowing()) return;

        String[] strings = new String[items.size()];
        // Parallel to items: selections[i] records whether items.get(i) is ticked, and every entry
        // starts unticked.
        final boolean[] selections = new boolean[items.size()];

        for(int i = 0; i < items.size(); i++) {
            strings[i] = items.get(i).Name;
            selections[i] = false;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setMultiChoiceItems(strings, selections, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                selections[which] = isChecked;
            }
        }).setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArrayList<Area> selectAreas = new ArrayList<>();

                int count = 0;

                // Indexes map straight back into selectData.Area because that same list was passed
                // in as items, so dialog order equals list order.
                for(int i = 0; i < selections.length; i++) {
                    if(selections[i]) {
                        selectAreas.add(selectData.Area.get(i));
                        count++;
                    }
                }

                // With fewer than two areas ticked only a toast is shown and nothing is handed to
                // the parent; e.g. ticking 3 of 4 passes those 3 on.
                if(count < 2 ) {
                    showToast("請選擇兩個以上擊球區域");
                } else {
                    selectData.Area = selectAreas;
                    alertDialog.dismiss();
                    parentFragment.selectGolfCourse(selectData);
                    ((MainActivity)getActivity()).onBackPressed();
                }
            }
        });

        // Not cancelable, so back or an outside tap cannot close it.
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.show();

    }

    private void addLoadingView() {
        // Only one footer is ever attached; a second load while one is shown reuses it.
        if(loadingView != null) return;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadingView = inflater.inflate(R.layout.tmp_listview_loading_footer, null, false);
        listView.addFooterView(loadingView);
        loadingView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        listView.setEmptyView(null);

    }

    private void removeLoadingView() {
        listView.removeFooterView(loadingView);
        // Clearing the reference lets the next addLoadingView inflate and attach a fresh footer.
        loadingView = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The drawer stays off while this screen is attached; a host that is not a MainActivity is
        // skipped through the caught cast exception.
        try {
            ((MainActivity)this.getActivity()).enableDrawer(false);
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            ((MainActivity)this.getActivity()).enableDrawer(true);
        } catch (ClassCastException e) {
        }
    }

    private void buildToolBar() {
        toolbarView = getLayoutInflater().inflate(R.layout.tool_select_course, null);

        Button action = (Button)toolbarView.findViewById(R.id.action_search);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering search mode swaps the title and search button for the SearchView, then
                // reloads with an empty query.
                isSearch = true;
                updateToolBarUI();

                searchText = "";
                // A new list rather than clear(), so results of a task still running land in the
                // discarded list.
                dataList = new ArrayList<>();
                adapter.notifyDataSetChanged();
                LoadDataTask loadDataTask = new LoadDataTask(isSearch);
                loadDataTask.execute();

            }
        });

        toolbarView.findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).onBackPressed();
            }
        });

        ((MainActivity)getActivity()).buildToolBar(toolbarView, getString(R.string.actionbar_select_course));
        // Applies the non-search layout on first build.
        updateToolBarUI();
    }

    private void updateToolBarUI() {
        if(isSearch) {
            toolbarView.findViewById(R.id.actionbar_title).setVisibility(View.GONE);
            toolbarView.findViewById(R.id.action_search).setVisibility(View.GONE);
            toolbarView.findViewById(R.id.searchView).setVisibility(View.VISIBLE);
            // Rerun on every entry into search, so the query and listeners are set again each
            // time.
            buildSearchView();
        } else {
            toolbarView.findViewById(R.id.actionbar_title).setVisibility(View.VISIBLE);
            toolbarView.findViewById(R.id.action_search).setVisibility(View.VISIBLE);
            toolbarView.findViewById(R.id.searchView).setVisibility(View.GONE);
        }
    }

    private void buildSearchView() {
        SearchView searchView = (SearchView)toolbarView.findViewById(R.id.searchView);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.setQuery(searchText, false);
        searchView.requestFocusFromTouch();

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; reloading
                // already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // reload the course list with the new query

                searchText = query;
                // Every keystroke starts a task that fills its own list, so only results for the
                // list the adapter currently reads are shown.
                dataList = new ArrayList<>();
                adapter.notifyDataSetChanged();
                LoadDataTask loadDataTask = new LoadDataTask(isSearch);
                loadDataTask.execute();

                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Leaving search: with isSearch false the next task queries with null, which loads
                // the unfiltered list.
                isSearch = false;

                searchText = "";
                updateToolBarUI();

                dataList = new ArrayList<>();
                adapter.notifyDataSetChanged();
                LoadDataTask loadDataTask = new LoadDataTask(isSearch);
                loadDataTask.execute();

                return false;
            }
        });
    }

    private class LoadDataTask extends AsyncTask<Void, Void, ArrayList<GolfCourse>> {

        private int page;
        private boolean isSearch;
        /**
         * Captured when the task is built, so results go to the list current at that moment even
         * if dataList has been replaced since.
         */
        private final ArrayList<GolfCourse> targetList = dataList;

        public LoadDataTask(boolean search) {
            this.page = page;
            this.isSearch = search;
            isLoading = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            addLoadingView();
        }

        @Override
        protected ArrayList<GolfCourse> doInBackground(Void... params) {
            ArrayList<GolfCourse> list = new ArrayList<>();

            try {
                if(isSearch)
                    list = DBHelper.getGolfCourse(searchText, getContext());
                else
                    list = DBHelper.getGolfCourse(null, getContext());

            } catch(Exception e) {
                // On any failure the empty list is returned, so loading ends with nothing added.
                e.printStackTrace();
            }

            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<GolfCourse> result) {
            super.onPostExecute(result);

            // Results are appended to the list dataList pointed to when this task was built.
            if(result.size() > 0) {
                targetList.addAll(result);
                adapter.notifyDataSetChanged();
            }

            isLoading = false;
            removeLoadingView();

        }
    }

    private class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the field on every call, so after dataList is replaced a notifyDataSetChanged
            // shows the new list.
            return dataList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The position serves as id, so ids change whenever the list is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            Cell cell;

            // A row is inflated and tagged with a new Cell only when no recycled view is given;
            // recycled rows reuse their tagged Cell.
            if (view == null)
            {
                LayoutInflater listInflater= (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = listInflater.inflate(R.layout.cell_select, viewGroup, false);
                cell = new Cell(view);
                view.setTag(cell);

            }
            else
                cell = (Cell) view.getTag();

            GolfCourse data = dataList.get(position);

            cell.txt_title.setText(data.Name);

            return view;
        }

        private class Cell {

            TextView txt_title;

            private Cell(View v) {
                txt_title = (TextView)v.findViewById(R.id.txt_title);
            }
        }
    }
}
