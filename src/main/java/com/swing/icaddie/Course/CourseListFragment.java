/*
 * Shows golf courses in an expandable list, grouped as CourseItem reports them, and tapping a row
 * opens that course's fragment through the activity listener. CourseListFragment_ fills
 * courseItem, expandableListView and the adapter, then calls afterViews to wire the list and
 * toolbar. The search button swaps the title for a SearchView; typing filters through the adapter
 * into CourseItem.Search, and closing it returns to the grouped view. A restart after onStop
 * reloads the data and reapplies any active search.
 */
package com.swing.icaddie.Course;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.galrifen.icaddie.ParcelItem.GolfCourse;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.R;

public class CourseListFragment extends BaseFragment {

    public final String TAG = getClass().getName();

    /**
     * Set only when the attached context implements the interface; every use checks for null, so
     * without it navigation and drawer calls are skipped.
     */
    private OnFragmentInteractionMainListener mListener;

    CourseItem courseItem;

    ExpandableListView expandableListView;

    CourseExpandableListAdapter courseExpandableListAdapter;

    View toolbarView;
    /**
     * Set by onStop and never cleared, so every start after the first one reloads.
     */
    boolean shouldReloadItem = false;

    /**
     * SearchView
     */
    public boolean isSearch;
    /**
     * Last query text; it outlives onStop and view recreation so onStart and buildSearchView can
     * reapply it, and it is reset only when the SearchView closes.
     */
    String searchText = "";

    /**
     * Returns the subclass, because only it creates courseItem and the adapter; a plain
     * CourseListFragment would leave them null.
     */
    public static CourseListFragment newInstance() {
        return new CourseListFragment_();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof OnFragmentInteractionMainListener) {
                 mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e)  {
            Log.e(TAG, context.toString() + " must implement OnFragmentInteractionMainListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that later clicks do not reach a detached activity; the null checks below
        // depend on this.
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stays false on the first start, because the data was already loaded when the fragment
        // was created. After any stop, the next start queries again so changes made on other
        // screens appear. The adapter keeps its search mode, and every group is expanded again.
        if(shouldReloadItem){
            courseItem.afterInject();
            courseExpandableListAdapter.setCourseItem(courseItem);
            courseExpandableListAdapter.notifyDataSetChanged();
            // afterInject does not touch Search, so the old results are rebuilt against the
            // reloaded lists.
            if(isSearch) courseExpandableListAdapter.filterData(searchText);
            // Expands again because the number of groups may differ after the reload.
            expandAllGroup();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        shouldReloadItem = true;
    }

    /**
     * Runs once the content view exists and expandableListView is bound. The adapter must be set
     * before expandAllGroup, which asks it for the group count. buildToolBar comes last because it
     * may open the SearchView, which filters through the adapter.
     */
    void afterViews() {

        mView = getView();

        courseExpandableListAdapter.setCourseItem(courseItem);
        expandableListView.setAdapter(courseExpandableListAdapter);

        expandableListView.setOnChildClickListener( (parent, v, groupPosition, childPosition, id) -> {
            hideKeyboard();
            // Reads the child through the adapter so that it comes from the adapter's current
            // mode, search or grouped.
            GolfCourse data = (GolfCourse) ((BaseExpandableListAdapter) parent.getExpandableListAdapter()).getChild(groupPosition, childPosition) ;
            if(mListener != null){
                mListener.changeFragment(CourseMainFragment.newInstance(data), false, null);
            }
            return true;
        });

        expandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            hideKeyboard();
            // Returning true consumes the click, so tapping a header never collapses its group;
            // groups stay as expandAllGroup left them.
            return true;
        });

        expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                hideKeyboard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        expandAllGroup();
        buildToolBar();
    }

