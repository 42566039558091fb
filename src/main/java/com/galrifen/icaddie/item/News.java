/*
 * A news item that can be built from a JSON object, a database row or a Parcel, and written back
 * to a Parcel. The no-argument constructor sets every field to 0 or an empty string.
 */
package com.galrifen.icaddie.item;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class News implements Parcelable {
    public int NewsId;

    public String ImageUrl;
    public String Date;
    public String Title;
    public String Context;
    public String Class;

    public News() {
        this.NewsId = 0;
        this.ImageUrl = "";
        this.Date = "";
        this.Title = "";
        this.Context = "";
        this.Class = "";
    }

    /**
     * Runs this() first so the defaults exist; each opt call then gives 0 for a missing "ID" and
     * an empty string for a missing text key. The JSON key is "ID", while the cursor column is
     * "NewsId".
     */
    public News(JSONObject object) {
        this();
        NewsId = object.optInt("ID");
        ImageUrl = object.optString("ImageUrl");
        Date = object.optString("Date");
        Title = object.optString("Title");
        Context = object.optString("Context");
        Class = object.optString("Class");
    }

    /**
     * Unlike the JSON path, this constructor skips this(), and any missing column throws
     * IllegalArgumentException rather than falling back to a default.
     */
    public News(Cursor cursor) {
        NewsId = cursor.getInt(cursor.getColumnIndexOrThrow("NewsId"));
        ImageUrl =  cursor.getString(cursor.getColumnIndexOrThrow("ImageUrl"));
        Date = cursor.getString(cursor.getColumnIndexOrThrow("Date"));
        Title = cursor.getString(cursor.getColumnIndexOrThrow("Title"));
        Context = cursor.getString(cursor.getColumnIndexOrThrow("Context"));
        Class = cursor.getString(cursor.getColumnIndexOrThrow("Class"));
    }

    /**
     * Reads in the order writeToParcel writes: one int, then five strings.
     */
    public News(Parcel in) {
        NewsId = in.readInt();
        ImageUrl = in.readString();
        Date = in.readString();
        Title = in.readString();
        Context = in.readString();
        Class = in.readString();
    }

    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(NewsId);
        parcel.writeString(ImageUrl);
        parcel.writeString(Date);
        parcel.writeString(Title);
        parcel.writeString(Context);
        parcel.writeString(Class);
    }
}
