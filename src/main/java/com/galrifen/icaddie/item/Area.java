/*
 * Describes one area of a golf course, with its holes and green speed, and implements Parcelable
 * by hand. writeToParcel writes GolfCourseId, AreaId, Name, the Hole list and GreenSpeed in that
 * order, and the Parcel constructor must read them back in the same order.
 */
package com.galrifen.icaddie.item;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Area implements Parcelable
{
    public int GolfCourseId;

    public int AreaId;

    public String Name;

    public ArrayList <Hole> Hole;

    public double GreenSpeed;

    public Area(Parcel in) {
        GolfCourseId    = in.readInt();
        AreaId          = in.readInt();

        Name        = in.readString();
        // Reads back the list that writeList stored, using the Hole class loader to recreate its
        // elements.
        Hole        = in.readArrayList (Hole.class.getClassLoader());

        GreenSpeed        = in.readDouble();

    }

    public static final Parcelable.Creator<Area> CREATOR = new Parcelable.Creator <Area> ()
    {
        public Area createFromParcel(Parcel source) {
            return new Area (source);
        }

        public Area [] newArray (int size) {
            return new Area [size];
        }
    };

    /**
     * Fills only the four named columns. Hole stays null, so a caller must set it before using the
     * list.
     */
    public Area(Cursor c)
    {
        GolfCourseId    = c.getInt(c.getColumnIndexOrThrow("GolfCourseId"));
        AreaId          = c.getInt(c.getColumnIndexOrThrow("AreaId"));
        Name            = c.getString(c.getColumnIndexOrThrow("Name"));
        GreenSpeed      = c.getDouble(c.getColumnIndexOrThrow("GreenSpeed"));
    }

    /**
     * Hole is left null and GreenSpeed is left at 0.
     */
    public Area()
    {
        GolfCourseId      = 0;
        AreaId      = 0;
        Name        = "";
    }

    @Override
    public int describeContents () {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(GolfCourseId);
        dest.writeInt(AreaId);

        dest.writeString(Name);
        // writeList records the size and then each element. A null list is written as -1 and read
        // back as null.
        dest.writeList(Hole);

        dest.writeDouble(GreenSpeed);

    }
}
