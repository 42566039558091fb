/*
 * Tests SyncService round trips against the test server. Each test stores or changes data through
 * DBHelper, broadcasts the sync action, then checks the server's copy, the list screens, and what
 * a fresh login restores. logInAgain logs out, which drops the local data, and logs back in, so
 * anything found afterwards came from the server. The expected ids rely on the seed member's cards
 * on courses 1 and 2 and the terminal card on course 3.
 */
package com.swing.icaddie.Service;

import android.content.Intent;

import com.galrifen.icaddie.item.Friends;
import com.galrifen.icaddie.item.GameSetting;
import com.galrifen.icaddie.item.UserCard;
import com.galrifen.libs.DBHelper;
import com.galrifen.libs.Preferences;
import com.galrifen.libs.ServerUtilities;
import com.swing.icaddie.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.swing.icaddie.ScoreCard.ScoreCardTest.play;
import static com.swing.icaddie.ScoreCard.ScoreCardTest.saveLocalCard;
import static com.swing.icaddie.ScoreCard.ScoreCardTest.serverCard;
import static com.swing.icaddie.ScoreCard.ScoreCardTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {
    private AppHost app;

    @After
    public void stop() {
        app.server.stop();
    }

    private void sync() throws Exception {
        // A sync starts from a broadcast of ACTION_SYNC, and the 3-second wait lets the upload and
        // reload finish.
        app.activity().sendBroadcast(new Intent(SyncService.ACTION_SYNC));
        app.pass(3000);
    }

    /** Logs out in the member centre (the app forgets the user's data) and logs in again, as on a new install. */
    private void logInAgain() throws Exception {
        // The logout needs its confirm dialog answered before the next login.
        play(app, "tap action_menu", "tap menu_member", "tap btn_logout", "pick 確定");
        app.login();
    }

    @Test
    public void syncUploadsCardsRefreshesTheListsAndANewLoginGetsThemBack() throws Exception {
        app = signIn();
        play(app, "tap action_menu", "tap menu_scorecard");
        // Strokes 3,4,5 give a total of 12, with 2 putts on each hole.
        saveLocalCard("2024-08-01 07:00", 101, "東區", 103, "西區", 3, 4, 5);
        sync();
        // Course 1 moves to the top of the list with 2 cards: the seed card and the upload.
        assertEquals(List.of("林口松園高爾夫球場", "2", "平均差點 6.5"),
                List.of(app.texts("txt_course").get(0), app.texts("txt_count").get(0), app.texts("txt_avg_handicap").get(0)));
        logInAgain();
        UserCard c = DBHelper.getAllScoreCardFromGolfCourse(app.activity(), 1).get(0);
        // After the new login the card comes back with server id 5, its two areas, total 12, its
        // three holes and putt 3 unchanged.
        assertEquals(List.of(5, 101, 103, 12, 3, 4, 5, 2), List.of(c.Id, c.Area1, c.Area2, c.Total, c.Score.get(0).Hole1, c.Score.get(0).Hole2,
                c.Score.get(0).Hole3, c.Score.get(0).Putter3));
        // The terminal card keeps ScoreCardId 5001 across logout and login.
        assertEquals(5001, DBHelper.getAllScoreCardFromGolfCourse(app.activity(), 3).get(0).ScoreCardId);
    }

    @Test
    public void cloudRecordsGoUpAndComeBackOnAFirstLogin() throws Exception {
        app = signIn();
        // A custom friend, a handicap let with C1 and a game record are all stored locally before
        // the first sync.
        Friends f = new Friends();
        f.UserId = "C1";
        f.Name = "老張";
        f.handicap = 12;
        DBHelper.customFriend(f);
        DBHelper.addLet("1002", "C1", 3.0, 12.0, 2, "2024-08-01 07:00");
        GameSetting g = new GameSetting();
        g.GameID = "G1";
        // Groups and the player list are stored as bytes of JSON text.
        g.Group_1 = "[0]".getBytes();
        g.Group_2 = "[1]".getBytes();
        g.LocalId = "[{\"PlayerName\":\"王小明\"}]".getBytes();
        DBHelper.addnewGameInfo(g);
        sync();
        // The record download nests each table as a JSON string inside "data", so each one is
        // parsed again as an array.
        JSONObject up = new JSONObject(ServerUtilities.get(app.server.baseUrl() + "/api/Record/download", Preferences.Access_Token)).getJSONObject("data");
        assertEquals(List.of("老張", "C1", "G1"), List.of(new JSONArray(up.getString("HANDICAP_FRIEND")).getJSONObject(0).getString("Name"),
                new JSONArray(up.getString("HANDICAP_LET")).getJSONObject(0).getString("PlayerID_2"), new JSONArray(up.getString("GAME_RECORD")).getJSONObject(0).getString("GameID")));
        logInAgain();
        // After a new login, all three records are back in the local tables.
        assertEquals("老張", DBHelper.getCustomFriendsInfo().get(0).Name);
        assertEquals(2, DBHelper.getLetsInfo().get(0).Let_Count);
        assertEquals("G1", DBHelper.getOriginGameInfo().get(0).GameID);
    }

    @Test
    public void syncRoundTripCreatesModifiesRemovesAndDropsCardsNeverUploaded() throws Exception {
        app = signIn();
        // oldest first in the queue: a card deleted before it was ever uploaded (fault: kept for ever, blocking the rest)
        UserCard never = saveLocalCard("2024-01-01 07:00", 101, "東區", 102, "南區", 9);
        DBHelper.deleteLocalScoreCard(never, app.activity());
        UserCard changed = DBHelper.getAllScoreCardFromGolfCourse(app.activity(), 1).get(0);
        // Changes the seed course-1 card: hole 1 becomes 8, the total goes up by 3, and IsSync is
        // cleared so the card is sent again.
        changed.Score.get(0).Hole1 = 8;
        changed.Score.get(0).Total += 3;
        changed.IsSync = false;
        DBHelper.updateUserCardList(new ArrayList<>(List.of(changed)));
        // Deletes course 2's seed card, which the server already holds.
        DBHelper.deleteLocalScoreCard(DBHelper.getAllScoreCardFromGolfCourse(app.activity(), 2).get(0), app.activity());
        // A new card with strokes 4 and 5, total 9.
        UserCard added = saveLocalCard("2024-08-02 07:00", 102, "南區", 103, "西區", 4, 5);
        sync();
        // Nothing is left waiting to sync.
        assertNull(DBHelper.getSyncUserCard());
        // The never-uploaded card's row is gone from User_Card, not just marked as deleted.
        assertEquals(0, DBHelper.sda.GetDataObject().rawQuery("SELECT * FROM User_Card WHERE LocalId = ?", new String[]{"" + never.LocalId}).getCount());
        JSONObject a = serverCard(app, 5).getJSONArray("Score").getJSONObject(0);
        // The new card was uploaded as server card 5, with first area 102, holes 4 and 5, and
        // total 9.
        assertEquals(List.of(102, 4, 5, 9), List.of(serverCard(app, 5).getJSONArray("Area").getJSONObject(0).getInt("AreaId"), a.getInt("hole_1"), a.getInt("hole_2"), a.getInt("total")));
        // Locally, the newest course-1 card now carries server id 5.
        assertEquals(5, DBHelper.getAllScoreCardFromGolfCourse(app.activity(), 1).get(0).Id);
        // Server card 1 now holds the changed first hole.
        assertTrue(serverCard(app, 1).toString().contains("\"hole_1\":8,"));
        // Server card 2 has been removed.
        assertNull(serverCard(app, 2));
        // Course 3's terminal card is untouched.
        assertEquals(1, DBHelper.getAllScoreCardFromGolfCourse(app.activity(), 3).size());
    }
}
