/*
 * Describes a hole's green position and its drawing values, loaded from a database row or passed
 * between components as a Parcelable. Both the cursor path and the Parcel path store the two
 * boolean flags as integers. The Parcel constructor must read fields in the same order that
 * writeToParcel writes them.
 */
package com.galrifen.icaddie.item;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class Green implements Parcelable {
    public int GolfCourseId;
    public int AreaId;
    public int Hole;
    public float Lat;
    public float Lng;
    public int Angle;
    public int X;
    public int Y;
    public int L;
    public int R;
    public int D;
    public boolean ShowL;
    public boolean ShowR;

    /**
     * Column lookups throw IllegalArgumentException when the query lacks any named column. Lat and
     * Lng are read as float, so coordinates keep only float precision.
     */
    public Green(Cursor cursor) {
        GolfCourseId = cursor.getInt(cursor.getColumnIndexOrThrow("GolfCourseId"));
        AreaId = cursor.getInt(cursor.getColumnIndexOrThrow("AreaId"));
        Hole =  cursor.getInt(cursor.getColumnIndexOrThrow("Hole"));
        Lat = cursor.getFloat(cursor.getColumnIndexOrThrow("Lat"));
        Lng = cursor.getFloat(cursor.getColumnIndexOrThrow("Lng"));
        Angle = cursor.getInt(cursor.getColumnIndexOrThrow("Angle"));
        X = cursor.getInt(cursor.getColumnIndexOrThrow("X"));
        Y = cursor.getInt(cursor.getColumnIndexOrThrow("Y"));
        L = cursor.getInt(cursor.getColumnIndexOrThrow("L"));
        R = cursor.getInt(cursor.getColumnIndexOrThrow("R"));
        D = cursor.getInt(cursor.getColumnIndexOrThrow("D"));
        // Only the integer 1 counts as true; 0, 2 or any other stored value gives false.
        ShowL = cursor.getInt(cursor.getColumnIndexOrThrow("ShowL")) == 1;
        ShowR = cursor.getInt(cursor.getColumnIndexOrThrow("ShowR")) == 1;
    }

    public Green(Parcel in) {
        GolfCourseId = in.readInt();
        AreaId = in.readInt();
        Hole = in.readInt();
        Lat = in.readFloat();
        Lng = in.readFloat();
        Angle = in.readInt();
        X = in.readInt();
        Y = in.readInt();
        L = in.readInt();
        R = in.readInt();
        D = in.readInt();
        // The flags come back by the same rule used in writeToParcel, where true is written as 1
        // and false as 0, so a round trip keeps them.
        ShowL = in.readInt() == 1;
        ShowR = in.readInt() == 1;
    }

    public static final Creator<Green> CREATOR = new Creator<Green>() {
        @Override
        public Green createFromParcel(Parcel in) {
            return new Green(in);
        }

        @Override
        public Green[] newArray(int size) {
            return new Green[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(GolfCourseId);
        dest.writeInt(AreaId);
        dest.writeInt(Hole);
        dest.writeFloat(Lat);
        dest.writeFloat(Lng);
        dest.writeInt(Angle);
        dest.writeInt(X);
        dest.writeInt(Y);
        dest.writeInt(L);
        dest.writeInt(R);
        dest.writeInt(D);
        dest.writeInt(ShowL ? 1 : 0);
        dest.writeInt(ShowR ? 1 : 0);
    }
}
