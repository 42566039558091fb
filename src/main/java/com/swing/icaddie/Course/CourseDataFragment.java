/*
 * Shows a golf course's contact details, hole count, prices and notes, and turns taps on the
 * phone, address and web rows into dial, map and browser intents. The course arrives as a
 * Parceler-wrapped argument. The subclass unwraps it into model, binds the text views and then
 * calls afterViews, which fills the views and asks the host activity for a toolbar with a back
 * action. The host's drawer is disabled while the fragment is attached and enabled again on
 * detach.
 */
package com.swing.icaddie.Course;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galrifen.icaddie.ParcelItem.GolfCourse;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.R;

import org.parceler.Parcels;

import java.util.Locale;

public class CourseDataFragment extends Fragment {
	public static final String parcelable_key = "CourseDataFragment.GolfCourse";
	private OnFragmentInteractionMainListener mListener;

	/**
	 * Creates the subclass rather than this class, because only the subclass binds the views and
	 * reads the argument back; this key has the same value as its MODEL_ARG.
	 */
	public static CourseDataFragment newInstance(GolfCourse model) {
		CourseDataFragment_ fragment = new CourseDataFragment_();
		Bundle args = new Bundle();
		args.putParcelable(parcelable_key, Parcels.wrap(model));
		fragment.setArguments(args);

		return fragment;
	}

	protected GolfCourse model;

	TextView txt_phone;

	TextView txt_address;

	TextView txt_hole;

	TextView txt_url;

	TextView txt_price_h;

	TextView txt_price_o_h;

	TextView txt_price_w;

	TextView txt_price_o_w;

	TextView txt_ps;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The drawer is disabled only when the host implements the listener. Any other host leaves
		// mListener null, and every listener call in this class is then skipped.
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
		if (mListener != null)
			mListener.enableDrawer(true);
		mListener = null;
	}

	/**
	 * Runs only after the subclass has bound every text view, so each view field and model must be
	 * non-null at this point.
	 */
	void afterViews() {
		txt_phone.setText(model.Tel);
		txt_address.setText(model.Address);
		// Turns the count into text so it is shown as a number and not passed to the setText
		// overload that takes a resource ID.
		txt_hole.setText(String.valueOf(model.HoleCount));
		txt_url.setText(model.WebURL);

		txt_price_h.setText(model.Price_H);
		txt_price_w.setText(model.Price_W);

		txt_price_o_h.setText(model.Price_O_H);
		txt_price_o_w.setText(model.Price_O_W);

		txt_ps.setText(model.PS);

		buildToolBar();
	}

	private void buildToolBar() {
		View view = getLayoutInflater().inflate(R.layout.tool_course_data_weather, null);
		view.findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if ( mListener!= null){
					mListener.onBackPressed();
				}
			}
		});

		if (mListener != null)
			mListener.buildToolBar(view, getString(R.string.actionbar_title_course) + " " + model.Name);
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
		try {
			// Locale.US keeps a dot as the decimal separator, so 37.5 and 127.25 become
			// geo:37.500000,127.250000 whatever the device locale.
			String uri = String.format(Locale.US, "geo:%f,%f", model.Latitude, model.Longitude);
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void onLink() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.WebURL)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
