/*
 * Holds one golf course's details, filled from JSON, from Parcel reading, or in stages from
 * database cursor rows. The Cursor constructor sets the id, name, location and recommendation
 * flag. setGolfCourseInfo and setScorecardCount then each copy a further set of columns from a row
 * of their own. The nested lists start empty, but may be null after unparcelling.
 */
package com.galrifen.icaddie.ParcelItem;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import org.parceler.Parcel;

@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class GolfCourse {

    public String Price_O_H;
    public String Price_H;
    public String PS;
    public String Address;
    public int PlayCount;
    public double HDCP;
    public String WebURL;
    public double Latitude;
    public String Info  ;
    /**
     * This list and the other three start empty, so code that builds a course directly can add
     * items without a null check.
     */
    public ArrayList<String> Image = new ArrayList<>();
    public double Longitude;
    public int IsRecommend;
    public String Name;
    public int HoleCount;
    public String Price_W;
    public ArrayList<Weather> Weather = new ArrayList<>();
    public ArrayList<Area> Area = new ArrayList<>();
    public String LastDate;
    public String Price_O_W;
    public String Cover;
    public String Tel;
    public int ID;
    public ArrayList<Area_Extend> Area_Extend = new ArrayList<>();
    public String Location;

    /**
     * Reads four columns. Cover is also set by setGolfCourseInfo, so whichever of the two runs
     * last decides its value.
     */
    public void setScorecardCount(Cursor cLine) {
        Cover = cLine.getString(cLine.getColumnIndexOrThrow("Cover"));
        PlayCount = cLine.getInt(cLine.getColumnIndexOrThrow("PlayCount"));
        LastDate = cLine.getString(cLine.getColumnIndexOrThrow("LastDate"));
        HDCP = cLine.getDouble(cLine.getColumnIndexOrThrow("HDCP"));
    }

    public static GolfCourse FromCouser(Cursor cLine) {
     return new GolfCourse(cLine);
    }

    /**
     * Some fields come from columns with other names: HoleCount from Hole, and WebURL from Url. A
     * missing column throws from getColumnIndexOrThrow.
     */
    public void setGolfCourseInfo(Cursor cLine)
    {
        Tel = cLine.getString(cLine.getColumnIndexOrThrow("Tel"));
        Address = cLine.getString(cLine.getColumnIndexOrThrow("Address"));
        HoleCount = cLine.getInt(cLine.getColumnIndexOrThrow("Hole"));
        Latitude = cLine.getDouble(cLine.getColumnIndexOrThrow("Latitude"));
        Longitude = cLine.getDouble(cLine.getColumnIndexOrThrow("Longitude"));
        WebURL = cLine.getString(cLine.getColumnIndexOrThrow("Url"));
        Price_W = cLine.getString(cLine.getColumnIndexOrThrow("Price_W"));
        Price_H = cLine.getString(cLine.getColumnIndexOrThrow("Price_H"));
        Price_O_W = cLine.getString(cLine.getColumnIndexOrThrow("Price_O_W"));
        Price_O_H = cLine.getString(cLine.getColumnIndexOrThrow("Price_O_H"));
        Info= cLine.getString(cLine.getColumnIndexOrThrow("Info"));
        Cover=cLine.getString(cLine.getColumnIndexOrThrow("Cover"));
        PS = cLine.getString(cLine.getColumnIndexOrThrow("PS"));
    }

    /**
     * ID comes from the column GolfCourseId, and the cursor must be on a row. Prices, contact and
     * scorecard fields stay at their defaults until one of the setters fills them.
     */
    public GolfCourse(Cursor cLine) {
        ID = cLine.getInt(cLine.getColumnIndexOrThrow("GolfCourseId"));
        Name = cLine.getString(cLine.getColumnIndexOrThrow("Name"));
        Location = cLine.getString(cLine.getColumnIndexOrThrow("Location"));
        IsRecommend = cLine.getInt(cLine.getColumnIndexOrThrow("IsRecommend"));
    }

    /**
     * Reading from a Parcel and JSON binding create an empty course through this constructor and
     * then set its fields.
     */
    public GolfCourse() {

    }
}
