/*
 * Holds one area of a golf course, filled from JSON, from a database cursor row or from a Parcel,
 * and copies lists of itself into the item package's Area type.
 */
package com.galrifen.icaddie.ParcelItem;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.galrifen.icaddie.item.Hole;

import java.util.ArrayList;

import org.parceler.Parcel;

@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class Area {
    /**
     * Starts empty, but reading from a Parcel sets it to null if a null list was written.
     */
    public ArrayList<Hole> Hole = new ArrayList<>();
    public int GolfCourseId;
    public int AreaId;
    public String Name;
    public double GreenSpeed;
    public String ModifiedBy;
    public int Group;
    public String Creator;
    public String ModifiedDate;
    public String CreateDate;

    public static Area FromCouser(Cursor cLine) {
     return new Area(cLine);
    }

    public static ArrayList<com.galrifen.icaddie.item.Area> convertToAreaItem(ArrayList<com.galrifen.icaddie.ParcelItem.Area> source)
    {
        ArrayList<com.galrifen.icaddie.item.Area> list = new ArrayList<>();

        // A null source throws NullPointerException; an empty source yields an empty list.
        for(com.galrifen.icaddie.ParcelItem.Area ar: source) {
            com.galrifen.icaddie.item.Area nar=new com.galrifen.icaddie.item.Area();
            // The new item shares this same list object, so a change made through either one shows
            // in both.
            nar.Hole = ar.Hole;
            nar.AreaId= ar.AreaId;
            nar.Name=ar.Name;
            nar.GolfCourseId=ar.GolfCourseId;
            nar.GreenSpeed= ar.GreenSpeed;
            list.add(nar);
        }

        return list;

    }

    /**
     * Reads only four columns, and the other fields keep their defaults. The cursor must be on a
     * row, and a missing column makes getColumnIndexOrThrow throw.
     */
    public Area(Cursor cLine) {
        GolfCourseId = cLine.getInt(cLine.getColumnIndexOrThrow("GolfCourseId"));
        AreaId = cLine.getInt(cLine.getColumnIndexOrThrow("AreaId"));
        Name = cLine.getString(cLine.getColumnIndexOrThrow("Name"));
        GreenSpeed = cLine.getDouble(cLine.getColumnIndexOrThrow("GreenSpeed"));
    }

    public Area() {

    }


}
