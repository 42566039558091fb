/*
 * Keeps app settings and the user profile in public static fields mirrored to the default
 * SharedPreferences. initWithSharedPreferences must run before the fields are read, because until
 * then Strings are null and other fields hold Java defaults. After fields change, saveConfig
 * writes them all back, and clearUserConfig resets the user subset and saves at once. saveConfig
 * never writes the current ticket or the two cart arrays, so they live only in memory.
 */
package com.galrifen.libs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import com.pelvonia.api.model.ProductModel;
import com.pelvonia.api.model.TicketModel;

public final class Preferences {
    public static int TodayNewsCount;
    public static String Access_Token;
    public static String RegistrationId;
    public static boolean SendTokenToServer;
    public static String UserName;
    public static String UserEmail;
    public static String UserGender;
    public static String UserPhone;
    public static String UserBirthday;
    public static String UserAvatar;
    public static boolean HasPayToken;
    public static String Card4No;
    public static String Update_date;
    public static String ScoreCard_Update_date;
    public static String UpdateTodayNewsCountDate;
    public static boolean FirstLogin;
    /**
     * Stored under the key "New_needShowHelp1" rather than the field name, and defaults to 2 on
     * load. Both load and save must keep that key or saved values are lost.
     */
    public static int needShowHelp1;
    public static boolean needShowHelp2;
    public static boolean needShowPasswordHint;
    public static boolean isFCMVersion;
    public static String buyer_name;
    public static String buyer_phone;
    public static String buyer_address;
    public static String receiver_name;
    public static String receiver_phone;
    public static String receiver_address;
    public static boolean needShowHdcpHelp;
    public static boolean needShowRankHelp;
    public static boolean privacySearchFriend;
    public static boolean privacyEnableSearch;
    public static boolean friendsFirstHint;
    public static long lastSyncContacts;


    /**
     * Neither this nor CurrentTicketIndex is loaded or saved, so each new process starts them at
     * null and 0.
     */
    public static TicketModel CurrentTicketModel;
    public static int  CurrentTicketIndex;
    /**
     * A null context leaves every field untouched. Each default here is what a fresh install sees,
     * for example FirstLogin true and lastSyncContacts 0. Keys must match those in saveConfig
     * exactly.
     */
    public static void initWithSharedPreferences(Context context) {
        if(null!=context){
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            Access_Token = settings.getString("Access_Token","");
            RegistrationId = settings.getString("RegistrationId","");
            SendTokenToServer = settings.getBoolean("SendTokenToServer",false);
            UserPhone = settings.getString("UserPhone","");
            UserName = settings.getString("UserName","");
            UserBirthday = settings.getString("UserBirthday","");
            UserGender = settings.getString("UserGender","");
            UserAvatar = settings.getString("UserAvatar","");
            HasPayToken  = settings.getBoolean("HasPayToken",false);
            Card4No = settings.getString("Card4No","");
            Update_date = settings.getString("Update_date","");
            ScoreCard_Update_date = settings.getString("ScoreCard_Update_date","");
            FirstLogin  = settings.getBoolean("FirstLogin",true);
            TodayNewsCount  = settings.getInt("TodayNewsCount",0);
            UpdateTodayNewsCountDate = settings.getString("UpdateTodayNewsCountDate","");
            needShowHelp1 = settings.getInt("New_needShowHelp1",2);
            needShowHelp2 = settings.getBoolean("needShowHelp2",true);
            needShowPasswordHint = settings.getBoolean("needShowPasswordHint",true);
            isFCMVersion = settings.getBoolean("isFCMVersion",false);
            UserEmail = settings.getString("UserEmail","");
            buyer_name = settings.getString("buyer_name","");
            buyer_phone = settings.getString("buyer_phone","");
            buyer_address = settings.getString("buyer_address","");
            receiver_name = settings.getString("receiver_name","");
            receiver_phone = settings.getString("receiver_phone","");
            receiver_address = settings.getString("receiver_address","");
            needShowHdcpHelp = settings.getBoolean("needShowHdcpHelp",true);
            needShowRankHelp = settings.getBoolean("needShowRankHelp",true);
            privacySearchFriend = settings.getBoolean("privacySearchFriend",false); //默認不讓搜索
            privacyEnableSearch = settings.getBoolean("privacyEnableSearch",false);
            friendsFirstHint = settings.getBoolean("friendsFirstHint",false); //默認false
            lastSyncContacts = settings.getLong("lastSyncContacts",0); //預設為0
        }
    }

