/*
 * Shows one golf course's main screen: name, cover image and the first weather entry, plus buttons
 * that dial, open map directions, or switch to the data, intro/area and weather screens. The
 * course arrives as a wrapped argument. It is refreshed from the local database and then, when
 * online, from the sync API, and each load rebinds the views. A favorite toggle in the toolbar
 * posts the change to the server and writes the local favorites only on success. Methods marked as
 * background or UI thread are rerouted onto those threads by CourseMainFragment_, so callers here
 * just invoke them.
 */
package com.swing.icaddie.Course;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrifen.icaddie.ParcelItem.GolfCourse;
import com.galrifen.libs.DBHelper;
import com.galrifen.libs.Preferences;
import com.galrifen.libs.ServerUtilities;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.parceler.Parcels;

public class CourseMainFragment extends BaseFragment
{
    public final String TAG = getClass().getName();

    /**
     * Argument key for the wrapped course. CourseMainFragment_ reads the same string as MODEL_ARG,
     * so the two must stay equal.
     */
    public static final String parcelable_key = "CourseMainFragment.GolfCourse";
    /**
     * Replaced whenever the database or API returns a newer copy, and every click handler reads
     * the current value.
     */
    protected GolfCourse model;

    /**
     * Kept in step with the server: it is flipped before the request and flipped back if the
     * request fails.
     */
    boolean isFavorite = false;

    CourseItem courseItem;
    boolean isLoaded = false;

