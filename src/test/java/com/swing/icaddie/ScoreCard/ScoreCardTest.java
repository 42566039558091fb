/*
 * Robolectric tests drive the score-card screens through AppHost steps such as tap, pick, type,
 * wait, back and pull, then check either the visible texts or the rows DBHelper stored. The public
 * static helpers signIn, play, saveLocalCard and serverCard are also used by SyncServiceTest, so
 * changes to them reach those tests. Each test assigns the field app so the @After hook can stop
 * its server. The seed member has one card per course, and the expected lists depend on that. The
 * last test calls the private area-remap method of the edit fragment and of SyncService by
 * reflection, and requires both to give the same result.
 */
package com.swing.icaddie.ScoreCard;

import android.content.Intent;
import android.widget.ListView;

import com.galrifen.icaddie.item.Area;
import com.galrifen.icaddie.item.UserCard;
import com.galrifen.icaddie.item.UserCardScore;
import com.galrifen.libs.DBHelper;
import com.galrifen.libs.Preferences;
import com.galrifen.libs.ServerUtilities;
import com.swing.icaddie.AppHost;
import com.swing.icaddie.Service.SyncService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScoreCardTest {
    private AppHost app;

    @After
    public void stop() {
        // The null check covers a test that failed before signIn returned, which leaves no server
        // to stop.
        if (app != null) app.server.stop();
    }

    /** Starts the app and logs the seed member in (own cards on courses 1 and 2, a terminal card on course 3). */
    public static AppHost signIn() throws Exception {
        AppHost app = new AppHost();
        app.start();
        app.login();
        return app;
    }

    public static void play(AppHost app, String... steps) throws Exception {
        // Steps run one at a time in the given order, and each step expects the screen the
        // previous one left.
        for (String s : steps) app.step(s);
    }

    /** A card of course 1 as an edit screen would store it: date, two areas, the member's strokes (putts 2) from hole 1 on. */
    public static UserCard saveLocalCard(String date, int area1, String name1, int area2, String name2, int... strokes) {
        UserCard c = new UserCard();
        c.GolfCourseId = 1;
        c.GolfCourseName = "林口松園高爾夫球場";
        c.PlayDate = date;
        c.Area1 = area1;
        c.AreaName1 = name1;
        c.Area2 = area2;
        c.AreaName2 = name2;
        UserCardScore s = new UserCardScore();
        // A single score row is flagged IsUser and named after Preferences.UserName, so row(c,
        // that name) and the screens treat it as the member's own row.
        s.IsUser = true;
        s.PlayerName = Preferences.UserName;
        // Strokes fill holes from 1 by position, not by course hole number, and each hole gets 2
        // putts. For example, strokes 3,4,5 give Hole1-3 = 3,4,5, Putter1-3 = 2 and Total 12.
        for (int i = 0; i < strokes.length; i++) {
            s.setInt("Hole" + (i + 1), strokes[i]);
            s.setInt("Putter" + (i + 1), 2);
            s.Total += strokes[i];
        }
        // The card total is copied from the member's row total.
        c.Total = s.Total;
        c.Score.add(s);
        // The card is stored with the same DBHelper call the app uses, wrapped in a new
        // one-element list.
        DBHelper.updateUserCardList(new ArrayList<>(List.of(c)));
        return c;
    }

    /** The member's own card with this server id as the server lists it, or null. */
    public static JSONObject serverCard(AppHost app, int id) throws Exception {
        // Asks the server for every card of the token's user, then scans the "data" array for a
        // matching UserCardId.
        org.json.JSONArray l = new JSONObject(ServerUtilities.post(app.server.baseUrl() + "/api/SYNC/USERCARD", Preferences.Access_Token,
                Map.of("Action", "List"))).getJSONArray("data");
        for (int i = 0; i < l.length(); i++) if (l.getJSONObject(i).getInt("UserCardId") == id) return l.getJSONObject(i);
        return null;
    }

    private static UserCardScore row(UserCard c, String player) {
        // Reads the stored rows for the card's LocalId and returns the first whose PlayerName
        // matches exactly. A missing row fails the test instead of returning null.
        for (UserCardScore s : DBHelper.getScoreCardContent(c.LocalId, 2, null)) if (s.PlayerName.equals(player)) return s;
        throw new AssertionError("no row of " + player);
    }

    @Test
    public void homeListsPlayedCoursesAndOpensOne() throws Exception {
        app = signIn();
        play(app, "tap action_menu", "tap menu_scorecard");
        // Course rows are listed newest play date first, and each shows a count of 1 from the seed
        // cards.
        assertEquals(List.of("高雄旗山高爾夫球場", "台中大肚山高爾夫俱樂部", "林口松園高爾夫球場"), app.texts("txt_course"));
        assertEquals(List.of("1", "1", "1"), app.texts("txt_count"));
        assertEquals(List.of("平均差點 10.0", "平均差點 11.0", "平均差點 13.0"), app.texts("txt_avg_handicap"));
        assertEquals(List.of("2024-07-20 06:50", "2024-06-15 08:10", "2024-05-04 07:30"), app.texts("txt_date"));
        play(app, "pick 林口松園高爾夫球場");
        assertEquals(List.of("林口松園高爾夫球場", "林口松園高爾夫球場"), app.texts("txt_course"));
        assertEquals(List.of("2024-05-04 07:30", "2024-05-04 07:30"), app.texts("txt_date"));
    }

    @Test
    public void createSavesDateCourseAreasPlayersStrokesAndPutts() throws Exception {
        app = signIn();
        play(app, "tap action_menu", "tap menu_scorecard", "tap action_add", "tap btn_date", "pick OK", "tap btn_time", "pick OK",
                "tap btn_golfcourse", "wait 2", "pick 林口松園高爾夫球場", "pick 南區", "pick 西區", "pick 確定",
                "pick +", "type focus 李大同", "pick 確定",
                "tap txt_sc_score1", "tap btn_kb_5", "tap btn_kb_2", "tap btn_kb_4", "tap btn_kb_1");
        // The player label sums strokes only, so 5+4 = 9 and the putts are not counted.
        assertEquals(List.of("王小明 (9桿)"), app.texts("txt_player"));
        play(app, "back", "tap action_done", "wait 2");
        // Course 1 now holds the seed card plus the new one.
        assertEquals("2", app.texts("txt_count").get(0));
        UserCard c = DBHelper.getAllScoreCardFromGolfCourse(app.activity(), 1).get(0);
        UserCardScore me = row(c, "王小明");
        // The picked areas are stored as ids 102 and 103, and holes left empty stay 0, as Hole10
        // shows.
        assertEquals(List.of(102, 103, 9, 5, 2, 4, 1, 0), List.of(c.Area1, c.Area2, c.Total, me.Hole1, me.Putter1, me.Hole2, me.Putter2, me.Hole10));
        // The added player is saved with a zero total because none of his holes were entered.
        assertEquals(0, row(c, "李大同").Total);
    }

    @Test
    public void editMovesAnAreasStrokesAndPuttsAndSaves() throws Exception {
        app = signIn();
        // the seed card: 東區/南區; made 南區/西區, 南區's nine holes move to the front (fault: it took 東區's)
        play(app, "tap action_menu", "tap menu_scorecard", "pick 林口松園高爾夫球場", "tap btn_more", "pick 編輯記分卡",
                "tap btn_area", "pick 東區", "pick 西區", "pick 確定", "tap txt_sc_score1", "tap btn_kb_7", "back", "tap action_done", "wait 2");
        UserCard c = DBHelper.getAllScoreCardFromGolfCourse(app.activity(), 1).get(0);
        UserCardScore me = row(c, "王小明"), other = row(c, "李大同");
        // Total 45 is 7+6+3+5+5+4+5+6+4: the moved nine holes with Hole1 overwritten by 7. The
        // dropped area's strokes no longer count.
        assertEquals(List.of(102, 103, 45), List.of(c.Area1, c.Area2, c.Total));
        assertEquals(List.of(7, 6, 3, 5, 5, 4, 5, 6, 4, 0), List.of(me.Hole1, me.Hole2, me.Hole3, me.Hole4, me.Hole5, me.Hole6, me.Hole7, me.Hole8, me.Hole9, me.Hole10));
        // Putts move along with their holes.
        assertEquals(List.of(2, 2, 1, 2, 2, 2, 2, 2, 1), List.of(me.Putter1, me.Putter2, me.Putter3, me.Putter4, me.Putter5, me.Putter6, me.Putter7, me.Putter8, me.Putter9));
        // The other player's strokes move in the same way.
        assertEquals(List.of(5, 6, 4, 6, 5, 4, 5, 7, 5), List.of(other.Hole1, other.Hole2, other.Hole3, other.Hole4, other.Hole5, other.Hole6, other.Hole7, other.Hole8, other.Hole9));
    }

    @Test
    public void viewMenuFullScreenShareAndDelete() throws Exception {
        app = signIn();
        play(app, "tap action_menu", "tap menu_scorecard", "pick 林口松園高爾夫球場", "tap btn_more");
        // The menu lists edit, share, delete and cancel, in that order.
        assertEquals(List.of("編輯記分卡", "分享記分卡", "刪除記分卡", "取消"), app.texts("txt_title"));
        // closing the menu sends HideBottomSheetMenu: a later sync result reloads the list at once (fault: deferred for ever)
        play(app, "pick 取消");
        // The card is saved after the menu has closed, so only a sync result can bring it into the
        // open list.
        saveLocalCard("2024-08-01 07:00", 101, "東區", 102, "南區", 4, 4, 4);
        // The pull starts a sync, and the 3-second wait lets the upload and the list reload
        // finish.
        play(app, "pull swiperefresh", "wait 3");
        assertEquals(List.of("2024-08-01 07:00", "2024-08-01 07:00", "2024-05-04 07:30"), app.texts("txt_date"));
        // a tap on a card shows it full screen: per area each player's sum, and the card's total
        play(app, "pick 2024-05-04 07:30");
        // The page reads: area name, then each row's area sum (the "-" entries are rows without
        // strokes), then the totals that are not dashes.
        assertEquals(List.of("東區", "43", "47", "-", "-", "85", "94"), fullScreenPage());
        // Picking a row and pressing the right button moves to the card's second area, while the
        // totals stay the same.
        play(app, "pick 王小明", "tap btn_right");
        assertEquals(List.of("南區", "42", "47", "-", "-", "85", "94"), fullScreenPage());
        play(app, "back", "tap btn_more", "pick 分享記分卡");
        // The share goes out as a chooser whose EXTRA_INTENT carries the text, so the last outside
        // intent is unwrapped.
        Intent shared = app.outside.get(app.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with 5, the server id of the card whose menu was opened.
        assertEquals("https://api.golfshare.example/u/5", shared.getStringExtra(Intent.EXTRA_TEXT));
        play(app, "tap btn_more", "pick 刪除記分卡", "pick 確定");
        // The delete removes the local card at once, leaving one card on course 1.
        assertEquals(1, DBHelper.getAllScoreCardFromGolfCourse(app.activity(), 1).size());
        play(app, "pull swiperefresh", "wait 3");
        // Only after the next sync does the server stop listing card 5.
        assertEquals(null, serverCard(app, 5));
    }

    @Test
    public void fullScreenSumsEachAreaAndTheCard() throws Exception {
        app = signIn();
        // a local card keeps strokes by position (西區 in Hole10-18; fault: read by course hole number 19-27),
        // a terminal card by course hole number
        saveLocalCard("2024-08-01 07:00", 101, "東區", 103, "西區", 4, 4, 4, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 6);
        // Course 1 holds the local card just saved and course 3 the seed terminal card. Each is
        // opened full screen directly, with the card passed as the "UserCard" extra.
        for (int course : new int[]{1, 3}) {
            app.launch(new Intent(app.activity(), ScoreCardFullActivity.class).putExtra("UserCard", DBHelper.getAllScoreCardFromGolfCourse(app.activity(), course).get(0)));
            // Waits 2 seconds so the page has loaded before it is read.
            app.pass(2000);
            // The local card has only the member's row: front nine 9×4 = 36, back nine 8×5+6 = 46,
            // total 82. The terminal card has two rows, so it shows two sums and two totals.
            assertEquals(course == 1 ? List.of("東區", "36", "-", "-", "-", "82") : List.of("旗山", "41", "44", "-", "-", "82", "88"), fullScreenPage());
            play(app, "pick 王小明", "tap btn_right");
            assertEquals(course == 1 ? List.of("西區", "46", "-", "-", "-", "82") : List.of("美濃", "41", "44", "-", "-", "82", "88"), fullScreenPage());
            // Leaves the full screen before the next course opens it again.
            app.step("back");
        }
    }

    @Test
    public void fullScreenRowsOfPlayersWithoutStrokesShowNone() throws Exception {
        app = signIn();
        // the member's strokes and six players without any, listed first (by total)
        UserCard c = saveLocalCard("2024-08-01 07:00", 101, "東區", 102, "南區", 4, 4, 4, 4, 4, 4, 4, 4, 4);
        // The in-memory rows are replaced by six empty ones and the card is stored again. The rows
        // without strokes are listed before the member's row.
        c.Score.clear();
        for (int i = 0; i < 6; i++) c.Score.add(new UserCardScore());
        DBHelper.updateUserCardList(new ArrayList<>(List.of(c)));
        app.launch(new Intent(app.activity(), ScoreCardFullActivity.class).putExtra("UserCard", DBHelper.getAllScoreCardFromGolfCourse(app.activity(), 1).get(0)));
        app.pass(2000);
        // Scrolling down 300 px brings the member's row into view, and it is the only row showing
        // a first-hole value, 4.
        app.drag(app.find("listView"), -300);
        assertEquals(List.of("4"), app.texts("txt_sc_score1"));
        // scrolled back, the first row reuses the member's row view, which must not keep his strokes
        app.drag(app.find("listView"), 300);
        // After scrolling back, no row shows a first-hole value.
        assertEquals(List.of(), app.texts("txt_sc_score1"));
    }

    @Test
    public void aTapOnTheCourseListsLoadingRowDoesNothing() throws Exception {
        app = signIn();
        play(app, "tap action_menu", "tap menu_scorecard", "tap action_add", "tap btn_golfcourse");
        // a search reloads the list: till the load ends, only its loading row is shown
        app.find("action_search").performClick();
        ((ListView) app.find("listView")).performItemClick(null, 0, 0);
        // After one second the load has ended and the course list is still open, so the tap on
        // position 0 chose nothing.
        app.pass(1000);
        assertTrue(app.screen().contains("林口松園高爾夫球場"));
    }

    /** The shown page of the full screen: its area, each row's area sum, each row's card total. */
    private List<String> fullScreenPage() {
        List<String> l = new ArrayList<>(app.texts("txt_sc_area"));
        l.addAll(app.texts("txt_sc_score_area"));
        // Dash totals are removed, so a row without strokes adds no total entry.
        l.addAll(app.texts("txt_sc_score_total").stream().filter(t -> !t.equals("-")).toList());
        return l;
    }

    @Test
    public void areaRemapMovesStrokesAndPuttsByAreaLikeTheSync() throws Exception {
        // Both methods are private, with the same name and parameter types, so they are fetched by
        // reflection.
        Method edit = ScoreCardEditFragment.class.getDeclaredMethod("convetPartAreaScore", UserCardScore.class, ArrayList.class, ArrayList.class);
        Method sync = SyncService.class.getDeclaredMethod("convetPartAreaScore", UserCardScore.class, ArrayList.class, ArrayList.class);
        edit.setAccessible(true);
        sync.setAccessible(true);
        UserCardScore s = new UserCardScore();
        // The source score has holes 1-9 at 4 strokes with 1 putt, and holes 10-18 at 5 strokes
        // with 2 putts.
        for (int h = 1; h <= 18; h++) {
            s.setInt("Hole" + h, h <= 9 ? 4 : 5);
            s.setInt("Putter" + h, h <= 9 ? 1 : 2);
        }
        // [A,B] to [B,A] swaps the nines; [A,B] to [B,C] moves B to the front and drops A; [A,B] to [C,A] moves A back
        int[][] cases = {{1, 2, 2, 1, 5, 2, 4, 1, 81}, {1, 2, 2, 3, 5, 2, 0, 0, 45}, {1, 2, 3, 1, 0, 0, 4, 1, 36}};
        // Each case lists from-areas, to-areas, then the expected Hole9, Putter9, Hole18, Putter18
        // and Total. For example, [1,2]→[2,1] puts the fives in front and the fours behind, giving
        // 45+36 = 81; [1,2]→[2,3] leaves the back nine at 0, giving 45. Totals count strokes only.
        for (int[] k : cases) {
            ArrayList<Area> from = areas(k[0], k[1]), to = areas(k[2], k[3]);
            // The same s is passed to every call, so the expected values assume each call leaves
            // it as it was built.
            UserCardScore e = (UserCardScore) edit.invoke(new ScoreCardEditFragment(), s, from, to);
            UserCardScore y = (UserCardScore) sync.invoke(new SyncService(), s, from, to);
            for (UserCardScore r : List.of(e, y))
                assertEquals(List.of(k[4], k[5], k[6], k[7], k[8]), List.of(r.Hole9, r.Putter9, r.Hole18, r.Putter18, r.Total));
        }
    }

    /**
     * Builds Area objects that carry only an AreaId, in the order given; that order sets which
     * area is the front nine and which the back.
     */
    private static ArrayList<Area> areas(int... ids) {
        ArrayList<Area> l = new ArrayList<>();
        for (int id : ids) {
            Area a = new Area();
            a.AreaId = id;
            l.add(a);
        }
        return l;
    }
}
