/*
 * Weather screen for a course. The first weather entry fills the header with temperature, summary,
 * rain chance and icon, and the whole weather list feeds a ListView whose rows are CellWeather
 * views. The course comes in as a wrapped argument; afterViews binds everything and then asks the
 * host to show a back-only toolbar.
 */
package com.swing.icaddie.Course;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.galrifen.icaddie.ParcelItem.GolfCourse;
import com.galrifen.icaddie.ParcelItem.Weather;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.R;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class CourseWeatherFragment extends Fragment
{
    public final String TAG = getClass().getName();

    /**
     * Argument key for the wrapped course, read back by the subclass that newInstance creates.
     */
    public static final String parcelable_key = "CourseWeatherFragment.GolfCourse";
    protected GolfCourse model;
    private OnFragmentInteractionMainListener mListener;

    public static CourseWeatherFragment newInstance(GolfCourse parcelable)
    {
        // Instantiates the subclass rather than this class.
        CourseWeatherFragment fragment = new CourseWeatherFragment_();
        Bundle args = new Bundle();

        args.putParcelable(parcelable_key, Parcels.wrap(parcelable));
        fragment.setArguments(args);
        return fragment;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {

            Log.e(TAG, context.toString() + " must implement OnFragmentInteractionMainListener");
        }
    }
    @Override
    public void onDetach()
    {
        super.onDetach();
        if(mListener!=null)
        {
            mListener.enableDrawer(true);
        }
        mListener = null;
    }

    TextView text_weather_CurrentTemperature;

    TextView text_weather_Summary;

    TextView text_weather_PrecipProbability;

    ListView list_weather;

    ImageView img_weather_icon;

    void afterViews()
    {
        // With no weather, the header keeps its layout text and the list shows the adapter's
        // initial empty list.
        if(model.Weather != null && model.Weather.size()>0)
        {
            // The cast truncates, so 18.9 shows as 18°C.
            text_weather_CurrentTemperature.setText(((int)model.Weather.get(0).CurrentTemperature)+"°C");
            // String.valueOf prints "null" for a missing summary instead of throwing.
            text_weather_Summary.setText(String.valueOf(model.Weather.get(0).Summary));
            text_weather_PrecipProbability.setText("降雨機率"+(int)(model.Weather.get(0).PrecipProbability *100.0) +"%");

            Glide.with(this)
                    .load(model.Weather.get(0).Icon)
                    .into(img_weather_icon);

            // The adapter keeps the same list object as model.Weather rather than a copy.
            listViewAdapter.setData(model.Weather);

        }
        // Set in both branches so the list always has an adapter.
        list_weather.setAdapter(listViewAdapter);

        buildToolBar();
    }
    private void buildToolBar()
    {
        View view = getLayoutInflater().inflate(R.layout.tool_course_data_weather, null);
        View action_back = view.findViewById(R.id.action_back);
        action_back.setOnClickListener((View v)->{
            if(mListener!=null)
            {
                mListener.onBackPressed();
            }
        });

        if(mListener!=null)
            mListener.buildToolBar(view, getString(R.string.actionbar_title_course) +" "+ getString(R.string.actionbar_title_course_weather));
    }

    ListViewAdapter listViewAdapter;
    /**
     * Rows mirror the list passed to setData, and getItemId uses each entry's Id. Recycled rows
     * are reused as CellWeather.
     */
    protected static class ListViewAdapter extends BaseAdapter
    {
        Context context;

        List<Weather> data = new ArrayList<>();
        public void setData(List<Weather> list)
        {
            // Replaces the list reference and tells the ListView to refresh.
            this.data = list;
            notifyDataSetChanged();
        }
        public int getCount() {
            return data.size();
        }

        public Weather getItem(int i) {
            return data.get(i);
        }

        public long getItemId(int i) {
            return data.get(i).Id;
        }
        public View getView(int position, View view, final ViewGroup parent) {

            Weather weather = getItem(position);
            CellWeather cell;

            // A new cell is built with the adapter's context only when no row is offered for
            // reuse; otherwise the recycled row is cast back.
            if (view == null)
                cell = CellWeather_.build(context);
            else
                cell = (CellWeather) view;
            // The position is passed along with the entry so the cell can use both.
            cell.setWeatherData(position, weather);
            return cell;
        }
    }
}
