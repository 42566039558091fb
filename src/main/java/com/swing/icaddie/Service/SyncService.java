/*
 * Keeps the phone's local score cards and the sync server in step from a long-lived Android
 * service. onCreate starts two self-rescheduling loops on Handlers. Every 3 minutes a sync pass
 * checks the account status, pulls the server's card list page by page into DBHelper, pushes
 * pending local creates, edits and deletes, refreshes score card counts and uploads CloudRecord
 * data. Every 30 seconds a recovery pass restores one flagged card from the server and remaps its
 * per-area hole and putter scores into the local area order. Results reach the rest of the app
 * only through broadcasts. Bound clients get a Messenger whose pause and resume messages set the
 * shared isPause flag, which skips the work in both loops but never stops their rescheduling, and
 * onDestroy cancels both.
 */
package com.swing.icaddie.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.galrifen.icaddie.item.Area;
import com.galrifen.icaddie.item.UserCard;
import com.galrifen.icaddie.item.UserCardScore;
import com.galrifen.libs.CommonUtilities;
import com.galrifen.libs.DBHelper;
import com.galrifen.libs.Preferences;
import com.galrifen.libs.ScoreCardHelper;
import com.galrifen.libs.ServerUtilities;
import com.pelvonia.lib.CloudRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncService extends Service {
    public static final String TAG = "SyncService";

    /**
     * Broadcast actions sent by this service. USERCARD_UPDATE carries the affected card as a
     * Parcelable under the extra key DATA, while the others are sent with no extras.
     */
    public static final String ACTION_USERCARD_UPDATE = "com.swing.icaddie.ACTION_USERCARD_UPDATE";
    /**
     * Sent at the end of each syncUserCard pass that finishes without an exception: COMPLETE when
     * the pull returned cards or any pending local card was processed, SKIP otherwise.
     */
    public static final String ACTION_SYNC_COMPLETE = "com.swing.icaddie.ACTION_SYNC_COMPLETE";
    public static final String ACTION_SYNC_SKIP = "com.swing.icaddie.ACTION_SYNC_SKIP";
    /**
     * Sent at the end of every getISwingScoreCardList call, even when a page request failed.
     */
    public static final String ACTION_ISWING_SYNCED = "com.swing.icaddie.ACTION_ISWING_SYNCED";
    /**
     * Sent instead of syncing when the status endpoint answers without a true status field.
     */
    public static final String ACTION_STATUS_EXPIRED = "com.swing.icaddie.ACTION_STATUS_EXPIRED";
    public static final String ACTION_SYNC = "com.swing.icaddie.ACTION_SYNC";

    /**
     * The 3-minute sync loop. Its Runnable reposts itself by reading this field when it runs, so
     * the field must hold it before the first post.
     */
    Handler syncHandler = null;
    Runnable syncRunnable = null;
    /**
     * The 30-second recovery loop, set up the same way as the sync loop.
     */
    Handler recoveryHandler = null;
    Runnable recoveryRunnable = null;

    /**
     * Shared by both loops and IncomingHandler. While true, each tick skips its work but still
     * reschedules, so work resumes at the first tick after MSG_RESUME: within 3 minutes for sync
     * and 30 seconds for recovery.
     */
    private boolean isPause = false;
    /**
     * Message.what codes handled by IncomingHandler; any other code falls through to the base
     * Handler.
     */
    public static final int MSG_PAUSE = 1;
    public static final int MSG_RESUME = 2;
    /**
     * Returned from onBind, so every bound client talks to this same IncomingHandler.
     */
    final Messenger mMessenger = new Messenger(new IncomingHandler());

    /**
     * Forces an immediate sync pass outside the loop, even while paused, since isPause is not
     * checked here. syncHandler must already exist, so call this only after onCreate. Clearing
     * syncHandler first drops the pending 3-minute tick; the repost below restarts the loop with a
     * 1000 * 60 * 10 = 600,000 ms first delay, after which run() goes back to 3 minutes.
     */
    public void ActionSync() {
        syncHandler.removeCallbacksAndMessages(null);
        syncBackground();

        // Once onCreate has set both recovery fields this check passes; if the repost were
        // skipped, the sync loop would stay stopped after the removal above.
        if (recoveryHandler != null && recoveryRunnable != null) {
            syncHandler.postDelayed(syncRunnable, 1000 * 60 * 10);
        }
    }

    /**
     * The bind Intent is ignored. Every client gets the Messenger's binder, and the only codes
     * that do anything are MSG_PAUSE and MSG_RESUME.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return mMessenger.getBinder();
    }

    /**
     * Sends a broadcast with the given action; a null extra sends a bare Intent with nothing
     * attached.
     */
    private void broadcastUpdate(final String action, Bundle extra) {
        final Intent intent = new Intent(action);
        if (extra != null) {
            intent.putExtras(extra);
        }
        sendBroadcast(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //3分鐘觸發一次
        syncHandler = new Handler();
        syncHandler.removeCallbacksAndMessages(null);
        syncRunnable = run();
        // post rather than postDelayed, so the first sync pass runs on the next turn of this
        // Handler's looper, after onCreate returns, and run() schedules every later one.
        syncHandler.post(syncRunnable);

        //30秒觸發一次
        recoveryHandler = new Handler();
        recoveryHandler.removeCallbacksAndMessages(null);
        recoveryRunnable = run_recovery();
        // The first recovery pass is also posted at once, so both loops start together and then
        // run on their own 3-minute and 30-second periods.
        recoveryHandler.post(recoveryRunnable);
    }

    /**
     * Builds the sync tick. The lambda reads syncRunnable from the field at run time, which is how
     * it reposts itself, with a delay of 1000 * 60 * 3 = 180,000 ms.
     */
    private Runnable run() {
        return () -> {
            if (!isPause) {
                syncBackground();
            }

            // Rescheduling happens whether or not this tick was paused. Only
            // removeCallbacksAndMessages, in onDestroy or ActionSync, takes the pending tick off
            // the queue.
            if (syncHandler != null && syncRunnable != null) {
                syncHandler.postDelayed(syncRunnable, 1000 * 60 * 3);
            }
        };
    }

    /**
     * Recovery tick with the same pattern as run(): do the work only when not paused, then always
     * repost after 1000 * 30 = 30,000 ms. Each tick recovers at most one card, so n flagged cards
     * need at least n ticks.
     */
    private Runnable run_recovery() {
        return () -> {
            if (!isPause) {
                recoveryUserCard();
            }

            if (recoveryHandler != null && recoveryRunnable != null) {
                recoveryHandler.postDelayed(recoveryRunnable, 1000 * 30);
            }
        };
    }

    /**
     * One sync pass. It runs only with a network connection, a non-empty Preferences.UserPhone and
     * Preferences.isFCMVersion set. The status endpoint is asked first: an expired account gets
     * ACTION_STATUS_EXPIRED and no sync, otherwise the card sync and then the CloudRecord upload
     * run.
     */
    protected void syncBackground() {
        if (ServerUtilities.haveInternet(SyncService.this)
                && Preferences.UserPhone != null && Preferences.UserPhone.length() != 0 && Preferences.isFCMVersion) {
            // Stays false when the request or JSON parsing throws, so a failed status check lets
            // the sync go ahead rather than reporting expiry.
            boolean isExpired = false;

            try {
                String url = "https://sync-server.example/api/user/status";
                String result = ServerUtilities.get(url, Preferences.Access_Token, true);
                JSONObject rootJson = new JSONObject(result);
                // optBoolean gives false for a missing status, so a reply of {"status":true}
                // leaves isExpired false, while {"status":false} or {} sets it true.
                isExpired = !rootJson.optBoolean("status");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isExpired) {
                broadcastUpdate(ACTION_STATUS_EXPIRED, null);
            } else {
                syncUserCard();
                CloudRecord.UploadLocalRecord();
            }
        }
    }

    /**
     * Pulls server cards first, then pushes pending local changes, then refreshes counts, and
     * finally broadcasts COMPLETE or SKIP. Unlike syncBackground it does not check isFCMVersion.
     * Any exception ends the pass without either broadcast.
     */
    protected void syncUserCard() {
        if (!ServerUtilities.haveInternet(SyncService.this)
                || Preferences.UserPhone == null || Preferences.UserPhone.length() == 0) {
            return;
        }

        try {
            boolean isUpdated = false;
            // Called with the application context before any other DBHelper call in this pass.
            DBHelper.newInstance(getApplicationContext());
            // Pulling first puts server data in the local database before pending local cards are
            // pushed; the pull's result seeds isUpdated.
            isUpdated = getISwingScoreCardList();

            // retry caps the loop. It is tested before being incremented, so passes with retry 0,
            // 1, 2 and 3 run and the fifth card found meets retry 4 and breaks: at most four
            // syncProcess calls per pass. This also ends the loop if getSyncUserCard keeps
            // returning a card whose upload failed.
            int retry = 0;
            UserCard syncCard = null;
            while ((syncCard = DBHelper.getSyncUserCard()) != null) {

                if (retry > 3) {
                    break;
                }

                retry += 1;
                syncProcess(syncCard);
                // Set for every processed card, even one the server rejected, since syncProcess
                // reports no result.
                isUpdated = true;
            }

            // Its boolean result is not used, so a failed count refresh does not change which
            // broadcast goes out.
            getScorecardCount();

            if (isUpdated) {
                sendBroadcast(new Intent(ACTION_SYNC_COMPLETE));
                Log.d(TAG, "ACTION_SYNC_COMPLETE");
            } else {
                sendBroadcast(new Intent(ACTION_SYNC_SKIP));
                Log.d(TAG, "ACTION_SYNC_SKIP");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes one pending card. IsDelete is tested first, so a deleted card is removed whatever its
     * Id; otherwise Id 0 means create, a positive Id means modify, and a negative Id does nothing.
     * Exceptions are logged here, so one bad card does not stop the loop in syncUserCard.
     */
    private void syncProcess(UserCard card) {
        try {
            if (card.IsDelete) {
                doRemoveUserCard(card);
            } else if (card.Id == 0) {
                doCreateUserCard(card);

                // The update broadcast follows create and modify whether or not the server
                // accepted them; after a successful create this card object already holds the
                // server Id. Deletes send no broadcast.
                Bundle extra = new Bundle();
                extra.putParcelable("DATA", card);
                broadcastUpdate(ACTION_USERCARD_UPDATE, extra);
            } else if (card.Id > 0) {
                doModifyUserCard(card);

                Bundle extra = new Bundle();
                extra.putParcelable("DATA", card);
                broadcastUpdate(ACTION_USERCARD_UPDATE, extra);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the fixed filter Location all, ordered by LastDate descending, and hands the reply's
     * data array to DBHelper.updateCountSC. Returns true only when the reply parsed and status was
     * true; any exception yields false.
     */
    private boolean getScorecardCount() {
        boolean isOK = false;
        try {
            String url = "https://sync-server.example//api/COUNT_SC";
            Map<String, String> params = new HashMap<String, String>();
            params.put("Location", "all");
            params.put("OrderBy", "LastDate");
            params.put("OrderByType", "DESC");
            String result = ServerUtilities.post(url, Preferences.Access_Token, params);
            JSONObject rootJson = new JSONObject(result);
            if (rootJson.optBoolean("status")) {
                JSONArray dataArray = rootJson.optJSONArray("data");
                DBHelper.updateCountSC(dataArray);
                isOK = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOK;
    }

    /**
     * Pulls every server card in pages of 20 and stores them all with one
     * DBHelper.updateUserCardList call. Returns true only when no request threw and at least one
     * card came back; ACTION_ISWING_SYNCED is broadcast in every case.
     */
    private boolean getISwingScoreCardList() {
        ArrayList<UserCard> scoreCards = new ArrayList<>();
        boolean isUpdated = false;
        int page = 1;
        int limit = 20;
        boolean failed = false;
        boolean done = false;
        int totalpage = 0;

        // Stops on an empty data page, when page passes the Page count the server last reported,
        // or on the first exception. With Page 3 the requests are pages 1, 2 and 3: after page 3
        // the counter becomes 4, 4 > 3, and the loop ends.
        while (!done) {
            try {
                String url = "https://sync-server.example/api/sync/scorecard";
                Map<String, String> params = new HashMap<>();
                params.put("page", String.valueOf(page));
                params.put("limit", String.valueOf(limit));
                String result = ServerUtilities.post(url, Preferences.Access_Token, params, true);
                JSONObject rootJson = new JSONObject(result);
                if (rootJson.optBoolean("status")) {
                    JSONArray dataArray = rootJson.optJSONArray("data");

                    // continue jumps straight to the loop test, which now sees done and exits
                    // without advancing page.
                    if (dataArray.length() == 0) {
                        done = true;
                        continue;
                    }

                    // Re-read from each successful page. If the very first reply has status false,
                    // totalpage stays 0, page becomes 2 and 2 > 0 ends the loop without marking a
                    // failure.
                    totalpage = rootJson.optInt("Page");
                    ArrayList<UserCard> list = ScoreCardHelper.convertToData(dataArray);
                    scoreCards.addAll(list);
                    String tag = "TotalPage:" + totalpage + " CurrentPage:" + page + " DataCount:" + list.size();
                    Log.i(TAG, tag);
                }

                page += 1;
                if (page > totalpage) {
                    done = true;
                }
            } catch (Exception e) {
                // An exception ends paging and marks the pull as failed, but cards from earlier
                // pages are still written below.
                page += 1;
                failed = true;
                done = true;
            }
        }

        // Cards fetched before a failure are still saved, so a partial pull updates the database
        // even though the method then returns false.
        if (scoreCards.size() > 0) {
            Log.i(TAG, "get Total Server ScoreCard Count:" + scoreCards.size());
            DBHelper.updateUserCardList(scoreCards);
        }

        // The update date is stored and saved only after a pull with no exception, even when no
        // card came back.
        if (!failed) {
            Preferences.ScoreCard_Update_date = CommonUtilities.getNowDate();
            Preferences.saveConfig(SyncService.this);

            if (scoreCards.size() > 0) {
                isUpdated = true;
            }
        }

        sendBroadcast(new Intent(ACTION_ISWING_SYNCED));
        return isUpdated;
    }

    /**
     * Deletes one card on the server, then locally. The local row is removed only when the server
     * answers status true; a false status only logs and leaves the row as it is, and a
     * JSONException from the reply reaches syncProcess.
     */
    private void doRemoveUserCard(UserCard card) throws JSONException {
        String url = "https://sync-server.example//api/SYNC/USERCARD";
        HashMap<String, String> params = new HashMap<>();

        // ScoreCardId takes priority over Id. A card with neither was never uploaded: it is deleted
        // for good locally, with no server call.
        if (card.ScoreCardId > 0) {
            params.put("Action", "Remove_rec");
            params.put("ScoreCardId", String.valueOf(card.ScoreCardId));

            String result = ServerUtilities.post(url, Preferences.Access_Token, params);
            JSONObject rootJson = new JSONObject(result);
            if (rootJson.optBoolean("status")) {
                DBHelper.deleteScoreCard(card, getApplicationContext());
                Log.e(TAG, "ScoreCard > ACTION Remove Success :" + card.ScoreCardId);
            } else {
                Log.e(TAG, "ScoreCard > ACTION Remove Fail :" + card.ScoreCardId);
            }
        } else if (card.Id > 0) {
            params.put("Action", "Remove");
            params.put("UserCardId", String.valueOf(card.Id));

            String result = ServerUtilities.post(url, Preferences.Access_Token, params);
            JSONObject rootJson = new JSONObject(result);
            if (rootJson.optBoolean("status")) {
                DBHelper.deleteScoreCard(card, getApplicationContext());
                Log.e(TAG, "UserCard > ACTION Remove Success :" + card.Id);
            } else {
                Log.e(TAG, "UserCard > ACTION Remove Fail :" + card.Id);
            }
        } else {
            DBHelper.deleteScoreCard(card, getApplicationContext());
            Log.e(TAG, "Local > ACTION Remove Success :" + card.LocalId);
        }
    }

    /**
     * Uploads a card with Id 0 as new. Info is a JSON string with GolfCourseId, ScoreCardId, Date,
     * Time and the AreaId values in the card's own area order; Score is the JSON array from
     * convertUserScore; both travel as form values.
     */
    private void doCreateUserCard(UserCard card) throws IOException, JSONException {
        String url = "https://sync-server.example//api/SYNC/USERCARD";
        Map<String, String> params = new HashMap<>();
        params.put("Action", "Create");

        JSONObject info = new JSONObject();
        info.put("GolfCourseId", card.GolfCourseId);
        info.put("ScoreCardId", card.ScoreCardId);
        // PlayDate must contain a space: the text before the first space becomes Date and the next
        // token Time. With no space, index 1 throws ArrayIndexOutOfBoundsException, which
        // syncProcess catches, so the card is not uploaded.
        info.put("Date", card.PlayDate.split(" ")[0]);
        info.put("Time", card.PlayDate.split(" ")[1]);

        JSONArray array = new JSONArray();
        for (Area item : card.Area) {
            array.put(item.AreaId);
        }
        info.put("Area", array);

        params.put("Info", info.toString());
        JSONArray scoreArray = convertUserScore(card.Score);
        params.put("Score", scoreArray.toString());

        String result = ServerUtilities.post(url, Preferences.Access_Token, params);
        JSONObject rootJson = new JSONObject(result);

        // On success the server's UserCardId is written into this same card object, IsSync is set
        // and the card is saved; because syncProcess broadcasts this object, listeners see the new
        // Id. On a false status nothing changes and the card keeps Id 0.
        if (rootJson.optBoolean("status")) {
            JSONObject dataJson = rootJson.optJSONObject("data");
            card.Id = dataJson.optInt("UserCardId");
            card.IsSync = true;

            ArrayList<UserCard> list = new ArrayList<UserCard>();
            list.add(card);
            DBHelper.updateUserCardList(list);
        } else {
            Log.e(TAG, "ACTION Create Fail");
        }
    }

    /**
     * Sends the same Info and Score payload as doCreateUserCard under the Modify action, plus the
     * current Id as UserCardId, with the same PlayDate requirement. On success the card's Id is
     * replaced by the UserCardId in the reply, IsSync is set and the card is saved; otherwise only
     * a log line is written.
     */
    private void doModifyUserCard(UserCard card) throws IOException, JSONException {
        String url = "https://sync-server.example//api/SYNC/USERCARD";
        Map<String, String> params = new HashMap<>();
        params.put("Action", "Modify");
        params.put("UserCardId", String.valueOf(card.Id));

        JSONObject info = new JSONObject();
        info.put("GolfCourseId", card.GolfCourseId);
        info.put("ScoreCardId", card.ScoreCardId);
        info.put("Date", card.PlayDate.split(" ")[0]);
        info.put("Time", card.PlayDate.split(" ")[1]);

        JSONArray array = new JSONArray();
        for (Area item : card.Area) {
            array.put(item.AreaId);
        }
        info.put("Area", array);

        params.put("Info", info.toString());
        JSONArray scoreArray = convertUserScore(card.Score);
        params.put("Score", scoreArray.toString());

        String result = ServerUtilities.post(url, Preferences.Access_Token, params);
        JSONObject rootJson = new JSONObject(result);

        if (rootJson.optBoolean("status")) {
            JSONObject dataJson = rootJson.optJSONObject("data");
            card.Id = dataJson.optInt("UserCardId");
            card.IsSync = true;

            ArrayList<UserCard> list = new ArrayList<UserCard>();
            list.add(card);
            DBHelper.updateUserCardList(list);
        } else {
            Log.e(TAG, "ACTION Modify Fail");
        }
    }

    /**
     * Builds one JSON object per score row, in list order: hole_1 to hole_36 and hole_putter_1 to
     * hole_putter_36 from the matching fields, then UserCardId, Id, PlayerName, and isUser sent as
     * the string 1 or 0. An empty list gives an empty array.
     */
    private JSONArray convertUserScore(ArrayList<UserCardScore> scoreArray) throws JSONException {
        JSONArray array = new JSONArray();

        for (UserCardScore item : scoreArray) {
            JSONObject scoreJson = new JSONObject();
            scoreJson.put("hole_1", item.Hole1);
            scoreJson.put("hole_2", item.Hole2);
            scoreJson.put("hole_3", item.Hole3);
            scoreJson.put("hole_4", item.Hole4);
            scoreJson.put("hole_5", item.Hole5);
            scoreJson.put("hole_6", item.Hole6);
            scoreJson.put("hole_7", item.Hole7);
            scoreJson.put("hole_8", item.Hole8);
            scoreJson.put("hole_9", item.Hole9);
            scoreJson.put("hole_10", item.Hole10);
            scoreJson.put("hole_11", item.Hole11);
            scoreJson.put("hole_12", item.Hole12);
            scoreJson.put("hole_13", item.Hole13);
            scoreJson.put("hole_14", item.Hole14);
            scoreJson.put("hole_15", item.Hole15);
            scoreJson.put("hole_16", item.Hole16);
            scoreJson.put("hole_17", item.Hole17);
            scoreJson.put("hole_18", item.Hole18);
            scoreJson.put("hole_19", item.Hole19);
            scoreJson.put("hole_20", item.Hole20);
            scoreJson.put("hole_21", item.Hole21);
            scoreJson.put("hole_22", item.Hole22);
            scoreJson.put("hole_23", item.Hole23);
            scoreJson.put("hole_24", item.Hole24);
            scoreJson.put("hole_25", item.Hole25);
            scoreJson.put("hole_26", item.Hole26);
            scoreJson.put("hole_27", item.Hole27);
            scoreJson.put("hole_28", item.Hole28);
            scoreJson.put("hole_29", item.Hole29);
            scoreJson.put("hole_30", item.Hole30);
            scoreJson.put("hole_31", item.Hole31);
            scoreJson.put("hole_32", item.Hole32);
            scoreJson.put("hole_33", item.Hole33);
            scoreJson.put("hole_34", item.Hole34);
            scoreJson.put("hole_35", item.Hole35);
            scoreJson.put("hole_36", item.Hole36);

            scoreJson.put("hole_putter_1", item.Putter1);
            scoreJson.put("hole_putter_2", item.Putter2);
            scoreJson.put("hole_putter_3", item.Putter3);
            scoreJson.put("hole_putter_4", item.Putter4);
            scoreJson.put("hole_putter_5", item.Putter5);
            scoreJson.put("hole_putter_6", item.Putter6);
            scoreJson.put("hole_putter_7", item.Putter7);
            scoreJson.put("hole_putter_8", item.Putter8);
            scoreJson.put("hole_putter_9", item.Putter9);
            scoreJson.put("hole_putter_10", item.Putter10);
            scoreJson.put("hole_putter_11", item.Putter11);
            scoreJson.put("hole_putter_12", item.Putter12);
            scoreJson.put("hole_putter_13", item.Putter13);
            scoreJson.put("hole_putter_14", item.Putter14);
            scoreJson.put("hole_putter_15", item.Putter15);
            scoreJson.put("hole_putter_16", item.Putter16);
            scoreJson.put("hole_putter_17", item.Putter17);
            scoreJson.put("hole_putter_18", item.Putter18);
            scoreJson.put("hole_putter_19", item.Putter19);
            scoreJson.put("hole_putter_20", item.Putter20);
            scoreJson.put("hole_putter_21", item.Putter21);
            scoreJson.put("hole_putter_22", item.Putter22);
            scoreJson.put("hole_putter_23", item.Putter23);
            scoreJson.put("hole_putter_24", item.Putter24);
            scoreJson.put("hole_putter_25", item.Putter25);
            scoreJson.put("hole_putter_26", item.Putter26);
            scoreJson.put("hole_putter_27", item.Putter27);
            scoreJson.put("hole_putter_28", item.Putter28);
            scoreJson.put("hole_putter_29", item.Putter29);
            scoreJson.put("hole_putter_30", item.Putter30);
            scoreJson.put("hole_putter_31", item.Putter31);
            scoreJson.put("hole_putter_32", item.Putter32);
            scoreJson.put("hole_putter_33", item.Putter33);
            scoreJson.put("hole_putter_34", item.Putter34);
            scoreJson.put("hole_putter_35", item.Putter35);
            scoreJson.put("hole_putter_36", item.Putter36);

            scoreJson.put("UserCardId", item.UserCardId);
            scoreJson.put("Id", item.Id);
            scoreJson.put("PlayerName", item.PlayerName);
            scoreJson.put("isUser", item.IsUser ? "1" : "0");
            array.put(scoreJson);
        }
        return array;
    }

    /**
     * One recovery pass. It needs a connection and a non-empty UserPhone, but not isFCMVersion. It
     * handles at most the one card DBHelper.getRecoveryUserCard returns, and does nothing when
     * that is null.
     */
    protected void recoveryUserCard() {
        if (ServerUtilities.haveInternet(SyncService.this)
                && Preferences.UserPhone != null && Preferences.UserPhone.length() != 0) {
            try {
                UserCard syncCard = DBHelper.getRecoveryUserCard();
                if (syncCard != null) {
                    // Failures in doResetUserCard's request and merge are caught inside it, so the
                    // update broadcast below goes out whether or not the server returned the card.
                    doResetUserCard(syncCard);

                    Bundle extra = new Bundle();
                    extra.putParcelable("DATA", syncCard);
                    broadcastUpdate(ACTION_USERCARD_UPDATE, extra);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server for its stored copy of a card, sending card.Id as UserCardId and
     * card.ScoreCardId as iSwingId. On success the local rows move to DeleteScore, the server's
     * rows replace Score and are remapped into the local area order, Total is taken from the
     * user's row, and the card is saved with IsSync and IsRecovery both false. A false status only
     * logs, leaving IsRecovery as it was.
     */
    private void doResetUserCard(UserCard card) throws IOException, JSONException {
        try {
            String url = "https://sync-server.example//api/SYNC/USERCARD";
            Map<String, String> params = new HashMap<>();
            params.put("Action", "Recovery");
            params.put("UserCardId", String.valueOf(card.Id));
            params.put("iSwingId", String.valueOf(card.ScoreCardId));

            String result = ServerUtilities.post(url, Preferences.Access_Token, params);
            JSONObject rootJson = new JSONObject(result);

            if (rootJson.optBoolean("status")) {
                JSONObject dataJson = rootJson.optJSONObject("data");
                UserCard ServerCard = new UserCard(dataJson);

                // DeleteScore must take the old list before Score is reassigned, or the local rows
                // would be lost.
                card.DeleteScore = card.Score;
                card.Score = ServerCard.Score;
                // The server rows are laid out in the server's area order (ServerCard.Area) while
                // card.Area gives the local order, and the remap moves each nine-hole block to
                // where the local order expects it. card.Score and ServerCard.Score are the same
                // list object here, so rows are replaced in that list.
                convetAllPartAreaScore(card, ServerCard.Area, card.Area);

                ArrayList<UserCard> list = new ArrayList<UserCard>();
                // Total comes from the first row marked IsUser, which convetPartAreaScore has just
                // recomputed from the remapped holes; with no such row Total keeps its old value.
                for (UserCardScore score : card.Score) {
                    if (score.IsUser) {
                        card.Total = score.Total;
                        break;
                    }
                }

                card.IsSync = false;
                card.IsRecovery = false;
                list.add(card);

                DBHelper.updateUserCardList(list);
            } else {
                Log.e(TAG, "ACTION Recovery Fail");
            }
        } catch (Exception e) {
            //清除回復旗標，避免同一張卡片被重複撈取
            card.IsRecovery = false;
            // If the throw came after Score was replaced above, the card saved here already holds
            // the server rows.
            ArrayList<UserCard> list = new ArrayList<UserCard>();
            list.add(card);
            DBHelper.updateUserCardList(list);
            Log.e(TAG, "ACTION Recovery Fail");
        }

    }

    /**
     * Replaces each non-empty score row of nowCard in place, by index, with a remapped copy; rows
     * with IsEmpty set are left untouched. srcArray is the area order the rows' blocks are in now,
     * destArray the order they must end up in.
     */
    private void convetAllPartAreaScore(UserCard nowCard, ArrayList<Area> srcArray, ArrayList<Area> destArray) {
        for (int i = 0; i < nowCard.Score.size(); i++) {
            UserCardScore score = nowCard.Score.get(i);

            if (score.IsEmpty) {
                continue;
            }

            UserCardScore newScore = convetPartAreaScore(score, srcArray, destArray);
            nowCard.Score.set(i, newScore);
        }
    }

    /**
     * Returns a new row with its blocks rearranged: for the area at position index in srcArray,
     * every area with the same AreaId at position pos in destArray receives the old row's block
     * index in block pos. Blocks are nine holes each, so block 0 is holes 1 to 9 and block 3 is
     * holes 28 to 36. Only the identity fields are copied; everything else, including blocks whose
     * area has no match, stays as the UserCardScore constructor leaves it.
     */
    private UserCardScore convetPartAreaScore(UserCardScore score, ArrayList<Area> srcArray, ArrayList<Area> destArray) {
        int Total = 0;
        int index = 0;
        UserCardScore newScore = new UserCardScore();
        newScore.IsUser = score.IsUser;
        newScore.LocalId = score.LocalId;
        newScore.Id = score.Id;
        newScore.LocalCardId = score.LocalCardId;
        newScore.PlayerName = score.PlayerName;
        newScore.UserCardId = score.UserCardId;

        // Server資料
        for (Area nowArea : srcArray) {
            // 目前手機資料
            int pos = 0;
            // Example: srcArray [A, B] and destArray [B, A]. A is index 0 and matches at pos 1, so
            // Hole10 to Hole18 take Hole1 to Hole9; B is index 1 and matches at pos 0, so Hole1 to
            // Hole9 take Hole10 to Hole18. The two blocks swap, and putts move the same way.
            for (Area oldArea : destArray) {
                if (oldArea.AreaId == nowArea.AreaId) {
                    // pos counts every local area, matched or not, because pos++ sits outside the
                    // match test. A match at pos 4 or more hits default and copies nothing, and an
                    // index of 4 or more reads 0 from the getters.
                    switch (pos) {
                        case 0:
                            newScore.Hole1 = getAreaHoleScore(index, 0, score);
                            newScore.Hole2 = getAreaHoleScore(index, 1, score);
                            newScore.Hole3 = getAreaHoleScore(index, 2, score);
                            newScore.Hole4 = getAreaHoleScore(index, 3, score);
                            newScore.Hole5 = getAreaHoleScore(index, 4, score);
                            newScore.Hole6 = getAreaHoleScore(index, 5, score);
                            newScore.Hole7 = getAreaHoleScore(index, 6, score);
                            newScore.Hole8 = getAreaHoleScore(index, 7, score);
                            newScore.Hole9 = getAreaHoleScore(index, 8, score);

                            newScore.Putter1 = getAreaPutterScore(index, 0, score);
                            newScore.Putter2 = getAreaPutterScore(index, 1, score);
                            newScore.Putter3 = getAreaPutterScore(index, 2, score);
                            newScore.Putter4 = getAreaPutterScore(index, 3, score);
                            newScore.Putter5 = getAreaPutterScore(index, 4, score);
                            newScore.Putter6 = getAreaPutterScore(index, 5, score);
                            newScore.Putter7 = getAreaPutterScore(index, 6, score);
                            newScore.Putter8 = getAreaPutterScore(index, 7, score);
                            newScore.Putter9 = getAreaPutterScore(index, 8, score);

                            // Total adds hole values only, never putts, once for each block
                            // written, so a local AreaId listed twice has its block counted twice.
                            // With nine 4s copied into a block, Total grows by 36.
                            Total += newScore.Hole1 + newScore.Hole2 + newScore.Hole3 + newScore.Hole4 + newScore.Hole5 + newScore.Hole6 + newScore.Hole7 + newScore.Hole8 + newScore.Hole9;
                            break;
                        case 1:
                            newScore.Hole10 = getAreaHoleScore(index, 0, score);
                            newScore.Hole11 = getAreaHoleScore(index, 1, score);
                            newScore.Hole12 = getAreaHoleScore(index, 2, score);
                            newScore.Hole13 = getAreaHoleScore(index, 3, score);
                            newScore.Hole14 = getAreaHoleScore(index, 4, score);
                            newScore.Hole15 = getAreaHoleScore(index, 5, score);
                            newScore.Hole16 = getAreaHoleScore(index, 6, score);
                            newScore.Hole17 = getAreaHoleScore(index, 7, score);
                            newScore.Hole18 = getAreaHoleScore(index, 8, score);

                            newScore.Putter10 = getAreaPutterScore(index, 0, score);
                            newScore.Putter11 = getAreaPutterScore(index, 1, score);
                            newScore.Putter12 = getAreaPutterScore(index, 2, score);
                            newScore.Putter13 = getAreaPutterScore(index, 3, score);
                            newScore.Putter14 = getAreaPutterScore(index, 4, score);
                            newScore.Putter15 = getAreaPutterScore(index, 5, score);
                            newScore.Putter16 = getAreaPutterScore(index, 6, score);
                            newScore.Putter17 = getAreaPutterScore(index, 7, score);
                            newScore.Putter18 = getAreaPutterScore(index, 8, score);

                            Total += newScore.Hole10 + newScore.Hole11 + newScore.Hole12 + newScore.Hole13 + newScore.Hole14 + newScore.Hole15 + newScore.Hole16 + newScore.Hole17 + newScore.Hole18;
                            break;
                        case 2:
                            newScore.Hole19 = getAreaHoleScore(index, 0, score);
                            newScore.Hole20 = getAreaHoleScore(index, 1, score);
                            newScore.Hole21 = getAreaHoleScore(index, 2, score);
                            newScore.Hole22 = getAreaHoleScore(index, 3, score);
                            newScore.Hole23 = getAreaHoleScore(index, 4, score);
                            newScore.Hole24 = getAreaHoleScore(index, 5, score);
                            newScore.Hole25 = getAreaHoleScore(index, 6, score);
                            newScore.Hole26 = getAreaHoleScore(index, 7, score);
                            newScore.Hole27 = getAreaHoleScore(index, 8, score);

                            newScore.Putter19 = getAreaPutterScore(index, 0, score);
                            newScore.Putter20 = getAreaPutterScore(index, 1, score);
                            newScore.Putter21 = getAreaPutterScore(index, 2, score);
                            newScore.Putter22 = getAreaPutterScore(index, 3, score);
                            newScore.Putter23 = getAreaPutterScore(index, 4, score);
                            newScore.Putter24 = getAreaPutterScore(index, 5, score);
                            newScore.Putter25 = getAreaPutterScore(index, 6, score);
                            newScore.Putter26 = getAreaPutterScore(index, 7, score);
                            newScore.Putter27 = getAreaPutterScore(index, 8, score);

                            Total += newScore.Hole19 + newScore.Hole20 + newScore.Hole21 + newScore.Hole22 + newScore.Hole23 + newScore.Hole24 + newScore.Hole25 + newScore.Hole26 + newScore.Hole27;
                            break;
                        case 3:
                            newScore.Hole28 = getAreaHoleScore(index, 0, score);
                            newScore.Hole29 = getAreaHoleScore(index, 1, score);
                            newScore.Hole30 = getAreaHoleScore(index, 2, score);
                            newScore.Hole31 = getAreaHoleScore(index, 3, score);
                            newScore.Hole32 = getAreaHoleScore(index, 4, score);
                            newScore.Hole33 = getAreaHoleScore(index, 5, score);
                            newScore.Hole34 = getAreaHoleScore(index, 6, score);
                            newScore.Hole35 = getAreaHoleScore(index, 7, score);
                            newScore.Hole36 = getAreaHoleScore(index, 8, score);

                            newScore.Putter28 = getAreaPutterScore(index, 0, score);
                            newScore.Putter29 = getAreaPutterScore(index, 1, score);
                            newScore.Putter30 = getAreaPutterScore(index, 2, score);
                            newScore.Putter31 = getAreaPutterScore(index, 3, score);
                            newScore.Putter32 = getAreaPutterScore(index, 4, score);
                            newScore.Putter33 = getAreaPutterScore(index, 5, score);
                            newScore.Putter34 = getAreaPutterScore(index, 6, score);
                            newScore.Putter35 = getAreaPutterScore(index, 7, score);
                            newScore.Putter36 = getAreaPutterScore(index, 8, score);

                            Total += newScore.Hole28 + newScore.Hole29 + newScore.Hole30 + newScore.Hole31 + newScore.Hole32 + newScore.Hole33 + newScore.Hole34 + newScore.Hole35 + newScore.Hole36;
                            break;
                        default:
                            break;
                    }
                }
                pos++;
            }
            // index advances once per server area, so it names the block the old row holds for
            // nowArea.
            index += 1;
        }

        newScore.Total = Total;

        return newScore;
    }

    /**
     * Reads Hole number areaIndex * 9 + holeIndex + 1 from score, for areaIndex 0 to 3 and
     * holeIndex 0 to 8; for example (1, 4) gives Hole14 and (3, 8) gives Hole36. Any index outside
     * those ranges breaks out of both switches and returns 0.
     */
    private int getAreaHoleScore(int areaIndex, int holeIndex, UserCardScore score) {
        // 球場別
        switch (areaIndex) {
            case 0:
                // 判斷洞別
                switch (holeIndex) {
                    case 0:
                        return score.Hole1;
                    case 1:
                        return score.Hole2;
                    case 2:
                        return score.Hole3;
                    case 3:
                        return score.Hole4;
                    case 4:
                        return score.Hole5;
                    case 5:
                        return score.Hole6;
                    case 6:
                        return score.Hole7;
                    case 7:
                        return score.Hole8;
                    case 8:
                        return score.Hole9;
                    default:
                        break;
                }
                break;
            case 1:
                // 判斷洞別
                switch (holeIndex) {
                    case 0:
                        return score.Hole10;
                    case 1:
                        return score.Hole11;
                    case 2:
                        return score.Hole12;
                    case 3:
                        return score.Hole13;
                    case 4:
                        return score.Hole14;
                    case 5:
                        return score.Hole15;
                    case 6:
                        return score.Hole16;
                    case 7:
                        return score.Hole17;
                    case 8:
                        return score.Hole18;
                    default:
                        break;
                }
                break;
            case 2:
                // 判斷洞別
                switch (holeIndex) {
                    case 0:
                        return score.Hole19;
                    case 1:
                        return score.Hole20;
                    case 2:
                        return score.Hole21;
                    case 3:
                        return score.Hole22;
                    case 4:
                        return score.Hole23;
                    case 5:
                        return score.Hole24;
                    case 6:
                        return score.Hole25;
                    case 7:
                        return score.Hole26;
                    case 8:
                        return score.Hole27;
                    default:
                        break;
                }
                break;
            case 3:
                // 判斷洞別
                switch (holeIndex) {
                    case 0:
                        return score.Hole28;
                    case 1:
                        return score.Hole29;
                    case 2:
                        return score.Hole30;
                    case 3:
                        return score.Hole31;
                    case 4:
                        return score.Hole32;
                    case 5:
                        return score.Hole33;
                    case 6:
                        return score.Hole34;
                    case 7:
                        return score.Hole35;
                    case 8:
                        return score.Hole36;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Same mapping as getAreaHoleScore over the Putter fields: (2, 0) gives Putter19, and
     * out-of-range indexes return 0.
     */
    private int getAreaPutterScore(int areaIndex, int holeIndex, UserCardScore score) {
        // 球場別
        switch (areaIndex) {
            case 0:
                // 判斷洞別
                switch (holeIndex) {
                    case 0:
                        return score.Putter1;
                    case 1:
                        return score.Putter2;
                    case 2:
                        return score.Putter3;
                    case 3:
                        return score.Putter4;
                    case 4:
                        return score.Putter5;
                    case 5:
                        return score.Putter6;
                    case 6:
                        return score.Putter7;
                    case 7:
                        return score.Putter8;
                    case 8:
                        return score.Putter9;
                    default:
                        break;
                }
                break;
            case 1:
                // 判斷洞別
                switch (holeIndex) {
                    case 0:
                        return score.Putter10;
                    case 1:
                        return score.Putter11;
                    case 2:
                        return score.Putter12;
                    case 3:
                        return score.Putter13;
                    case 4:
                        return score.Putter14;
                    case 5:
                        return score.Putter15;
                    case 6:
                        return score.Putter16;
                    case 7:
                        return score.Putter17;
                    case 8:
                        return score.Putter18;
                    default:
                        break;
                }
                break;
            case 2:
                // 判斷洞別
                switch (holeIndex) {
                    case 0:
                        return score.Putter19;
                    case 1:
                        return score.Putter20;
                    case 2:
                        return score.Putter21;
                    case 3:
                        return score.Putter22;
                    case 4:
                        return score.Putter23;
                    case 5:
                        return score.Putter24;
                    case 6:
                        return score.Putter25;
                    case 7:
                        return score.Putter26;
                    case 8:
                        return score.Putter27;
                    default:
                        break;
                }
                break;
            case 3:
                // 判斷洞別
                switch (holeIndex) {
                    case 0:
                        return score.Putter28;
                    case 1:
                        return score.Putter29;
                    case 2:
                        return score.Putter30;
                    case 3:
                        return score.Putter31;
                    case 4:
                        return score.Putter32;
                    case 5:
                        return score.Putter33;
                    case 6:
                        return score.Putter34;
                    case 7:
                        return score.Putter35;
                    case 8:
                        return score.Putter36;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Removes every pending tick and message from both loop Handlers, so neither loop fires again
     * after the service is destroyed; the Handler and Runnable fields are left set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (syncHandler != null) {
            syncHandler.removeCallbacksAndMessages(null);
        }

        if (recoveryHandler != null) {
            recoveryHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Handles bound clients' messages by flipping isPause only. A pass already running finishes,
     * and ActionSync ignores the flag.
     */
    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAUSE:
                    isPause = true;
                    break;

                case MSG_RESUME:
                    isPause = false;
                    break;

                default:
                    super.handleMessage(msg);
            }
        }
    }
}