    /**
     * Writes every persisted field in one editor and commits synchronously, so the call blocks
     * until the write finishes; its success result is ignored. A null context skips the write.
     * Calling it before loading writes null Strings, which the editor treats as removing those
     * keys, so the next load falls back to the defaults.
     */
    public static void saveConfig(Context context) {
        if(null!=context){
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            settings.edit().putString("RegistrationId",RegistrationId)
                    .putString("Access_Token", Access_Token)
                    .putBoolean("SendTokenToServer",SendTokenToServer)
                    .putString("UserPhone",UserPhone)
                    .putString("UserName",UserName)
                    .putString("UserBirthday",UserBirthday)
                    .putString("UserGender",UserGender)
                    .putString("UserAvatar",UserAvatar)
                    .putBoolean("HasPayToken",HasPayToken)
                    .putString("Card4No",Card4No)
                    .putString("Update_date",Update_date)
                    .putString("ScoreCard_Update_date",ScoreCard_Update_date)
                    .putBoolean("FirstLogin",FirstLogin)
                    .putInt("New_needShowHelp1",needShowHelp1)
                    .putBoolean("needShowHelp2",needShowHelp2)
                    .putInt("TodayNewsCount",TodayNewsCount)
                    .putString("UpdateTodayNewsCountDate",UpdateTodayNewsCountDate)
                    .putBoolean("needShowPasswordHint",needShowPasswordHint)
                    .putBoolean("isFCMVersion",isFCMVersion)
                    .putString("UserEmail",UserEmail)
                    .putString("buyer_name",buyer_name )
                    .putString("buyer_phone",buyer_phone)
                    .putString("buyer_address",buyer_address)
                    .putString("receiver_name",receiver_name)
                    .putString("receiver_phone",receiver_phone)
                    .putString("receiver_address",receiver_address)
                    .putBoolean("needShowHdcpHelp",needShowHdcpHelp)
                    .putBoolean("needShowRankHelp",needShowRankHelp)
                    .putBoolean("privacySearchFriend",privacySearchFriend) //默認不讓搜索
                    .putBoolean("privacyEnableSearch",privacyEnableSearch)
                    .putBoolean("friendsFirstHint",friendsFirstHint) //默認false
                    .putLong("lastSyncContacts",lastSyncContacts) //預設為0
                    .commit();
        }
    }

    /**
     * Resets memory first and then saves, so the cleared values reach storage. With a null context
     * only the in-memory reset happens.
     */
    public static void clearUserConfig(Context context) {
        clearUsersWithDefault();
        Preferences.saveConfig(context);
    }

    /**
     * Resets the user-bound fields to the same defaults initWithSharedPreferences uses.
     * Access_Token, RegistrationId, SendTokenToServer, needShowHelp1, needShowHelp2, isFCMVersion,
     * buyer_name, buyer_phone, receiver_name and receiver_phone keep their values, as do the
     * ticket and cart fields.
     */
    public static void clearUsersWithDefault() {
        UserPhone = "";
        UserName = "";
        UserBirthday = "";
        UserGender = "";
        UserAvatar = "";
        HasPayToken = false;
        Card4No = "";
        Update_date = "";
        ScoreCard_Update_date = "";
        TodayNewsCount  = 0;
        UpdateTodayNewsCountDate = "";
        FirstLogin  = true;
        needShowPasswordHint = true;
        needShowHdcpHelp = true;
        needShowRankHelp = true;
        privacySearchFriend =false; //默認不讓搜索
        privacyEnableSearch = false;
        friendsFirstHint = false; //默認false
        lastSyncContacts  = 0; //預設為0
        UserEmail = "";
        buyer_address = "";
        receiver_address = "";

    }

    /**
     * Held only in memory: saveConfig and clearUsersWithDefault both leave these two arrays alone,
     * so they last only as long as the process.
     */
    public static SparseArray<ProductModel> ShoppingCart = new SparseArray<ProductModel>();
    public static SparseArray<Integer>  ShoppingCartCount = new SparseArray<Integer>();
}
