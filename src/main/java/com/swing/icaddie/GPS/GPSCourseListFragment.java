/*
 * Screen that lists golf courses, grouped by recommendation, favorites and region, in an
 * expandable list, and opens the GPS view for a chosen course. The subclass GPSCourseListFragment_
 * supplies courseItem, the adapter and the list view, then calls afterViews. afterViews wires the
 * adapter and listeners, expands every group, sets up the toolbar and asks for location
 * permission. onStop and onStart work as a pair so that returning to the screen reloads the course
 * lists from the database. Navigation and toolbar work go through the hosting activity's listener,
 * and they are skipped when the host does not implement it.
 */
package com.swing.icaddie.GPS;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galrifen.icaddie.ParcelItem.GolfCourse;
import com.galrifen.libs.DBHelper;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.R;

public class GPSCourseListFragment extends BaseFragment {

	public final static String TAG = "GPSCourseListFragment";

	ExpandableListView expandableListView;

	CourseExpandableListAdapter courseExpandableListAdapter;

	GPSCourseItem courseItem;

	private OnFragmentInteractionMainListener mListener;

	View toolbarView;

	/**
	 * Stays false until the first onStop, so the first start uses the lists that were loaded at
	 * creation.
	 */
	boolean shouldReloadItem = false;

	public static GPSCourseListFragment newInstance() {
		return new GPSCourseListFragment_();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// The listener is kept only when the host implements the interface; otherwise it stays
			// null, and each use below checks for null.
			if (context instanceof OnFragmentInteractionMainListener) {
				mListener = (OnFragmentInteractionMainListener) context;
			}
		} catch (ClassCastException e) {
			Log.e(getClass().getName(), context.toString()
					+ " must implement OnFragmentInteractionMainListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onStart(){
		super.onStart();
		if(shouldReloadItem){
			// Reloads the lists in place, then refreshes the adapter and expands the groups again,
			// because the group count changes when a list becomes empty or non-empty.
			courseItem.afterInject();
			courseExpandableListAdapter.setCourseItem(courseItem);
			courseExpandableListAdapter.notifyDataSetChanged();
			expandAllGroup();
		}
	}

	@Override
	public void onStop(){
		super.onStop();
		shouldReloadItem = true;
	}

	void afterViews() {

		DBHelper.newInstance(getContext());

		mView = getView();

		// The adapter needs its course item before it is set on the list, because the list asks it
		// for group counts right away.
		courseExpandableListAdapter.setCourseItem(courseItem);

		expandableListView.setAdapter(courseExpandableListAdapter);

		expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {

						hideKeyboard();

						GolfCourse course = (GolfCourse) parent
								.getExpandableListAdapter().getChild(
								groupPosition, childPosition);

						// Loads the course's GPS area data on each tap. A course with no area rows
						// shows a warning instead of opening the GPS screen, and returning true
						// marks the tap as handled.
						course.Area = DBHelper.getGolfCourseGPSInfo(course.ID);

						if (course.Area.size() == 0) {
							showWarning();
							return true;
						}

						if (mListener != null)
							mListener.changeFragment(
									GPSCourseFragment.newInstance(course),
									false, null);

						return true;
					}
				});

		expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						hideKeyboard();
						// Consuming the group click stops the list from collapsing or expanding a
						// group on tap, so groups stay expanded.
						return true;
					}
				});

		expandableListView
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						hideKeyboard();
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {

					}
				});

		// Must run after the adapter is set, because it asks the adapter how many groups to
		// expand.
		expandAllGroup();
		
		buildToolBar();
		
		checkPermission();
	}

	void showWarning() {
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.gps_hint_empty_title)
				.setMessage(R.string.gps_hint_empty_message)
				.setPositiveButton(R.string.action_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}
	
	public boolean checkPermission() {
        // Requests fine location with request code 0 only when it is not yet granted. The method
        // returns true in every case, and the user's answer arrives later through the activity's
        // permission callback.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    0);
        }
        return true;
    }

	public void expandAllGroup() {
		for (int position = 0; position < courseExpandableListAdapter.getGroupCount(); position++)
			expandableListView.expandGroup(position);
	}
	
	private void buildToolBar() {
		// The menu button toggles the drawer, and the toolbar and its title are handed to the host
		// to display.
		toolbarView = getLayoutInflater().inflate(R.layout.tool_about, null);
		toolbarView.findViewById(R.id.action_menu).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.toggleDrawerMenu();
						}
					}
				});
		if (mListener != null) {
			mListener.buildToolBar(toolbarView,
					getString(R.string.actionbar_title_course_gps));
		}
	}
	
	/**
	 * Adapter that asks GPSCourseItem for every count, title and child, passing isSearch so that
	 * the grouped view and the search view resolve positions the same way.
	 */
	protected static class CourseExpandableListAdapter extends
			BaseExpandableListAdapter {

		GPSCourseItem courseItem;

		Context context;

		boolean isSearch;

		public void setCourseItem(GPSCourseItem courseItem) {
			this.courseItem = courseItem;
		}

		@Override
		public int getGroupCount() {
			return courseItem.getGroupLength(isSearch);
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return courseItem.getChild(groupPosition, isSearch).size();
		}

		@Override
		public String getGroup(int groupPosition) {
			return courseItem.getGroupLocation(groupPosition, isSearch);
		}

		@Override
		public GolfCourse getChild(int groupPosition, int childPosition) {
			return courseItem.getChild(groupPosition, isSearch).get(
					childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Child ids are course IDs. hasStableIds returns false, so the list does not rely on
			// these ids staying the same across data changes.
			return courseItem.getChild(groupPosition, isSearch)
					.get(childPosition).ID;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			String course = getGroup(groupPosition);
			header_course_list cell;
			// New rows are built through the subclass's build method, which inflates the layout
			// and binds the TextView. Reused views are cast back, so convertView must be a row
			// from this adapter.
			if (convertView == null) {
				cell = GPSCourseListFragment_.header_course_list_.build(context);
			} else {
				cell = (header_course_list) convertView;
			}
			cell.position = groupPosition;
			cell.setCourseLocation(course);
			return cell;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			final GolfCourse course = getChild(groupPosition, childPosition);
			cell_course_list cell;
			if (convertView == null) {
				cell = GPSCourseListFragment_.cell_course_list_.build(context);
			} else {
				cell = (cell_course_list) convertView;
			}
			cell.position = groupPosition;
			cell.setCourseName(course.Name);
			return cell;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * Group header row. txt_course_location is bound by its subclass, so instances must come from
	 * header_course_list_.build or setCourseLocation has no label to write to.
	 */
	protected static class header_course_list extends LinearLayout {

		public int position;

		TextView txt_course_location;

		public header_course_list(Context context) {
			super(context);
		}

		public void setCourseLocation(String course) {
			txt_course_location.setText(course);
		}
	}

	/**
	 * Course name row. txt_course_name is bound only by cell_course_list_, so rows must come from
	 * its build method.
	 */
	protected static class cell_course_list extends LinearLayout {

		public int position;

		TextView txt_course_name;

		public cell_course_list(Context context) {
			super(context);
		}

		public void setCourseName(String name) {
			txt_course_name.setText(name);
		}
	}

}