    public void expandAllGroup(){
        for (int i = 0; i < courseExpandableListAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i); 
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    /// ActionBar & Toolbar
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    private void buildToolBar() {
        // Button
        toolbarView = getLayoutInflater().inflate(R.layout.tool_course_list, null);
        Button btn_search = (Button) toolbarView.findViewById(R.id.action_search);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before updateToolBarUI, which shows the SearchView only
                // when it is true. The kept searchText is empty after a close, so every regional
                // course is listed under one group until the user types.
                isSearch = true;
                updateToolBarUI();
                courseExpandableListAdapter.filterData(searchText);
            }
        });
        View btn_menu = toolbarView.findViewById(R.id.action_menu);
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) mListener.toggleDrawerMenu();
            }
        });

        // Set Toolbar
        if(mListener != null) mListener.buildToolBar(toolbarView, getString(R.string.actionbar_title_course));
        // isSearch survives a destroyed view, so a toolbar rebuilt while searching opens straight
        // into the SearchView.
        updateToolBarUI();
    }

    /**
     * Search mode hides the title and search button and shows the SearchView; the other mode does
     * the reverse. Each entry into search mode runs buildSearchView again, which sets its
     * listeners anew.
     */
    private void updateToolBarUI() {
        if(isSearch){
            toolbarView.findViewById(R.id.actionbar_title).setVisibility(View.GONE);
            toolbarView.findViewById(R.id.action_search).setVisibility(View.GONE);
            toolbarView.findViewById(R.id.searchView).setVisibility(View.VISIBLE);
            buildSearchView();
        }
        else{
            toolbarView.findViewById(R.id.actionbar_title).setVisibility(View.VISIBLE);
            toolbarView.findViewById(R.id.action_search).setVisibility(View.VISIBLE);
            toolbarView.findViewById(R.id.searchView).setVisibility(View.GONE);
        }
    }

    private void buildSearchView() {
        SearchView searchView = (SearchView) toolbarView.findViewById(R.id.searchView);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.setQuery(searchText, false);
        searchView.requestFocusFromTouch();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change filters from scratch, and empty text matches every course.
                searchText = newText;
                courseExpandableListAdapter.filterData(searchText);
                expandAllGroup();
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // State is cleared before updateToolBarUI so that it takes the non-search branch.
                // unfilterData then switches the adapter back, and the groups are expanded again
                // because their count changed.
                isSearch = false;
                searchText = "";
                updateToolBarUI();
                courseExpandableListAdapter.unfilterData();
                expandAllGroup();
                return false;
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    /// ExpandableListView
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    protected static class CourseExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * Set by CourseExpandableListAdapter_ and used only to build header and row views.
         */
        Context context;

        CourseItem courseItem;
        /**
         * The adapter's own mode flag, separate from the fragment's isSearch: this one decides
         * which data every lookup reads, while the fragment's decides the toolbar.
         */
        boolean isSearch;

        public void setCourseItem(CourseItem courseItem) {
            this.courseItem = courseItem;
        }

        /**
         * Every lookup below goes through CourseItem with the current mode, so positions are the
         * compacted ones that skip empty lists.
         */
        public int getGroupCount() {
            return courseItem.getGroupLength(isSearch);
        }

        public int getChildrenCount(int groupPosition) {
            return courseItem.getChild(groupPosition, isSearch).size();
        }

        public String getGroup(int groupPosition) {
            return courseItem.getGroupLocation(groupPosition, isSearch);
        }

        public GolfCourse getChild(int groupPosition, int childPosition) {
            return courseItem.getChild(groupPosition, isSearch).get(childPosition);
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public long getChildId(int groupPosition, int childPosition) {
            return courseItem.getChild(groupPosition, isSearch).get(childPosition).ID;
        }

        public boolean hasStableIds() {
            return false;
        }

        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            header_course_list header;
            String data = getGroup(groupPosition);

            if (convertView == null) {
                // Built through the subclass, which inflates header_course_list and binds
                // txt_course_location; a bare header_course_list has no text view.
                header = CourseListFragment_.header_course_list_.build(context);
            } else {
                header = (header_course_list) convertView;
            }

            header.position = groupPosition ;
            header.setCourseLocation(data);
            return header;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            cell_course_list cell;
            GolfCourse data = getChild(groupPosition, childPosition);

            if (convertView == null) {
                cell = CourseListFragment_.cell_course_list_.build(context);
            } else {
                cell = (cell_course_list) convertView;
            }

            cell.position = groupPosition ;
            cell.setCourseName(data.Name);
            return cell;
        }

        /**
         * Search mode is set before filtering so that the notify which follows makes the list read
         * CourseItem.Search. The keyword is lowercased here and again in CourseItem.filterData.
         */
        public void filterData(String keyword){
            isSearch = true;
            keyword = keyword.toLowerCase();
            courseItem.filterData(keyword);
            notifyDataSetChanged();
        }

        /**
         * CourseItem.Search stays as it is; grouped mode simply stops reading it.
         */
        public void unfilterData(){
            isSearch = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Header row whose text view is bound only by header_course_list_, so setCourseLocation needs
     * an instance built there.
     */
    protected static class header_course_list extends LinearLayout {

        public int position;

        TextView txt_course_location;

        public header_course_list(Context context) {
            super(context);
        }
        //........................................................................................................
        // 自訂 Function
        //........................................................................................................

        public void setCourseLocation(String groupLocation) {
            txt_course_location.setText(groupLocation);
        }
    }

    protected static class cell_course_list extends LinearLayout {

        public int position;

        TextView txt_course_name;

        public cell_course_list(Context context) {
            super(context);
        }

        //........................................................................................................
        // 自訂 Function
        //........................................................................................................

        public void setCourseName(String course_name) {
            txt_course_name.setText(course_name);
        }
    }
}
