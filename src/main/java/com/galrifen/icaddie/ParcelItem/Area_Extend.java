/*
 * Holds extra per-area fields, filled from JSON, from a database cursor row or from a Parcel. The
 * public no-argument constructor is the one that Parcel reading and JSON binding use to create an
 * instance.
 */
package com.galrifen.icaddie.ParcelItem;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.parceler.Parcel;

@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class Area_Extend {

    public int IsEnable;
    public String UpdateDate;
    public int AreaId;
    public String ImageUrl;
    public String CreateUser;
    public int Rank;
    public String UpdateUser;
    public int Id;
    public String GolfCourseId;
    public String Info;
    public String CreateDate;

    public static Area_Extend FromCouser(Cursor cLine) {
        return new Area_Extend(cLine);
    }

    public Area_Extend() {

    }

    /**
     * Fills six of the eleven fields: ImageUrl comes from the column named Image, and GolfCourseId
     * is read as text. A missing column makes getColumnIndexOrThrow throw.
     */
    public Area_Extend(Cursor cLine) {
        GolfCourseId = cLine.getString(cLine.getColumnIndexOrThrow("GolfCourseId"));
        AreaId = cLine.getInt(cLine.getColumnIndexOrThrow("AreaId"));
        Info = cLine.getString(cLine.getColumnIndexOrThrow("Info"));
        ImageUrl = cLine.getString(cLine.getColumnIndexOrThrow("Image"));
        Rank = cLine.getInt(cLine.getColumnIndexOrThrow("Rank"));
        UpdateDate = cLine.getString(cLine.getColumnIndexOrThrow("UpdateDate"));
    }


}
