package com.galrifen.icaddie.item;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;

/**
 * GameHelper's side-game scoring on hand-made cards, one test per processGame method as GameContentFragment and
 * GameCardListFragment dispatch them. Course: holes 1-18, all par 4, HDCP 1,3..17 on the front nine and 2,4..18 on
 * the back. A card plays the holes it has strokes for; the first hole without strokes ends the game.
 * Expected points are worked out by hand from the rules in GameHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHelperTest {

    private static GameHelper game(int playType, int gameType, int[]... strokes) throws Exception {
        GameHelper g = new GameHelper();
        g.GamePlayType = playType;
        g.GameType = gameType;
        g.holes = new ArrayList<>();
        for (int i = 1; i <= 18; i++) {
            Hole h = new Hole(Parcel.obtain());
            h.Hole = i;
            h.SortIndex = i;
            h.PAR = 4;
            h.HDCP = i <= 9 ? 2 * i - 1 : 2 * (i - 9);
            g.holes.add(h);
        }
        g.players = new ArrayList<>();
        g.cardScore = new ArrayList<>();
        for (int[] s : strokes) {
            UserCardScore c = new UserCardScore();
            for (int i = 0; i < s.length; i++) UserCardScore.class.getField("Hole" + (i + 1)).setInt(c, s[i]);
            g.cardScore.add(c);
            g.players.add(new HashMap<>());
        }
        g.IsLocalCard = false;
        g.IsCarry = false;
        g.scoreLet = new ArrayList<>();
        g.lets = new ArrayList<>();
        return g;
    }

    private static ArrayList<Map<String, Integer>> lets(int from, int to, int let) {
        Map<String, Integer> m = new HashMap<>();
        m.put("From", from);
        m.put("To", to);
        m.put("Let", let);
        return new ArrayList<>(List.of(m));
    }

    private static ArrayList<Integer> group(Integer... players) {
        return new ArrayList<>(Arrays.asList(players));
    }

    /** Points of every player on the given holes, player by player. */
    private static int[] points(GameHelper g, int... holes) {
        int[] r = new int[g.players.size() * holes.length];
        for (int p = 0; p < g.players.size(); p++)
            for (int h = 0; h < holes.length; h++) r[p * holes.length + h] = (int) g.gameScore.get(p).get("Hole" + holes[h]);
        return r;
    }

    private static int[] totals(GameHelper g) {
        return java.util.stream.IntStream.range(0, g.players.size()).map(g::getTotalAtPlayer).toArray();
    }

    /** 鬥地主: the local player (first player 1) plays the rest; a tie carries x2, birdie x(Birdie+1), eagle x5;
     *  the next local player is the one second lowest on the hole. */
    @Test
    public void game1LocalPlayerAgainstTheRestWithCarryBirdieAndEagle() throws Exception {
        GameHelper g = game(0, 0, new int[]{4, 5, 4}, new int[]{4, 3, 5}, new int[]{4, 4, 2});
        g.IsCarry = true;
        g.Birdie = 1;
        g.Eagle = 1;
        g.clearGameScore();
        g.processGame1Score();
        assertArrayEquals(new int[]{0, -12, -25, 0, 24, -25, 0, -12, 50}, points(g, 1, 2, 3));
        assertArrayEquals(new int[]{-370, -10, 380}, totals(g));
    }

    /** 打老虎: a decided hole is worth ±(players-1), x(Birdie+1) for a birdie and for an eagle when Eagle is off,
     *  x2 when the losing side has par+4; the local player goes 1, 2, 0. */
    @Test
    public void game2FixedStakeWithBirdieAndLossDouble() throws Exception {
        GameHelper g = game(1, 0, new int[]{4, 4, 2}, new int[]{3, 4, 4}, new int[]{8, 5, 4});
        g.Birdie = 1;
        g.clearGameScore();
        g.processGame2Score();
        assertArrayEquals(new int[]{-4, 1, 4, 8, 1, -2, -4, -2, -2}, points(g, 1, 2, 3));
        assertArrayEquals(new int[]{10, 70, -80}, totals(g));
    }

    /** 拉斯維加斯: pair [0,3] against the rest, strokes joined low-high (high-low against a birdie), a tie carries
     *  x2; the next pair is the lowest and highest on the hole. */
    @Test
    public void game3VegasPairsWithReversalAndCarry() throws Exception {
        GameHelper g = game(2, 0, new int[]{4, 4, 4}, new int[]{4, 5, 4}, new int[]{4, 3, 5}, new int[]{4, 6, 4});
        g.IsCarry = true;
        g.clearGameScore();
        g.processGame3Score();
        assertArrayEquals(new int[]{0, -58, 1, 0, 58, 1, 0, 58, -1, 0, -58, -1}, points(g, 1, 2, 3));
        assertArrayEquals(new int[]{-570, 590, 570, -590}, totals(g));
    }

    /** 比洞賽 one to one: net strokes (a let of 2 gives the receiver a stroke on the hardest hole of each nine)
     *  win a point; a birdie takes Birdie points, two birdies cancel. */
    @Test
    public void game4OneToOneMatchWithLetsAndBirdies() throws Exception {
        GameHelper g = game(3, 2, new int[]{4, 3, 3}, new int[]{5, 4, 3});
        g.Birdie = 1;
        g.lets = lets(0, 1, 2);
        g.clearGameScore();
        g.processGame4Score1();
        assertArrayEquals(new int[]{0, 2, 0, 0, -2, 0}, points(g, 1, 2, 3));
        assertArrayEquals(new int[]{20, -20}, totals(g));
    }

    /** 比洞賽 one to one: a let's strokes fall on the holes of lowest HDCP in each nine (here 1, 2, 10 and 11),
     *  whichever hole the game starts at. */
    @Test
    public void game4LetStrokesDoNotMoveWithTheStartHole() throws Exception {
        int[] a = new int[18], b = new int[18];
        Arrays.fill(a, 4);
        Arrays.fill(b, 5);
        int[] all = java.util.stream.IntStream.rangeClosed(1, 18).toArray();
        int[][] byStart = new int[2][];
        for (int start : new int[]{0, 2}) {
            GameHelper g = game(3, 2, a, b);
            g.InitialHole = start;
            g.lets = lets(0, 1, 4);
            g.clearGameScore();
            g.processGame4Score1();
            byStart[start / 2] = points(g, all);
        }
        assertArrayEquals(new int[]{0, 0, 1, 1, 1, 1, 1, 1, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1}, Arrays.copyOf(byStart[0], 18));
        assertArrayEquals(byStart[0], byStart[1]);
    }

    /** 比洞賽 one to group: Match Play scores the single player against each opponent, Best Ball against the best
     *  net opponent for ±(opponents); birdies pay per opponent, an opponent's birdie credits every opponent. */
    @Test
    public void game4OneToGroupMatchPlayAndBestBall() throws Exception {
        int[][] card = {{5, 4, 3}, {4, 5, 4}, {5, 3, 4}};
        GameHelper g = game(3, 0, card);
        g.Birdie = 1;
        g.lets = lets(1, 0, 2);
        g.Group1 = group(0);
        g.Group2 = group(1, 2);
        g.IsMatch = 0;
        g.clearGameScore();
        g.processGame4Score2();
        assertArrayEquals(new int[]{0, -1, 4, 0, -1, -2, 0, 2, -2}, points(g, 1, 2, 3));
        assertArrayEquals(new int[]{30, -30, 0}, totals(g));

        g.IsMatch = 1;
        g.clearGameScore();
        g.processGame4Score2();
        assertArrayEquals(new int[]{0, -4, 4, 0, 2, -2, 0, 2, -2}, points(g, 1, 2, 3));
    }

    /** 比洞賽 group to group: Best Ball compares the teams' best net scores, Match Play low with low and high with
     *  high; the winning team ±1 each, birdies move Birdie points between the teams. */
    @Test
    public void game4GroupToGroupBestBallAndMatchPlay() throws Exception {
        int[][] card = {{4, 5, 4}, {5, 4, 5}, {4, 3, 5}, {6, 5, 6}};
        GameHelper g = game(3, 1, card);
        g.Birdie = 1;
        g.Group1 = group(0, 1);
        g.Group2 = group(2, 3);
        g.IsMatch = 1;
        g.clearGameScore();
        g.processGame4Score3();
        assertArrayEquals(new int[]{0, -2, 1, 0, -2, 1, 0, 2, -1, 0, 2, -1}, points(g, 1, 2, 3));
        assertArrayEquals(new int[]{-10, -10, 10, 10}, totals(g));

        g.IsMatch = 0;
        g.clearGameScore();
        g.processGame4Score3();
        assertArrayEquals(new int[]{1, -2, 1, 1, -2, 1, -1, 2, -1, -1, 2, -1}, points(g, 1, 2, 3));
    }

    /** 比桿賽 one to one on an in-app card (strokes kept by position), from hole 10: every pair moves its stroke
     *  difference; lets given and received go into the total, scaled by score ratio 1:20. */
    @Test
    public void game5OneToOneStrokesWithLetsOnALocalCardFromTheTenth() throws Exception {
        int[] a = new int[18], b = new int[18], c = new int[18];
        a[9] = 4; a[10] = 5;
        b[9] = 5; b[10] = 5;
        c[9] = 6; c[10] = 4;
        GameHelper g = game(4, 2, a, b, c);
        g.IsLocalCard = true;
        g.InitialHole = 9;
        g.Score = 1;
        g.lets = lets(0, 2, 3);
        g.clearGameScore();
        g.processGame5Score1();
        assertArrayEquals(new int[]{3, -1, 0, -1, -3, 2}, points(g, 10, 11));
        assertArrayEquals(new int[]{-20, -20, 40}, totals(g));
    }

    /** 比桿賽 one to group: the Group1 player moves the stroke difference with each Group2 player; lets count. */
    @Test
    public void game5OneToGroupStrokesWithLets() throws Exception {
        GameHelper g = game(4, 0, new int[]{5, 3}, new int[]{4, 4}, new int[]{6, 4});
        g.Group1 = group(1);
        g.Group2 = group(0, 2);
        g.lets = lets(1, 0, 2);
        g.clearGameScore();
        g.processGame5Score2();
        assertArrayEquals(new int[]{-1, 1, 3, -1, -2, 0}, points(g, 1, 2));
        assertArrayEquals(new int[]{20, 0, -20}, totals(g));
    }

    /** 比桿賽 group to group: the team stroke difference goes to the first player of each team, and so does the
     *  group let (given by Group1). */
    @Test
    public void game5GroupToGroupTeamStrokesWithGroupLet() throws Exception {
        GameHelper g = game(4, 1, new int[]{4, 4}, new int[]{5, 4}, new int[]{4, 5}, new int[]{4, 7});
        g.Group1 = group(0, 1);
        g.Group2 = group(2, 3);
        g.GroupLet = 2;
        g.clearGameScore();
        g.processGame5Score3();
        assertArrayEquals(new int[]{-1, 4, 0, 0, 1, -4, 0, 0}, points(g, 1, 2));
        assertArrayEquals(new int[]{10, 0, -10, 0}, totals(g));
    }
}
