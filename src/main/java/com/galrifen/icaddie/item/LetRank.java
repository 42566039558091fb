/*
 * Pairs two players with a let count and each player's total, handicap, name and phone. It is
 * built either empty or from one database row. Field initializers give empty strings and zeros on
 * the no-argument path.
 */
package com.galrifen.icaddie.item;

import android.database.Cursor;

public class LetRank {

    public String PlayerID_1 = "";
    public String PlayerID_2 = "";
    public int    Let_Count  = 0;
    public String UpdateDate = "";
    public int    Total_1    = 0;
    public double Handicap_1 = 0;
    public String Name_1     = "";
    public String Phone_1    = "";
    public int    Total_2    = 0;
    public double Handicap_2 = 0;
    public String Name_2     = "";
    public String Phone_2    = "";

    public LetRank() {

    }

    /**
     * Every column is read by name, so a query missing one throws IllegalArgumentException; a NULL
     * text column can overwrite an empty-string default with null.
     */
    public LetRank(Cursor cursor) {
        this();
        PlayerID_1 = cursor.getString(cursor.getColumnIndexOrThrow("PlayerID_1"));
        PlayerID_2 = cursor.getString(cursor.getColumnIndexOrThrow("PlayerID_2"));
        Let_Count  = cursor.getInt(cursor.getColumnIndexOrThrow("Let_Count"));
        UpdateDate = cursor.getString(cursor.getColumnIndexOrThrow("UpdateDate"));
        Total_1    = cursor.getInt(cursor.getColumnIndexOrThrow("Total_1"));
        Handicap_1 = cursor.getDouble(cursor.getColumnIndexOrThrow("Handicap_1"));
        Name_1     = cursor.getString(cursor.getColumnIndexOrThrow("Name_1"));
        Phone_1    = cursor.getString(cursor.getColumnIndexOrThrow("Phone_1"));
        Total_2    = cursor.getInt(cursor.getColumnIndexOrThrow("Total_2"));
        Handicap_2 = cursor.getDouble(cursor.getColumnIndexOrThrow("Handicap_2"));
        Name_2     = cursor.getString(cursor.getColumnIndexOrThrow("Name_2"));
        Phone_2    = cursor.getString(cursor.getColumnIndexOrThrow("Phone_2"));
    }
}
