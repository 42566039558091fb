/*
 * Shows a golf course's name, description and photo carousel. It offers actions to call the
 * course, get directions, toggle the course as a favourite and, for recommended courses, open its
 * area screen. Images are fetched over HTTP, and a favourite change is posted to a server and
 * stored locally. The subclass runs LoadImage and changeFavoriteState off the UI thread and posts
 * their ...Done callbacks back to it. The position field links the two image steps, so a late
 * download of an image the user has already left is dropped. Directions need the coarse location
 * permission, which is requested when first needed.
 */
package com.swing.icaddie.Course;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galrifen.icaddie.ParcelItem.GolfCourse;
import com.galrifen.libs.DBHelper;
import com.galrifen.libs.Preferences;
import com.galrifen.libs.ServerUtilities;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.MainActivity;
import com.swing.icaddie.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.parceler.Parcels;

public class CourseIntroFragment extends BaseFragment {
	public static final String parcelable_key = "CourseIntroFragment.GolfCourse";
	private OnFragmentInteractionMainListener mListener;

	/**
	 * Creates the subclass, which unwraps the argument under the same key and supplies courseItem
	 * and the views.
	 */
	public static CourseIntroFragment newInstance(GolfCourse model){
		CourseIntroFragment_ fragment = new CourseIntroFragment_();
		Bundle args = new Bundle();
		args.putParcelable(parcelable_key, Parcels.wrap(model));
		fragment.setArguments(args);

		return fragment;
	}

	protected GolfCourse model;

	TextView title_about_detail;

	TextView content_about_detail;

	ImageView image_about_detail;

	/**
	 * Set by the subclass before onCreate; its Favorite list decides the starting favourite state.
	 */
	CourseItem courseItem;

