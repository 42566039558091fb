/*
 * Holds one day's weather for a golf course in public fields. Jackson can fill it from JSON and
 * skips unknown properties, Parceler can fill it, and it can be built from a database Cursor row.
 */
package com.galrifen.icaddie.ParcelItem;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.parceler.Parcel;

@Parcel
@JsonIgnoreProperties(ignoreUnknown = true)
public class Weather {

    public int Id;

    public int GolfCourseId;

    public double PrecipProbability;

    public double CurrentTemperature;

    public double TemperatureMax;

    public double TemperatureMin;

    public String Date;

    public String Summary;

    public String Icon;

    /**
     * Static factory that only delegates to the Cursor constructor.
     */
    public static Weather FromCouser(Cursor c)
    {
        return new Weather(c);
    }

    /**
     * Reads the Cursor's current row, and getColumnIndexOrThrow throws IllegalArgumentException if
     * a named column is absent. Id is not read and stays 0. Several fields come from columns with
     * other names: Rain, Temp_H, Temp_L and Info.
     */
    public Weather(Cursor c)
    {

        GolfCourseId = c.getInt(c.getColumnIndexOrThrow("GolfCourseId"));
        CurrentTemperature = c.getDouble(c.getColumnIndexOrThrow("CurrentTemperature"));
        PrecipProbability = c.getDouble(c.getColumnIndexOrThrow("Rain"));

        TemperatureMax = c.getDouble(c.getColumnIndexOrThrow("Temp_H"));
        TemperatureMin = c.getDouble(c.getColumnIndexOrThrow("Temp_L"));

        Summary = c.getString(c.getColumnIndexOrThrow("Info"));

        Date = c.getString(c.getColumnIndexOrThrow("Date"));
        Icon = c.getString(c.getColumnIndexOrThrow("Icon"));

    }

    /**
     * No-argument constructor that Weather$$Parcelable.read calls before setting every field.
     */
    public Weather()
    {

    }

}