    private OnFragmentInteractionMainListener mListener;
    /**
     * Builds the subclass so the thread routing and view binding apply. Parcels.wrap turns the
     * GolfCourse into a Parcelable the Bundle can hold.
     */
    public static CourseMainFragment newInstance(GolfCourse parcelable)
    {
        CourseMainFragment fragment = new CourseMainFragment_();
        Bundle args = new Bundle();

        args.putParcelable(parcelable_key, Parcels.wrap(parcelable));
        fragment.setArguments(args);
        return fragment;
    }
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Without a host that implements the listener, mListener stays null, and toolbar, back
            // and navigation calls are skipped.
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {

            Log.e(getClass().getName(), context.toString() + " must implement OnFragmentInteractionMainListener");
        }
    }
    @Override
    public void onDetach()
    {
        super.onDetach();
        if(mListener!=null)
        {
            // Re-enables the host's drawer when this screen goes away.
            mListener.enableDrawer(true);
        }
        mListener = null;
    }
    void afterViews()
    {
        // Marks the course as favorite when a cached favorite has the same ID; the loop stops at
        // the first match.
        for(GolfCourse tmp:courseItem.Favorite)
        {
            if(tmp.ID == model.ID) {
                isFavorite = true;
                break;
            }
        }
        DBHelper.newInstance(getContext());
        // Both loads run asynchronously and each ends in onLoadingDone. The views can therefore be
        // bound twice: once from the stored copy and once from the server copy.
        getGolfCourseFromDB();
        if(checkInternet())
            getGolfCourseFromAPI();

        buildToolBar();
    }
    Button action = null;
    private void buildToolBar()
    {
        // Inflated without a parent because the host places this view in its own toolbar.
        View view = getLayoutInflater().inflate(R.layout.tool_course_main, null);
        action = (Button) view.findViewById(R.id.action_myfav);
        action.setSelected(isFavorite);
        action.setOnClickListener((View v)->{
            changeFavoriteState();
            // Stays disabled until changeFavoriteStateDone re-enables it, so a second tap cannot
            // start another request while one is in flight.
            v.setEnabled(false);
        });
        View action_back = view.findViewById(R.id.action_back);
        action_back.setOnClickListener((View v)->{
            if(mListener!=null)
            {
                mListener.onBackPressed();
            }
        });

        if(mListener!=null)
            mListener.buildToolBar(view, getString(R.string.actionbar_title_course));
    }

    // Runs on a background thread (see CourseMainFragment_)
    void changeFavoriteState()
    {
        // Example: a course that is not yet a favorite becomes true here and an ADD is sent. If
        // the response lacks a true status or the request throws, the flip below restores false.
        isFavorite = !isFavorite;
        boolean bOK = false;

        try
        {
            Map<String,String> params = new HashMap<String,String>();
            params.put("Action", isFavorite ? "ADD" : "REMOVE");
            params.put("GolfCourseId", String.valueOf(model.ID));
            String Response = ServerUtilities.post("https://api.golf-app.example//api/USER/SYNC_FAVORITE", Preferences.Access_Token, params);

            JSONObject jsonObject = new JSONObject(Response);

            // Local favorites change only after the server confirms.
            if(jsonObject.optBoolean("status"))
            {
                if(isFavorite)
                    DBHelper.addFavorite(model.ID);
                else
                    DBHelper.deleteFavorite(model.ID);
                bOK = true;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        if(!bOK)
            isFavorite = !isFavorite;

        // Called on success and on failure, so the button is re-enabled either way.
        changeFavoriteStateDone(bOK);
    }
    // Runs on the UI thread (see CourseMainFragment_)
    void changeFavoriteStateDone(boolean status)
    {
        action.setEnabled(true);
        action.setSelected(isFavorite);
    }

    // Runs on a background thread (see CourseMainFragment_)
    void getGolfCourseFromAPI()
    {
        boolean bOK = false;
        try
        {
            Map<String,String> params = new HashMap<String,String>();
            params.put("Action", "Content");
            params.put("Item", "GolfCourse");
            params.put("ID", String.valueOf(model.ID));
            String Response = ServerUtilities.post("https://api.golf-app.example//api/SYNC", Preferences.Access_Token, params);

            JSONObject jsonObject = new JSONObject(Response);

            if(jsonObject.optBoolean("status"))
            {
                ObjectMapper objectMapper = new ObjectMapper();

                // The model is replaced outright by the parsed data object, not merged with the
                // stored copy.
                model = objectMapper.readValue(jsonObject.optString("data"), GolfCourse.class);
                bOK = true;
                DBHelper.updateGolfCourseInfo(model);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // Called on failure too, so the views still rebind with the current model.
        onLoadingDone(bOK);
    }
    // Runs on a background thread (see CourseMainFragment_)
    void getGolfCourseFromDB()
    {
        // A local variable shadows the field, so a missing row leaves the argument-supplied course
        // in place.
        GolfCourse model = DBHelper.getGolfCourseInfo(this.model.ID);
        if(model != null)
            this.model = model;

        onLoadingDone(true);
    }

    // Runs on the UI thread (see CourseMainFragment_)
    protected void onLoadingDone(boolean status)
    {
        BindModel();
    }
    // Runs on the UI thread (see CourseMainFragment_)
    protected void BindModel()
    {
        try
        {

            text_company_title.setText(model.Name);

            // A null or empty cover falls back to a bundled image. Otherwise the placeholder shows
            // while the remote image loads.
            if (model.Cover != null && model.Cover.length() >0)
            {
                Glide.with(this)
                        .load(model.Cover)
                        .placeholder(R.mipmap.bg_login)
                        .into(img_company);
            }
            else
            {
                img_company.setImageResource(R.mipmap.bg_example_2);
            }

            if(model.Weather != null && model.Weather.size()>0)
            {
                // The casts truncate: 23.8 degrees shows as 23, and a probability of 0.375 becomes
                // 37.5 and then 37 before the percent sign.
                text_weather_CurrentTemperature.setText(String.valueOf((int)model.Weather.get(0).CurrentTemperature));
                text_weather_PrecipProbability.setText("降雨機率"+String.valueOf((int)(model.Weather.get(0).PrecipProbability *100.0))+"%");

                Glide.with(this)
                        .load(model.Weather.get(0).Icon)
                        .into(img_weather_icon);
                text_weather_Summary.setText(model.Weather.get(0).Summary);
            }

            // Reached only when every bind step above succeeded.
            isLoaded = true;

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    TextView text_company_title;
    ImageView img_company;

    ImageView img_weather_icon;

    TextView text_weather_CurrentTemperature;

    TextView text_weather_Summary;

    TextView text_weather_PrecipProbability;


    void onCall()
    {
        try
        {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            // A missing handler throws, and the exception is only printed.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + model.Tel)));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    void onLocation()
    {
        doLocationIntent();
    }
    void doLocationIntent()
    {
        try
        {
            // The destination is the course name, a fixed segment and the address. Each is
            // URL-encoded separately and they are joined with no separator; the encoding turns
            // spaces into plus signs.
            String uri = String.format("https://www.google.com/maps/dir/?api=1&destination=%s%s%s",
                    URLEncoder.encode(model.Name, "UTF-8"),
                    URLEncoder.encode("停車場, ", "UTF-8"),
                    URLEncoder.encode(model.Address, "UTF-8"));

            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(uri));
            startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    void onData()
    {
        if(mListener!=null)
            mListener.changeFragment(CourseDataFragment.newInstance(model), false, null);
    }
    void onIntro()
    {
        if(mListener!=null) {
            // Recommended courses (IsRecommend equals 1) open the area screen; all others open the
            // intro screen.
            if(model.IsRecommend == 1)
                mListener.changeFragment(CourseAreaFragment.newInstance(model), false, null);
            else
                mListener.changeFragment(CourseIntroFragment.newInstance(model), false, null);
        }
    }

    void onWeather()
    {
        if(mListener!=null)
            mListener.changeFragment(CourseWeatherFragment.newInstance(model), false, null);
    }
}
