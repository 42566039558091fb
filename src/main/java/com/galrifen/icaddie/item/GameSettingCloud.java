/*
 * Holds one game's settings row and rebuilds it from a database cursor. Each scalar column is read
 * by name, and the four blob columns are decoded into typed lists with Gson. The no-argument
 * constructor leaves every field at its Java default, and the cursor constructor starts from
 * there, so a blob column that is SQL NULL leaves its list null rather than empty. The cursor must
 * already sit on a row when the constructor is called.
 */
package com.galrifen.icaddie.item;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

/**
 * 記錄一場遊戲設定的資訊
 *
 * Group_1, Group_2, Lets and LocalId are stored as JSON blobs.
 */
public class GameSettingCloud implements Parcelable {

    public String GameID;
    public String CreateDate;      //資料建立時間
    public int Birdie;             //獲分
    public int Eagle;              //獲分
    public int IsCarry;
    public int GamePlayType;       //遊戲類型
    public String ModifiedDate;    //修改時間
    public int InitialArea;          //初始的球區閘位置
    public int InitialHole;
    public int Score;
    public ArrayList<Integer> Group_1;
    public ArrayList<Integer> Group_2;
    public int IsMatch;
    public ArrayList<Map<String, Integer>> Lets;
    public int Group_Lets;
    public int GameType;
    public int LocalCardId;
    public ArrayList<Map<String,String>> LocalId;
    public int GolfCourseId;
    public int HighTotal;

    public GameSettingCloud() {

    }

    /**
     * Every column is looked up by name with getColumnIndexOrThrow, so a query that omits any
     * listed column makes this constructor throw IllegalArgumentException instead of leaving that
     * field at its default.
     */
    public GameSettingCloud(Cursor cursor) {
        this();
        Gson gson = new Gson();
        GameID = cursor.getString(cursor.getColumnIndexOrThrow("GameID"));
        CreateDate =  cursor.getString(cursor.getColumnIndexOrThrow("CreateDate"));
        Birdie = cursor.getInt(cursor.getColumnIndexOrThrow("Birdie"));
        Eagle = cursor.getInt(cursor.getColumnIndexOrThrow("Eagle"));
        IsCarry = cursor.getInt(cursor.getColumnIndexOrThrow("IsCarry"));
        ModifiedDate = cursor.getString(cursor.getColumnIndexOrThrow("ModifiedDate"));
        InitialArea = cursor.getInt(cursor.getColumnIndexOrThrow("InitialArea"));
        InitialHole = cursor.getInt(cursor.getColumnIndexOrThrow("InitialHole"));
        Score = cursor.getInt(cursor.getColumnIndexOrThrow("Score"));

        byte[] Group1Byte = cursor.getBlob(cursor.getColumnIndexOrThrow("Group_1"));
        if(Group1Byte != null) {
            // The bytes are turned into text with the platform default charset and parsed as a
            // JSON array; the TypeToken keeps the element type, so a blob holding [3,7] yields an
            // ArrayList with the Integers 3 and 7.
            Group_1 = gson.fromJson(new String(Group1Byte), new TypeToken<ArrayList<Integer>>() {}.getType());
        }

        byte[] Group2Byte = cursor.getBlob(cursor.getColumnIndexOrThrow("Group_2"));
        if(Group2Byte != null) {
            Group_2 = gson.fromJson(new String(Group2Byte), new TypeToken<ArrayList<Integer>>() {}.getType());
        }

        IsMatch = cursor.getInt(cursor.getColumnIndexOrThrow("IsMatch"));

        byte[] LetsByte = cursor.getBlob(cursor.getColumnIndexOrThrow("Lets"));
        if(LetsByte != null) {
            // Each JSON object in the array becomes a map whose values are read as Integer, so an
            // entry such as {"a":2} gives a map from "a" to 2.
            Lets = gson.fromJson(new String(LetsByte), new TypeToken<ArrayList<Map<String, Integer>>>() {}.getType());
        }

        Group_Lets = cursor.getInt(cursor.getColumnIndexOrThrow("Group_Lets"));
        GameType = cursor.getInt(cursor.getColumnIndexOrThrow("GameType"));
        GamePlayType = cursor.getInt(cursor.getColumnIndexOrThrow("GamePlayType"));
        LocalCardId = cursor.getInt(cursor.getColumnIndexOrThrow("LocalCardId"));
        byte[] LocalIdByte = cursor.getBlob(cursor.getColumnIndexOrThrow("LocalId"));
        if(LocalIdByte != null) {
            LocalId = gson.fromJson(new String(LocalIdByte), new TypeToken<ArrayList<Map<String, String>>>() {}.getType());
        }
        GolfCourseId = cursor.getInt(cursor.getColumnIndexOrThrow("GolfCourseId"));
        HighTotal = cursor.getInt(cursor.getColumnIndexOrThrow("HighTotal"));

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
