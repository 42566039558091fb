/*
 * Fills one row of a weather list from a Weather item. The date string is reformatted into a
 * month/day label and a weekday label. Precipitation probability is shown as a percentage only for
 * the first three positions, and temperatures are truncated to whole numbers. The icon is loaded
 * by URL with Glide. The view fields must already be bound when setWeatherData is called.
 */
package com.swing.icaddie.Course;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galrifen.icaddie.ParcelItem.Weather;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CellWeather extends LinearLayout {

    public int position;
    private Weather data;

    TextView text_weather_date, text_weather_week, text_weather_PrecipProbability, text_weather_TemperatureMax, text_weather_TemperatureMin;
    ImageView img_weather_icon;

    public CellWeather(Context context) {
        super(context);
    }

    public void setWeatherData(int position, Weather data) {
        this.position = position;
        this.data = data;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            // Date must match yyyy-MM-dd; on a ParseException both date labels keep whatever text
            // they had before.
            date = simpleDateFormat.parse(this.data.Date);

            simpleDateFormat = new SimpleDateFormat("MM/dd");
            text_weather_date.setText(simpleDateFormat.format(date));

            // The "E" pattern gives the short weekday name in the default locale, wrapped here in
            // parentheses.
            simpleDateFormat = new SimpleDateFormat("E");
            text_weather_week.setText("(" + simpleDateFormat.format(date) + ")");

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Precipitation probability is only shown for the first three days
        if (position <= 2) {
            // Positions 0 to 2 get a value: a probability of 0.35 becomes 35 and shows as "35%",
            // with any fraction of a percent dropped by the cast.
            text_weather_PrecipProbability.setText((int) (this.data.PrecipProbability * 100) + "%");
        } else {
            text_weather_PrecipProbability.setText("--%");
        }

        // The int cast truncates toward zero, so 28.7 shows as "28" and -1.5 as "-1".
        text_weather_TemperatureMax.setText(String.valueOf((int) this.data.TemperatureMax));
        text_weather_TemperatureMin.setText(String.valueOf((int) this.data.TemperatureMin));

        Glide.with(getContext()).load(this.data.Icon)
                .into(img_weather_icon);
    }
}
