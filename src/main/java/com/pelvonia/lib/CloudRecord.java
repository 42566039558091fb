/*
 * Syncs three local record sets with a remote records service: custom friends, let ranks and game
 * settings. UploadLocalRecord reads each set through DBHelper, turns each non-empty one into JSON
 * with Gson, and posts it as a key/value pair to Record.Upload with the stored access token.
 * DownloadCloudRecord fetches Record.Download and, when status is true, parses each present,
 * non-empty entry under data back into a list. It then writes every item into the local database.
 * Both directions use the same key constants, so the names uploaded are the names looked up on
 * download.
 */
package com.pelvonia.lib;

import com.galrifen.icaddie.item.Friends;
import com.galrifen.icaddie.item.GameSetting;
import com.galrifen.icaddie.item.GameSettingCloud;
import com.galrifen.icaddie.item.LetRank;
import com.galrifen.libs.DBHelper;
import com.galrifen.libs.Preferences;
import com.galrifen.libs.ServerUtilities;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CloudRecord {
    public static final String HANDICAP_FRIEND = "HANDICAP_FRIEND";
    public static final String HANDICAP_LET = "HANDICAP_LET";
    public static final String GAME_RECORD = "GAME_RECORD";

    /**
     * Sends one post per non-empty set, so from zero to three requests; an empty set is never
     * uploaded, and so never overwrites what the server holds.
     */
    public static void UploadLocalRecord() {
        Gson gson = new Gson();
        List<Friends> listFriend = DBHelper.getCustomFriendsInfo();
        if (listFriend.size() > 0) {
            Map<String, String> m = new HashMap<String, String>();
            m.put("key", HANDICAP_FRIEND);
            m.put("value", gson.toJson(listFriend));
            ServerUtilities.post(Record.Upload, Preferences.Access_Token, m);
        }

        List<LetRank> listLet = DBHelper.getLetsInfo();
        if (listLet.size() > 0) {
            Map<String, String> m = new HashMap<String, String>();
            m.put("key", HANDICAP_LET);
            m.put("value", gson.toJson(listLet));
            ServerUtilities.post(Record.Upload, Preferences.Access_Token, m);
        }

        List<GameSettingCloud> listGameRecord = DBHelper.getOriginGameInfo();
        if (listGameRecord.size() > 0) {
            Map<String, String> m = new HashMap<String, String>();
            m.put("key", GAME_RECORD);
            m.put("value", gson.toJson(listGameRecord));
            ServerUtilities.post(Record.Upload, Preferences.Access_Token, m);
        }
    }

    public static void DownloadCloudRecord() {
        try {
            Gson gson = new Gson();
            // Any exception here or below, whether from the request, the JSON parsing or Gson,
            // ends in the catch. Sections already written to the database stay written, and later
            // sections are skipped.
            String s = ServerUtilities.get(Record.Download, Preferences.Access_Token);
            JSONObject jsonObject = new JSONObject(s);
            // optBoolean yields false when status is missing or not a boolean, so nothing is
            // stored in that case.
            if (jsonObject.optBoolean("status")) {
                jsonObject = jsonObject.optJSONObject("data");
                // Each value is a string holding a JSON array, the same form upload sends; a
                // missing or empty string skips that section.
                if (jsonObject.has(HANDICAP_FRIEND) && jsonObject.getString(HANDICAP_FRIEND).length() > 0) {
                    List<Friends> listFriends = gson.fromJson(jsonObject.getString(HANDICAP_FRIEND), new TypeToken<List<Friends>>() {
                    }.getType());
                    for (Friends f : listFriends) {
                        DBHelper.customFriend(f);
                    }
                }
                if (jsonObject.has(HANDICAP_LET) && jsonObject.getString(HANDICAP_LET).length() > 0) {
                    List<LetRank> listLets = gson.fromJson(jsonObject.getString(HANDICAP_LET), new TypeToken<List<LetRank>>() {
                    }.getType());
                    for (LetRank l : listLets) {
                        // LetRank fields are passed to addLet one by one rather than as the
                        // object.
                        DBHelper.addLet(l.PlayerID_1, l.PlayerID_2, l.Handicap_1, l.Handicap_2, l.Let_Count, l.UpdateDate);
                    }
                }
                if (jsonObject.has(GAME_RECORD) && jsonObject.getString(GAME_RECORD).length() > 0) {
                    List<GameSettingCloud> listGames = gson.fromJson(jsonObject.getString(GAME_RECORD), new TypeToken<List<GameSettingCloud>>() {
                    }.getType());
                    for (GameSettingCloud gs : listGames) {
                        // Each cloud game is copied into a fresh GameSetting through
                        // CopyGameSettingCloud, because addnewGameInfo takes a GameSetting.
                        GameSetting gameSetting = new GameSetting();
                        gameSetting.CopyGameSettingCloud(gs);
                        DBHelper.addnewGameInfo(gameSetting);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Endpoint constants shared by the upload and download methods.
     */
    public static final class Record {
        protected static final String Separator = "/";
        public static final String Upload = "https://records-api.example//api/Record/upload";
        public static final String Download = "https://records-api.example//api/Record/download";
    }
}
