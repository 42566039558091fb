/*
 * End-to-end Robolectric tests of the handicap and friends screens, each run from app start
 * through login against the local server that AppHost runs. Steps go to AppHost as text commands.
 * Results are read from the rendered screen text, from the local DBHelper tables and, through
 * serverFriends, from the server's own friend list. logIn runs before every test and stop after
 * it, and the qualifier fixes one screen size for all of them.
 */
package com.swing.icaddie.Handicap;

import android.widget.ImageView;

import com.galrifen.icaddie.item.Friends;
import com.galrifen.libs.DBHelper;
import com.galrifen.libs.Preferences;
import com.galrifen.libs.ServerUtilities;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.swing.icaddie.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.*;

/** The handicap and friends jobs, each from the app's start against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class HandicapJobsTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own host and server.
     */
    private final AppHost app = new AppHost();

    @Before
    public void logIn() throws Exception {
        app.start();
        app.pass(8000);
        app.step("tap button1");
        app.step("type edt_phone 0912345678");
        app.step("type edt_password 123456");
        app.step("tap btn_login");
        app.pass(3000);
    }

    @After
    public void stop() {
        // Runs even when a test fails, so no server outlives its test, including one the test
        // already stopped.
        app.server.stop();
    }

    private void openHandicap() throws Exception {
        app.step("tap action_menu");
        app.step("tap menu_handicap");
    }

    private String serverFriends() {
        // Asks the server itself for the friend list with the logged-in token, so a test can check
        // that a deletion or invitation reached the server and not just the screen. The raw
        // response is searched as text.
        return ServerUtilities.post(app.server.baseUrl() + "/api/FRIENDS", Preferences.Access_Token, Map.of("Action", "GET_LIST"));
    }

    /** The tag of the friend row that shows this name. */
    private String tag(String name) {
        // The screen dump's whitespace is collapsed to single spaces. The pattern then looks for
        // the quoted name, the txt_tag id and one word, and captures the next quoted text. Null
        // means no such row is on screen.
        Matcher m = Pattern.compile("\"" + name + "\" txt_tag \\w+ \"([^\"]*)\"").matcher(app.screen().replaceAll("\\s+", " "));
        return m.find() ? m.group(1) : null;
    }

    /** 老李, a custom friend with handicap 15.5, stored on the phone alone. */
    private static void storeCustomFriend() {
        Friends custom = new Friends();
        custom.UserId = "custom-1";
        custom.Name = "老李";
        custom.handicap = 15.5;
        DBHelper.customFriend(custom);
    }

    private static void inOrder(String screen, String... texts) {
        // Compares first occurrences only, so each adjacent pair of texts must appear in the given
        // order; the whole screen dump serves as the failure message.
        for (int i = 1; i < texts.length; i++) assertTrue(screen, screen.indexOf(texts[i - 1]) < screen.indexOf(texts[i]));
    }

    @Test
    public void handicapShowsItsHelpOnceAndThreeTabs() throws Exception {
        openHandicap();
        app.step("pick 點一下畫面關閉說明");
        // Closing the help clears Preferences.needShowHdcpHelp, which is why reopening the screen
        // at the end shows no help.
        assertFalse(Preferences.needShowHdcpHelp);
        app.step("pick 排行");
        assertTrue(app.find("btn_ranking").isSelected());
        // The ranking tab counts three players after login; the server-down test expects the same
        // count.
        assertTrue(app.screen().contains("全部球員 (3)"));
        app.step("pick 讓桿");
        assertTrue(app.screen().contains("讓桿組合 (0)"));
        openHandicap();
        assertFalse(app.screen().contains("點一下畫面關閉說明"));
    }

    @Test
    public void analysisShowsTheHistoryFromTheServerRows() throws Exception {
        openHandicap();
        // The server's three rows average 34 / 3 = 11.33, shown to one decimal as 11.3. With 13
        // the highest and 10 the lowest, the middle row is 11.
        assertEquals("11.3", app.text("txt_hdcp_avg"));
        assertEquals("最後更新 2024-07-20", app.text("txt_date"));
        assertEquals("最高 13.0", app.text("txt_highest"));
        assertEquals("最低 10.0", app.text("txt_lowest"));
        LineChart chart = (LineChart) app.find("hdcpChart");
        ILineDataSet points = chart.getData().getDataSets().get(0);
        assertEquals(3, points.getEntryCount());
        // Entry 0 is 13 and entry 2 is 10, so with entries running oldest to newest, the oldest
        // row holds the highest handicap.
        assertEquals(13f, points.getEntryForIndex(0).getY(), 0.01);
        assertEquals(10f, points.getEntryForIndex(2).getY(), 0.01);
        // The first x-axis limit line is labelled with the year 2024.
        assertEquals("2024", chart.getXAxis().getLimitLines().get(0).getLabel());
        List<LimitLine> lines = chart.getAxisLeft().getLimitLines();
        assertEquals(13f, lines.get(0).getLimit(), 0.01);
        assertEquals(34f / 3, lines.get(1).getLimit(), 0.01);
        assertEquals(10f, lines.get(2).getLimit(), 0.01);
    }

    @Test
    public void rankingOrdersByHandicapEditsACustomFriendAndDeletesAFriend() throws Exception {
        storeCustomFriend();
        openHandicap();
        app.step("pick 排行");
        // The ranking lists players by handicap and includes the user, marked 本人. The custom
        // friend 老李, at 15.5, sits between the user and 林美玲.
        inOrder(app.screen(), "陳大文", "王小明(本人)", "老李", "林美玲");
        // A left swipe opens the handicap edit, and a right swipe followed by a confirm deletes.
        app.step("swipe left 老李");
        app.step("type edt_handicap 9.5");
        app.step("pick 確定");
        // At 9.5 the custom friend moves ahead of the user, so the list is sorted again after the
        // edit.
        inOrder(app.screen(), "陳大文", "老李", "王小明(本人)", "林美玲");
        app.step("swipe right 林美玲");
        app.step("pick 確定");
        assertFalse(app.screen().contains("林美玲"));
        // The deletion must reach three places: the screen, the local friends table and the
        // server's list.
        assertTrue(DBHelper.getFriendsInfo().stream().noneMatch(f -> f.Name.equals("林美玲")));
        assertFalse(serverFriends().contains("林美玲"));
    }

    @Test
    public void theRankingShowsTheStoredFriendsWhenTheServerIsDown() throws Exception {
        // The server is stopped before the handicap screen opens, so the count of three must come
        // without it.
        app.server.stop();
        openHandicap();
        app.step("pick 排行");
        assertTrue(app.screen().contains("全部球員 (3)"));
    }

    @Test
    public void addFriendsListsTheCustomFriendsWhenTheServerIsDown() throws Exception {
        storeCustomFriend();
        // A phone contact is added as well; with the server down, the add-friends screen must
        // still list the locally stored custom friend.
        app.contact("路人甲", "0900000001");
        app.server.stop();
        openHandicap();
        app.step("tap action_setting");
        app.step("pick 確定");
        app.step("grant READ_CONTACTS");
        assertTrue(app.screen().contains("老李"));
    }

    @Test
    public void leavingTheRankingDuringAnEditKeepsTheEdit() throws Exception {
        storeCustomFriend();
        openHandicap();
        app.step("pick 排行");
        app.step("swipe left 老李");
        app.step("type edt_handicap 9.5");
        app.pick("確定");
        app.activity().onBackPressed(); // the first screen left: the app closes before the saved edit comes back
        // Pops the activity from the host's stack and drives it through pause, stop and destroy,
        // as happens when the last screen closes.
        app.stack.pop().pause().stop().destroy();
        // The saved edit must still land in the custom friends table after the screen is gone.
        app.pass(2000);
        assertTrue(DBHelper.getCustomFriendsInfo().stream().anyMatch(f -> f.handicap == 9.5));
    }

    @Test
    public void letsAreAddedEditedAndDeleted() throws Exception {
        openHandicap();
        app.step("pick 讓桿");
        app.step("tap btn_add_let");
        // 林美玲 is picked first, yet the saved row shows 陳大文 on the left and 林美玲 on the right.
        app.step("pick 林美玲");
        app.step("pick 陳大文");
        app.step("tap action_add");
        app.step("type edt_let 3");
        app.step("pick 確定");
        assertEquals("陳大文", app.text("txt_leftPlayer"));
        assertEquals("<", app.text("txt_result"));
        assertEquals("林美玲", app.text("txt_rightPlayer"));
        assertEquals("3", app.text("txt_let"));
        // A left swipe edits the let count, and a right swipe with a confirm deletes the let from
        // both the table and the screen.
        app.step("swipe left 陳大文");
        app.step("type edt_let 5");
        app.step("pick 確定");
        assertEquals("5", app.text("txt_let"));
        app.step("swipe right 陳大文");
        app.step("pick 確定");
        assertTrue(DBHelper.getLetsInfo().isEmpty());
        // The screen dump includes view ids, so a missing txt_leftPlayer means no let row remains.
        assertFalse(app.screen().contains("txt_leftPlayer"));
    }

    @Test
    public void anOverlongLetCountAddsNoLet() throws Exception {
        openHandicap();
        app.step("pick 讓桿");
        app.step("tap btn_add_let");
        app.step("pick 林美玲");
        app.step("pick 陳大文");
        app.step("tap action_add");
        // 99999999999 has eleven digits and is above Integer.MAX_VALUE, 2147483647; confirming it
        // must leave the lets table empty.
        app.step("type edt_let 99999999999");
        app.step("pick 確定");
        assertTrue(DBHelper.getLetsInfo().isEmpty());
    }

    @Test
    public void aCustomFriendWithTheHandicapDotIsNotAdded() throws Exception {
        openHandicap();
        app.step("tap action_setting");
        app.step("pick 稍後");
        app.step("tap btn_search_friend");
        app.step("type edt_name 老李");
        // A lone dot as the handicap must not create a custom friend.
        app.step("type edt_handicap .");
        app.step("pick 確定");
        assertTrue(DBHelper.getCustomFriendsInfo().isEmpty());
    }

    @Test
    public void friendsComeFromContactsRequestsAndInvitations() throws Exception {
        app.contact("陳大文", "0922333444");
        // This number is typed with dashes, and its row still appears with the add tag, while
        // 路人甲's number gets no row at all.
        app.contact("張志強", "0955-777-888");
        app.contact("路人甲", "0900000001");
        openHandicap();
        app.step("tap action_setting");
        app.step("pick 確定");
        app.step("grant READ_CONTACTS");
        assertEquals("已是好友", tag("陳大文"));
        assertEquals("加好友", tag("張志強"));
        // 林美玲 is not among the contacts here, so her row comes from the friend list, not the
        // address book.
        assertEquals("已是好友", tag("林美玲"));
        assertFalse(app.screen().contains("路人甲"));
        // remove a friend and ask him again, the list filtered
        app.step("type edt_search 陳");
        // With the filter 陳 active, a right swipe removes the friend with no confirm. The row
        // stays on screen, tagged for adding again.
        app.step("swipe right 陳大文");
        assertEquals("加好友", tag("陳大文"));
        assertTrue(DBHelper.getFriendsInfo().stream().noneMatch(f -> f.Name.equals("陳大文")));
        // Tapping the tag sends an invitation, and the tag changes to invited. The server's friend
        // list must still lack him.
        app.step("tap txt_tag");
        assertEquals("已邀請", tag("陳大文"));
        assertFalse(serverFriends().contains("陳大文"));
        // a custom friend, created and deleted with a filter typed
        app.step("type edt_search");
        app.step("tap btn_search_friend");
        app.step("type edt_name 老李");
        app.step("type edt_handicap 15.5");
        app.step("pick 確定");
        // The custom friend is deleted while the filter 老 is typed, and it must vanish from both
        // the screen and the custom friends table.
        app.step("type edt_search 老");
        app.step("swipe right 老李");
        app.step("pick 確定");
        assertFalse(app.screen().contains("老李"));
        assertTrue(DBHelper.getCustomFriendsInfo().isEmpty());
        // the incoming request accepted
        app.step("type edt_search");
        // The requests tab shows one pending request. txt_Done accepts it, the count drops to 0,
        // and the server then lists 張志強 as a friend.
        app.step("pick 好友邀請 (1)");
        app.step("tap txt_Done");
        assertTrue(app.screen().contains("好友邀請 (0)"));
        assertTrue(serverFriends().contains("張志強"));
        app.step("pick 加好友");
        app.step("tap btn_qr_code");
        // The QR view must hold a drawable once the QR button is tapped.
        assertNotNull(((ImageView) app.find("img_qrcode")).getDrawable());
    }
}
