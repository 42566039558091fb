/*
 * Holds one hole's course data read from a database row, with an optional Green attached later. It
 * moves between components as a Parcelable that nests the Green. A Comparator orders holes by
 * SortIndex, which neither constructor sets. The Parcel constructor must read fields in the order
 * writeToParcel writes them.
 */
package com.galrifen.icaddie.item;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class Hole implements Parcelable {
    public int GolfCourseId;
    public int AreaId;
    public int Hole;
    public int HoleName;
    public int HDCP;
    public int PAR;
    public int Level1;
    public int Level2;
    public int Level3;
    public int Level4;
    public int Level5;
    public int Level6;
    public double LU_Lat;
    public double LU_Lng;
    public double RD_Lat;
    public double RD_Lng;
    public int Angle;
    public int Ratio;

    /**
     * Not read from the cursor or written to the parcel, so it is 0 after either constructor until
     * code assigns it.
     */
    public int SortIndex;

    /**
     * Not filled by the cursor constructor; it stays null until assigned.
     */
    public Green Green;
    /**
     * Neither constructor sets this, and it is not parceled, so it is null after construction.
     */
    public String HoleAreaName;

    /**
     * Each column is found by name, and a missing one throws IllegalArgumentException.
     */
    public Hole(Cursor cursor) {
        GolfCourseId = cursor.getInt(cursor.getColumnIndexOrThrow("GolfCourseId"));
        AreaId = cursor.getInt(cursor.getColumnIndexOrThrow("AreaId"));
        Hole = cursor.getInt(cursor.getColumnIndexOrThrow("Hole"));
        HoleName = cursor.getInt(cursor.getColumnIndexOrThrow("HoleName"));
        HDCP = cursor.getInt(cursor.getColumnIndexOrThrow("HDCP"));
        PAR = cursor.getInt(cursor.getColumnIndexOrThrow("PAR"));
        Level1 = cursor.getInt(cursor.getColumnIndexOrThrow("Level1"));
        Level2 = cursor.getInt(cursor.getColumnIndexOrThrow("Level2"));
        Level3 = cursor.getInt(cursor.getColumnIndexOrThrow("Level3"));
        Level4 = cursor.getInt(cursor.getColumnIndexOrThrow("Level4"));
        Level5 = cursor.getInt(cursor.getColumnIndexOrThrow("Level5"));
        Level6 = cursor.getInt(cursor.getColumnIndexOrThrow("Level6"));
        LU_Lat = cursor.getDouble(cursor.getColumnIndexOrThrow("LU_Lat"));
        LU_Lng = cursor.getDouble(cursor.getColumnIndexOrThrow("LU_Lng"));
        RD_Lat = cursor.getDouble(cursor.getColumnIndexOrThrow("RD_Lat"));
        RD_Lng = cursor.getDouble(cursor.getColumnIndexOrThrow("RD_Lng"));
        Angle = cursor.getInt(cursor.getColumnIndexOrThrow("Angle"));
        Ratio = cursor.getInt(cursor.getColumnIndexOrThrow("Ratio"));
    }

    public Hole(Parcel in) {
        GolfCourseId = in.readInt();
        AreaId = in.readInt();
        Hole = in.readInt();
        HoleName = in.readInt();
        HDCP = in.readInt();
        PAR = in.readInt();
        Level1 = in.readInt();
        Level2 = in.readInt();
        Level3 = in.readInt();
        Level4 = in.readInt();
        Level5 = in.readInt();
        Level6 = in.readInt();
        LU_Lat = in.readDouble();
        LU_Lng = in.readDouble();
        RD_Lat = in.readDouble();
        RD_Lng = in.readDouble();
        Angle = in.readInt();
        Ratio = in.readInt();
        // The Green class loader lets Android find the nested type; a Green written as null by
        // writeParcelable is read back as null.
        Green = in.readParcelable(com.galrifen.icaddie.item.Green.class.getClassLoader());
    }

    public static final Creator<Hole> CREATOR = new Creator<Hole>() {
        @Override
        public Hole createFromParcel(Parcel in) {
            return new Hole(in);
        }

        @Override
        public Hole[] newArray(int size) {
            return new Hole[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(GolfCourseId);
        parcel.writeInt(AreaId);
        parcel.writeInt(Hole);
        parcel.writeInt(HoleName);
        parcel.writeInt(HDCP);
        parcel.writeInt(PAR);
        parcel.writeInt(Level1);
        parcel.writeInt(Level2);
        parcel.writeInt(Level3);
        parcel.writeInt(Level4);
        parcel.writeInt(Level5);
        parcel.writeInt(Level6);
        parcel.writeDouble(LU_Lat);
        parcel.writeDouble(LU_Lng);
        parcel.writeDouble(RD_Lat);
        parcel.writeDouble(RD_Lng);
        parcel.writeInt(Angle);
        parcel.writeInt(Ratio);
        // Green goes last, after all the primitives, which matches its position in the Parcel
        // constructor; a null Green is allowed.
        parcel.writeParcelable(Green, 0);
    }

    public int getSortIndex() {
        return SortIndex;
    }

    /**
     * Orders holes by ascending SortIndex: for indexes 2 and 5, compare returns -3, so the hole
     * with 2 comes first.
     */
    public static Comparator<Hole> SortIndexComparator
            = new Comparator<Hole>() {

        @Override
        public int compare(Hole o1, Hole o2) {
            return o1.getSortIndex() - o2.getSortIndex();
        }
    };
}