	boolean isFavorite = false;
	/**
	 * Index into model.Image of the photo that should currently be on screen.
	 */
	int position = 0;
	/**
	 * The toolbar favourite button, kept so that changeFavoriteStateDone can enable it again and
	 * update its selected state.
	 */
	Button action = null;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			if (context instanceof OnFragmentInteractionMainListener) {
				mListener = (OnFragmentInteractionMainListener) context;
				mListener.enableDrawer(false);
			}
		} catch (ClassCastException e) {
			Log.e(this.getClass().getName(), context.toString() + " must implement OnFragmentInteractionMainListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mListener!= null)
			mListener.enableDrawer(true);
		mListener = null;
	}

	public boolean checkPermission(){
		// Request code 0 is the one onRequestPermissionsResult reacts to. Returning false defers
		// the directions intent until that callback arrives.
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
			requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
			return false;
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Goes on to doLocationIntent whatever grantResults holds; when there is no last location,
		// doLocationIntent falls back to a plain geo URI.
		if (requestCode == 0){
			doLocationIntent();
		}
	}

	void afterViews() {
		title_about_detail.setText(model.Name);
		content_about_detail.setText(model.Info);

		// Loads the photo at position, which is 0 on first display. A course with no images keeps
		// the layout's default image.
		if (model.Image.size() > 0)
			LoadImage(position, model.Image.get(position));
		// Matches the course by ID and stops at the first hit.
		for ( GolfCourse gc : courseItem.Favorite){
			if ( gc.ID == model.ID) {
				isFavorite = true;
				break;
			}
		}

		buildToolBar();
	}

	private void buildToolBar() {
		View view = getLayoutInflater().inflate(R.layout.tool_course_intro, null);

		action = (Button)view.findViewById(R.id.action_myfav);
		action.setSelected(isFavorite);
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				changeFavoriteState();
				// Disabling the button blocks a second toggle while the request runs;
				// changeFavoriteStateDone enables it again on either outcome.
				view.setEnabled(false);
			}
		});

		// The area action is wired only when IsRecommend is exactly 1, and hidden otherwise.
		// Tapping it pops the back stack before asking the host to open the area screen.
		if ( model.IsRecommend == 1){
			view.findViewById(R.id.action_area).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if ( mListener!= null){
						((MainActivity) getActivity()).mFragmentManager.popBackStack();
						mListener.changeFragment(CourseAreaFragment.newInstance(model), false, null);
					}
				}
			});
		}else
			view.findViewById(R.id.action_area).setVisibility(View.GONE);

		view.findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if ( mListener!= null){
					mListener.onBackPressed();
				}
			}
		});

		if ( mListener!= null)
			mListener.buildToolBar(view, getString(R.string.actionbar_title_course) + " " + getString(R.string.actionbar_title_course_intro));
	}

	void changeFavoriteState(){
		// Toggles first so the request carries the new state, for example false becomes true and
		// ADD is sent. The local database changes only when the server's JSON reports status true.
		// A false status, an unreadable reply or any exception flips the flag back, so isFavorite
		// ends where it started.
		isFavorite = !isFavorite;

		DBHelper.newInstance(getContext());
		boolean status = false;
		try {
			Map<String, String> data = new HashMap<>();
			data.put("Action", isFavorite ? "ADD" : "REMOVE");
			data.put("GolfCourseId", String.valueOf(model.ID));

			String content = ServerUtilities.post("https://api.golfapp.example//api/USER/SYNC_FAVORITE", Preferences.Access_Token, data);
			JSONObject object = new JSONObject(content);
			status = object.optBoolean("status");
			if ( status){
				if ( isFavorite){
					DBHelper.addFavorite(model.ID);
				}else
					DBHelper.deleteFavorite(model.ID);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		if (!status)
			isFavorite = !isFavorite;
		// Reached on every path, so the button always comes back enabled and showing the final
		// state.
		changeFavoriteStateDone(status);
	}

	void changeFavoriteStateDone(boolean status){
		action.setEnabled(true);
		action.setSelected(isFavorite);
	}

	void onLeft() {
	    if ( model.Image.size() == 0)
	        return;
		// Wraps to the last image: with 3 images, position 0 moves to 2.
		if (position - 1 < 0)
			position = model.Image.size() - 1;
		else
			position--;
		LoadImage(position, model.Image.get(position));
	}

	void onRight() {
        if ( model.Image.size() == 0)
            return;
		// Wraps to the first image: with 3 images, position 2 moves to 0.
		if (position + 1 >= model.Image.size())
			position = 0;
		else
			position++;
		LoadImage(position, model.Image.get(position));
	}

	void onCall() {
		try {
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + model.Tel));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void onLocation() {
		if ( checkPermission()){
			doLocationIntent();
		}
	}

	void doLocationIntent(){
		// Requires mListener to be set. The intent is built in the success callback. With a
		// location, the URI carries both the start and the destination coordinates for directions.
		// Without one, it only points at the course, and a toast explains why.
		mListener.getLastLocation().addOnSuccessListener(location -> {
			String uri = "";
			if (location != null) {
				uri = String.format(Locale.US, "http://maps.google.com/maps?f=d&saddr=%f,%f&daddr=%f,%f",
						location.getLatitude(), location.getLongitude(), model.Latitude, model.Longitude);
			} else {
				uri = String.format(Locale.US, "geo:%f,%f", model.Latitude, model.Longitude);
				showToast(getString(R.string.message_cannot_get_location_info));
			}
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		});
	}

	/**
	 * Blocks on the network, which is why the subclass runs it on a background thread. A stream
	 * that cannot be decoded gives a null bitmap. Any failure is only logged and leaves the
	 * previous image in place. The stream and connection are closed in finally on every path.
	 */
	void LoadImage(int position, String url) {
		HttpURLConnection connection = null;
		InputStream input = null;
		try {
			URL link = new URL(url);
			connection = (HttpURLConnection) link.openConnection();
			connection.setDoInput(true);
			connection.connect();

			input = connection.getInputStream();
			LoadImageDone(position, BitmapFactory.decodeStream(input));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (input != null)
					input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (connection != null)
				connection.disconnect();
		}

	}

	/**
	 * The parameter shadows the field, so the field is reached through CourseIntroFragment.this.
	 */
	void LoadImageDone(int position, Bitmap bmp) {
		// Skip images that arrive after the user has already moved on
		if (CourseIntroFragment.this.position == position)
			image_about_detail.setImageBitmap(bmp);
	}

}
