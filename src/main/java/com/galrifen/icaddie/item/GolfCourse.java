/*
 * Carries one golf course's identity, contact details and coordinates between Android components
 * as a Parcelable. The Parcel constructor and writeToParcel form a matched pair, and CREATOR is
 * the entry point Android uses to rebuild instances.
 */
package com.galrifen.icaddie.item;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class GolfCourse implements Parcelable {
    public int Id;
    public String Name;
    public String Location;
    public String CoverURL;
    public String ContentURL;
    public String Address;
    public String Tel;
    public String WebURL;
    public double Longitude;
    public double Latitude;

    public GolfCourse(Cursor cursor) {

    }
    /**
     * Reads fields in exactly the order writeToParcel writes them: one int, seven strings, then
     * two doubles. Adding or reordering a field on one side without the other shifts every later
     * value.
     */
    public GolfCourse(Parcel in) {
        Id = in.readInt();
        Name = in.readString();
        Location = in.readString();
        CoverURL = in.readString();
        ContentURL = in.readString();
        Address = in.readString();
        Tel = in.readString();
        WebURL = in.readString();
        Longitude = in.readDouble();
        Latitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Name);
        dest.writeString(Location);
        dest.writeString(CoverURL);
        dest.writeString(ContentURL);
        dest.writeString(Address);
        dest.writeString(Tel);
        dest.writeString(WebURL);
        dest.writeDouble(Longitude);
        dest.writeDouble(Latitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to unmarshal instances.
     */
    public static final Parcelable.Creator<GolfCourse> CREATOR = new Parcelable.Creator<GolfCourse>() {
        @Override
        public GolfCourse createFromParcel(Parcel in) {
            return new GolfCourse(in);
        }

        @Override
        public GolfCourse[] newArray(int size) {
            return new GolfCourse[size];
        }
    };

}
