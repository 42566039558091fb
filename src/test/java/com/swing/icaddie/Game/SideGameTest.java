/*
 * Walks the side-game hub through the UI from a fresh start and login. It covers starting each
 * kind of game on a synced scorecard, setting up handicap strokes and match rules, saving results
 * with their per-hole points, and listing, filtering and deleting the records. Steps are plain
 * strings handed to AppHost, and each pick first waits for its text because lists fill in from
 * background loads. fourPlayerCard ends back on the hub, and startOnTwo expects the hub's start
 * page.
 */
package com.swing.icaddie.Game;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.galrifen.icaddie.item.GameSetting;
import com.galrifen.libs.DBHelper;
import com.swing.icaddie.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The side-game jobs from the app's start, as the seeded member 0912345678 whose cards sync down at login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SideGameTest {
    private final AppHost app = new AppHost();

    @After
    public void stop() {
        app.server.stop();
    }

    /** Plays the steps; a pick waits (up to a minute) for its text, which may come from a background load. */
    private void steps(String... lines) throws Exception {
        for (String line : lines) {
            // The wait comes before the step, so a pick never acts on a screen that is still
            // loading; the text after "pick " is what it waits for.
            if (line.startsWith("pick ")) until(line.substring(5));
            app.step(line);
        }
    }

    private boolean shows(String text) {
        return app.screen().contains(text);
    }

    private void until(String text) throws Exception {
        // Waits up to 120 times for 500 ms each, stopping as soon as the text shows; the assert
        // then fails with the missing text as its message.
        for (int i = 0; i < 120 && !shows(text); i++) app.pass(500);
        assertTrue(text, shows(text));
    }

    /** Logs in (the start-up sync brings the seeded cards) and opens the side-game hub from the drawer. */
    private void openHub() throws Exception {
        app.start();
        app.login();
        steps("tap action_menu", "tap menu_game");
    }

    /** Gives the seeded 林口 card (王小明, 李大同) two more players with strokes on holes 1-3, then back to the hub. */
    private void fourPlayerCard() throws Exception {
        // The two added players get strokes on holes 1-3 only, the first added 4, 5, 3 and the
        // second 5, 5, 4, so hole 3 is the last hole that all four players have scores on.
        steps("tap action_menu", "tap menu_scorecard", "pick 點一下畫面關閉說明", "pick 林口松園高爾夫球場", "pick 點一下畫面關閉說明",
                "tap btn_more", "pick 編輯記分卡", "tap view_helper", "pick +", "type focus 張三", "pick 確定", "pick +", "type focus 陳四", "pick 確定",
                "tap txt_sc_score1#3", "tap switchPutter", "tap btn_kb_4", "tap btn_kb_5", "tap btn_kb_3", "tap action_back",
                "tap txt_sc_score1#4", "tap switchPutter", "tap btn_kb_5", "tap btn_kb_5", "tap btn_kb_4", "tap action_back",
                "tap action_done", "tap action_back", "tap action_menu", "tap menu_game");
    }

    /** Starts a game of 王小明 and 李大同 on the 林口 card. */
    private void startOnTwo(String game, String type) throws Exception {
        steps("pick " + game, "pick 林口松園高爾夫球場", "pick 東區/南區", "pick 王小明", "pick 李大同", "tap btn_done", "pick " + type, "tap btn_done");
    }

    @Test
    public void hubStartsAGameOrShowsTheRecords() throws Exception {
        openHub();
        // Every game name in the resource array must appear quoted on the hub.
        for (String game : RuntimeEnvironment.getApplication().getResources().getStringArray(com.swing.icaddie.R.array.game_start_array))
            assertTrue(game, shows("\"" + game + "\""));
        steps("pick 遊戲紀錄");
        // Picking the records tab moves the pager to its second page, index 1; with no games saved
        // yet, that page shows the empty notice.
        assertEquals(1, ((ViewPager) app.find("viewPager")).getCurrentItem());
        until("目前沒有遊戲紀錄");
        steps("pick 開始遊戲", "pick 比洞賽");
        app.find("btn_course");
        assertTrue(shows("林口松園高爾夫球場"));
    }

    @Test
    public void startingAGamePicksCourseCardWithItsSummaryAndPlayers() throws Exception {
        openHub();
        steps("pick 比桿賽", "pick 點一下畫面關閉說明", "pick 林口松園高爾夫球場");
        // The card summary loads in the background; the totals 85 and 94 are the seeded scores of
        // the card's two players.
        until("總桿 85");
        assertTrue(shows("王小明\\n85") && shows("李大同\\n94"));
        steps("pick 東區/南區", "pick 王小明", "pick 李大同", "tap btn_done");
        assertTrue(shows("選擇對戰方式"));
        steps("pick 一對一", "tap btn_done");
        assertTrue(shows("比桿賽(一對一)設定"));
        app.find("action_start");
    }

    @Test
    public void settingUpAOneToGroupMatchWithGroupLetsAndMatchType() throws Exception {
        openHub();
        fourPlayerCard();
        steps("pick 比洞賽", "pick 林口松園高爾夫球場", "pick 東區/南區", "pick 王小明", "pick 李大同", "pick 張三", "pick 陳四", "tap btn_done",
                "pick 一對多", "tap btn_done", "pick 單方", "pick 王小明", "pick 張三", "tap btn_done",
                "pick ＋ 新增讓桿", "pick 張三", "tap btn_done", "pick 陳四", "tap btn_done", "pick 2桿", "tap btn_done",
                "pick 比賽方式", "pick Match Play", "tap btn_done", "pick 博蒂加分", "pick 低於標準桿+1洞", "tap btn_done");
        assertTrue(shows("\"王小明/李大同/陳四\""));
        steps("tap action_start");
        assertTrue(shows("比洞賽(一對多)"));
        // the summary's header (GameSettingsHeaderView.buildContent) and the settings as chosen
        assertTrue(shows("球員讓桿") && shows("\"張三\"") && shows("\"陳四\"") && shows("\"2桿\"") && shows("Match Play") && shows("低於標準桿+1洞"));
    }

    @Test
    public void resultsOfAGameAreSavedAndReopenOnTheirOwnCard() throws Exception {
        openHub();
        fourPlayerCard();
        steps("pick 鬥地主", "pick 林口松園高爾夫球場", "pick 東區/南區", "pick 王小明", "pick 李大同", "pick 張三", "pick 陳四", "tap btn_done",
                "drag img_sort#4 -60", "pick 起始洞", "pick 東區 2", "tap btn_done", "pick 平手累計", "tap action_start", "tap action_done", "pick 確認");
        List<GameSetting> games = DBHelper.getGameInfo();
        assertEquals(1, games.size());
        // holes 2 and 3 (3 is the last all four played): 張三 is 地主 on 3 and wins 3 from each; x10 for 1:10
        assertEquals(110, games.get(0).HighTotal);
        assertEquals(DBHelper.getAllScoreCardFromGolfCourse(RuntimeEnvironment.getApplication(), 1).get(0).LocalId, games.get(0).LocalCardId);
        steps("pick 遊戲紀錄", "pick 遊戲 1 場", "pick 東區/南區");
        until("鬥地主 (遊戲1)");
        Map<String, Object> game = cardList().dataList.get(0);
        List<Map<String, String>> players = (List<Map<String, String>>) game.get("GamePlayer");
        List<Map<String, Object>> points = (List<Map<String, Object>>) game.get("GameScore");
        String[] names = {"王小明", "李大同", "陳四", "張三"};
        // Each hole's points sum to zero: on hole 2 one player pays 2 to each of the other three
        // (-6), and on hole 3 the last player takes 3 from each (+9).
        int[][] expected = {{2, -3}, {-6, -3}, {2, -3}, {2, 9}};
        for (int p = 0; p < 4; p++) {
            assertEquals(names[p], players.get(p).get("PlayerName"));
            assertEquals(expected[p][0], points.get(p).get("Hole2"));
            assertEquals(expected[p][1], points.get(p).get("Hole3"));
        }
    }

    private GameCardListFragment cardList() {
        // Searches the activity's fragments for the game list; if it isn't there, the test ends
        // with an assertion error rather than a null.
        for (Fragment f : ((FragmentActivity) app.activity()).getSupportFragmentManager().getFragments())
            if (f instanceof GameCardListFragment) return (GameCardListFragment) f;
        throw new AssertionError("no game list");
    }

    @Test
    public void recordsByCourseAndCardFilterDeleteAndGoWithTheirCard() throws Exception {
        openHub();
        startOnTwo("比桿賽", "一對一");
        steps("tap action_start", "tap action_done", "pick 確認");
        startOnTwo("比洞賽", "一對一");
        // Both games are saved on the same card, so that card's entry reads 遊戲 2 場.
        steps("tap action_start", "tap action_done", "pick 確認", "pick 遊戲紀錄", "pick 遊戲 2 場", "pick 次數", "pick 最新", "pick 東區/南區");
        until("比桿賽(一對一) (遊戲2)");
        // Filtering by game type to 比洞賽 leaves only that game, so the stroke-play entry must
        // vanish.
        steps("pick 遊戲", "pick 比洞賽");
        until("比洞賽(一對一) (遊戲1)");
        assertFalse(shows("比桿賽(一對一)"));
        steps("tap btn_more", "pick 刪除遊戲", "pick 確定");
        // Deleting the shown game removes it from the database and leaves the stroke game.
        assertEquals(1, DBHelper.getGameInfo().size());
        // the card is deleted; once the removal is synced (pull to refresh), its game goes with it
        steps("tap action_back", "tap action_back", "tap action_menu", "tap menu_scorecard", "pick 林口松園高爾夫球場",
                "pick 點一下畫面關閉說明", "tap btn_more", "pick 刪除記分卡", "pick 確定", "pull swiperefresh");
        // The removal arrives through a sync, so the test polls up to 60 times at 500 ms, 30
        // seconds in all, for the game table to empty.
        for (int i = 0; i < 60 && !DBHelper.getGameInfo().isEmpty(); i++) app.pass(500);
        assertTrue(DBHelper.getGameInfo().isEmpty());
    }

    @Test
    public void deletingTheLastGameCardShowsTheEmptyNotice() throws Exception {
        openHub();
        startOnTwo("比桿賽", "一對一");
        steps("tap action_start", "tap action_done", "pick 確認", "pick 遊戲紀錄", "pick 遊戲 1 場", "pick 東區/南區");
        until("比桿賽(一對一) (遊戲1)");
        steps("tap btn_more", "pick 刪除遊戲", "pick 確定");
        // With its only game deleted, the list's empty view must be visible.
        assertTrue(app.find("empty").isShown());
    }
}
