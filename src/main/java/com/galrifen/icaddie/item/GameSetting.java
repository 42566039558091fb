/*
 * Holds one game's settings and its card details in public fields. The Cursor constructor fills
 * them from a database row, and CopyGameSettingCloud fills most of them from a GameSettingCloud.
 * Group_1, Group_2, Lets and LocalId are byte arrays. They hold the raw blob from the Cursor, or
 * the JSON text bytes produced by CopyGameSettingCloud. IsCarry and IsMatch are stored as booleans
 * but come from int sources, where 1 means true.
 */
package com.galrifen.icaddie.item;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class GameSetting implements Parcelable, Cloneable
{
    public String Name; //Game 名字

    public String GameID;

    public String CreateDate;

    public int Birdie;

    public int Eagle;

    public boolean IsCarry;

    public String ModifiedDate;

    public int	InitialArea;

    public int InitialHole;

    public int Score;

    /**
     * Holds either raw blob bytes from the Cursor or the bytes of JSON text from
     * CopyGameSettingCloud. Readers must know which source filled it.
     */
    public byte[] Group_1;

    public byte[] Group_2;

    public boolean	IsMatch;

    public byte[] Lets;

    public int Group_Lets;


    public int 	GameType;

    public int	GamePlayType;

    public int 	LocalCardId;

    public byte[] LocalId;

    public int GolfCourseId;

    public int HighTotal;

    public String Cover;

    public String AreaName1;

    public String AreaName2;

    public String PlayDate;

    public int Card_Total;

    public int Area1;
    public int Area2;

    public int UserCardLocalId;

    /**
     * Object.clone makes a shallow copy, so the byte arrays are shared with the original. Changing
     * an array's contents through the copy also changes the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public GameSetting(){

    }

    /**
     * Copies the matching fields from a GameSettingCloud. Name, Cover, AreaName1, AreaName2,
     * PlayDate, Card_Total, Area1, Area2 and UserCardLocalId are not touched and keep their
     * current values.
     */
    public void CopyGameSettingCloud( GameSettingCloud gameget)
    {

        GameID = gameget. GameID;

        CreateDate = gameget.CreateDate ;

        Birdie = gameget.Birdie;
        Eagle =  gameget.Eagle;
        // The int source becomes true only when it equals 1, so 0 or 2 both give false.
        IsCarry = gameget.IsCarry==1;

        ModifiedDate = gameget.ModifiedDate  ;
        InitialArea  = gameget.InitialArea	 ;
        InitialHole  = gameget.InitialHole;
        Score  = gameget.Score;

        // Gson turns each non-null cloud value into JSON text, stored as bytes in the platform
        // default charset. When the source value is null, the existing array is kept rather than
        // cleared.
        Gson gson=new Gson();

        if (gameget.Group_1 != null )
            Group_1 = gson.toJson(gameget.Group_1).getBytes();

        if (gameget.Group_2 != null )
            Group_2 = gson.toJson(gameget.Group_2).getBytes();


        // As with IsCarry, only the value 1 gives true.
        IsMatch = (gameget.IsMatch == 1) ? true : false;


        if (gameget.Lets != null )
            Lets =  gson.toJson(gameget.Lets).getBytes();


        Group_Lets   = gameget.Group_Lets  ;
        GameType     = gameget.GameType ;
        GamePlayType = gameget.GamePlayType	 ;
        LocalCardId  = gameget.LocalCardId ;

        if (gameget.LocalId != null )
            LocalId  = gson.toJson(gameget.LocalId).getBytes() ;

        GolfCourseId = gameget.GolfCourseId ;
        HighTotal    = gameget.HighTotal	 ;

    }

    /**
     * Reads every field from the Cursor's current row, and getColumnIndexOrThrow throws
     * IllegalArgumentException when a column is missing. Blob columns are stored as they are,
     * without decoding. IsCarry and IsMatch are true only when the stored int is 1.
     */
    public GameSetting( Cursor c)
    {
        Name = c.getString(c.getColumnIndexOrThrow("Name")); //Game 名字

        GameID = c.getString(c.getColumnIndexOrThrow("GameID"));

        CreateDate = c.getString(c.getColumnIndexOrThrow("CreateDate"));

        Birdie = c.getInt(c.getColumnIndexOrThrow("Birdie"));

        Eagle = c.getInt(c.getColumnIndexOrThrow("Eagle"));


        IsCarry = c.getInt(c.getColumnIndexOrThrow("IsCarry"))==1;


        ModifiedDate = c.getString(c.getColumnIndexOrThrow("ModifiedDate"));


        InitialArea = c.getInt(c.getColumnIndexOrThrow("InitialArea"));


        InitialHole = c.getInt(c.getColumnIndexOrThrow("InitialHole"));

        Score = c.getInt(c.getColumnIndexOrThrow("Score"));


        // Group_1, Group_2, Lets and LocalId keep the blob bytes exactly as stored, not the JSON
        // form that CopyGameSettingCloud builds unless the database holds that form.
        Group_1 = c.getBlob(c.getColumnIndexOrThrow("Group_1"));


        Group_2 = c.getBlob(c.getColumnIndexOrThrow("Group_2"));



        IsMatch = c.getInt(c.getColumnIndexOrThrow("IsMatch"))==1;


        Lets = c.getBlob(c.getColumnIndexOrThrow("Lets"));

        Group_Lets  = c.getInt(c.getColumnIndexOrThrow("Group_Lets"))  ;
        GameType  = c.getInt(c.getColumnIndexOrThrow("GameType")) ;
        GamePlayType = c.getInt(c.getColumnIndexOrThrow("GamePlayType")) ;
        LocalCardId  = c.getInt(c.getColumnIndexOrThrow("LocalCardId")) ;

        LocalId = c.getBlob(c.getColumnIndexOrThrow("LocalId"));


        GolfCourseId  = c.getInt(c.getColumnIndexOrThrow("GolfCourseId")) ;
        HighTotal   = c.getInt(c.getColumnIndexOrThrow("HighTotal")) ;


        Cover = c.getString(c.getColumnIndexOrThrow("Cover"));

        AreaName1 = c.getString(c.getColumnIndexOrThrow("AreaName1"));

        AreaName2 = c.getString(c.getColumnIndexOrThrow("AreaName2"));
        PlayDate = c.getString(c.getColumnIndexOrThrow("PlayDate"));


        Card_Total = c.getInt(c.getColumnIndexOrThrow("Card_Total")) ;
        Area1 = c.getInt(c.getColumnIndexOrThrow("Area1")) ;
        Area2 = c.getInt(c.getColumnIndexOrThrow("Area2")) ;
        UserCardLocalId = c.getInt(c.getColumnIndexOrThrow("UserCardLocalId")) ;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
    }
}
