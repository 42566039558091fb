/*
 * Builds a CellWeather that inflates its own layout and binds its child views. The constructor
 * registers the instance as a listener on its private notifier. build() then calls
 * onFinishInflate, which inflates cell_course_weather into the view once and fires that notifier,
 * so onViewChanged looks up the six child views. Only after that does setWeatherData have views to
 * write to.
 */
package com.swing.icaddie.Course;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.swing.icaddie.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CellWeather_
        extends CellWeather
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;


    public CellWeather_(Context context) {
        super(context);
        init_();
    }

    public static CellWeather build(Context context) {
        CellWeather_ instance = new CellWeather_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second onFinishInflate call from inflating the layout again and adding
        // a duplicate set of children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_course_weather, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static registration goes to whichever notifier is current, so this view's notifier
        // is swapped in just for the call and the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
            "unchecked",
            "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type of the field being assigned decides T.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        text_weather_date = hasViews.internalFindViewById(R.id.text_weather_date);
        text_weather_week = hasViews.internalFindViewById(R.id.text_weather_week);
        img_weather_icon = hasViews.internalFindViewById(R.id.img_weather_icon);
        text_weather_PrecipProbability = hasViews.internalFindViewById(R.id.text_weather_PrecipProbability);
        text_weather_TemperatureMax = hasViews.internalFindViewById(R.id.text_weather_TemperatureMax);
        text_weather_TemperatureMin = hasViews.internalFindViewById(R.id.text_weather_TemperatureMin);
    }
}
