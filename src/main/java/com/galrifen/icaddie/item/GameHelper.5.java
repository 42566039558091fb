package com.galrifen.icaddie.item;

import android.graphics.Color;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

// One part of the GameHelper class. It holds the score-processing routine for the
// "game 4, score 3" mode, which walks each hole range, works out the per-hole
// winners and losers, updates the game score maps with the result and the birdie
// bonus, then sorts the holes.
//
// Members used here and declared elsewhere in the class:
//   protected Boolean checkIsZero(int i)
//   protected void refreshLocalCard()
//   protected ArrayList<Map<String, Integer>> getLoopArray()
//   private void sortWithHole()
//   private int checkScoreGain(ArrayList<Integer> list, int i)
//   private Map<String, Integer> checkGameLetPlayer1(int i, int i1, int i2, ArrayList<Map<String, Integer>> list, ArrayList<Integer> list1)
//   private int checkMatchGameLetPlayer1(int i, int i1, int i2, ArrayList<Map<String, Integer>> list, ArrayList<Integer> list1)
public class GameHelper {

    public ArrayList<UserCardScore> cardScore;
    public ArrayList<Map<String, Object>> gameScore;
    public ArrayList<Hole> gameHole;
    public ArrayList<Map<String, Integer>> lets;
    public int Birdie, IsMatch;
    public ArrayList<Integer> Group1, Group2;

    public Boolean IsLocalCard;

    public void processGame4Score3()
    {
        ArrayList<Map<String, Integer>> loop = getLoopArray();

        if(IsLocalCard)
            refreshLocalCard();

        ArrayList<Integer> Team1 = Group1;
        ArrayList<Integer> Team2 = Group2;

        // Stroke indexes are taken from gameHole in list order, matching how idxHole walks it.
        ArrayList<Integer> arrLet = new ArrayList<Integer>();
        for (Hole gh: gameHole) {
            arrLet.add(gh.HDCP);
        }

        int par = 0;
        // hole index runs on across all ranges
        int idxHole = 0;

        for (int k = 0; k < loop.size(); k++) {
            Map<String, Integer> cmap = loop.get(k);
            int s = cmap.get("start");
            int e = cmap.get("end");
            for (int I = s; I <= e; I++) {
                // A zero hole ends the whole routine here, so later holes and ranges are left
                // unscored and sortWithHole is never reached.
                if (checkIsZero(I))
                    return;

                // A reflection failure drops only the rest of this hole; colours, idxHole and any
                // score changes already made stay in place.
                try {
                    for (Integer p : Team1) {
                        // Only Team1 players get this hole colour.
                        gameScore.get(p).put(String.format("Color%d", I), Color.parseColor("#faaaaa"));
                    }

                    // Par is read by idxHole, which keeps counting across ranges, not by I, so
                    // gameHole must list the holes in the same order as the loop ranges cover
                    // them.
                    par = gameHole.get(idxHole).PAR;
                    idxHole++;
                    ArrayList<Integer> mWin = new ArrayList<Integer>();
                    ArrayList<Integer> mLos = new ArrayList<Integer>();
                    int mWhichIsWin = this.IsMatch;

                    // A nonzero IsMatch compares each team's best net score; zero compares low
                    // against low and high against high.
                    if (mWhichIsWin != 0) {

                        // best net score of team 2
                        int remain = 999;
                        for (int p1 : Team1) {
                            for (int p2 : Team2) {
                                Map<String, Integer> cmap2 = checkGameLetPlayer1(p1, p2, I, this.lets, arrLet);
                                UserCardScore m2 = cardScore.get(p2);
                                Field f2 = m2.getClass().getDeclaredField(String.format("Hole%d", I));
                                f2.setAccessible(true);
                                int score2 = f2.getInt(m2);
                                // A missing "score2" entry counts as no adjustment.
                                score2 += (cmap2.get("score2") == null) ? 0 : cmap2.get("score2");
                                remain = (score2 < remain) ? score2 : remain;
                            }
                        }

                        // best net score of team 1
                        int remain1 = 999;
                        for (Integer p2 : Team2) {
                            for (Integer p : Team1) {//team1
                                // Passing p second means its stroke adjustment comes back under
                                // "score2", the same key read for team 2 above.
                                Map<String, Integer> cmap2 = checkGameLetPlayer1(p2, p, I, this.lets, arrLet);

                                UserCardScore m1 = cardScore.get(p);
                                Field f1 = m1.getClass().getDeclaredField(String.format("Hole%d", I));
                                f1.setAccessible(true);
                                int score1 = f1.getInt(m1) + ((cmap2.get("score2") == null) ? 0 : cmap2.get("score2"));
                                remain1 = (score1 < remain1) ? score1 : remain1;
                            }
                        }

                        // On a tie Team1 still fills mWin, so the ±1 below is skipped but the
                        // birdie bonus treats Team1 as the winning side.
                        if (remain < remain1) {
                            for (Integer p2 : Team2) {
                                mWin.add(p2);
                            }

                            for (Integer p : Team1) {
                                mLos.add(p);
                            }
                        } else {
                            for (Integer p : Team1) {//team1
                                mWin.add(p);
                            }
                            for (Integer p2 : Team2) {
                                mLos.add(p2);
                            }
                        }

                        if (remain != remain1) {
                            for (Integer p2 : mWin) {
                                // Each player's game map must already hold an Integer under this
                                // key, or unboxing fails with an exception the handlers below do
                                // not catch.
                                int setscore2 = (Integer) gameScore.get(p2).get(String.format("Hole%d", I)) + 1;
                                gameScore.get(p2).put(String.format("Hole%d", I), setscore2);
                            }
                            for (Integer p2 : mLos) {
                                int setscore2 = (Integer) gameScore.get(p2).get(String.format("Hole%d", I)) - 1;
                                gameScore.get(p2).put(String.format("Hole%d", I), setscore2);
                            }
                        }
                    } else {//match off
                        // This mode needs at least two players per team, and only the first two on
                        // each are compared.
                        int p1 = Team1.get(0);
                        int p2 = Team1.get(1);
                        UserCardScore m1 = cardScore.get(p1);
                        Field f1 = m1.getClass().getDeclaredField(String.format("Hole%d", I));
                        f1.setAccessible(true);
                        int score1 = f1.getInt(m1);

                        UserCardScore m2 = cardScore.get(p2);
                        Field f2 = m2.getClass().getDeclaredField(String.format("Hole%d", I));
                        f2.setAccessible(true);
                        int score2 = f2.getInt(m2);

                        // team 1: low and high net score
                        int low1 = checkMatchGameLetPlayer1(p1, p2, I, this.lets, arrLet) + score1;
                        int high1 = checkMatchGameLetPlayer1(p2, p1, I, this.lets, arrLet) + score2;
                        if (low1 > high1) {
                            int tmp = low1;
                            low1 = high1;
                            high1 = tmp;
                        }

                        int p3 = Team2.get(0);
                        int p4 = Team2.get(1);
                        UserCardScore m3 = cardScore.get(p3);
                        Field f3 = m3.getClass().getDeclaredField(String.format("Hole%d", I));
                        f3.setAccessible(true);
                        int score3 = f3.getInt(m3);

                        UserCardScore m4 = cardScore.get(p4);
                        Field f4 = m4.getClass().getDeclaredField(String.format("Hole%d", I));
                        f4.setAccessible(true);
                        int score4 = f4.getInt(m4);

                        // team 2: high and low net score
                        int high2 = checkMatchGameLetPlayer1(p3, p4, I, this.lets, arrLet) + score3;
                        int low2 = checkMatchGameLetPlayer1(p4, p3, I, this.lets, arrLet) + score4;
                        // Swapping equal values changes nothing, so <= here and > above sort the
                        // same way.
                        if (high2 <= low2) {
                            int tmp = high2;
                            high2 = low2;
                            low2 = tmp;
                        }

                        // compare low against low and high against high
                        int win2;
                        int win1;
                        // For example, low1=4, low2=5, high1=6 and high2=6 give win1=1 and win2=0,
                        // so team 1 takes the hole.
                        if (low1 < low2) {
                            win2 = 0;
                            win1 = 1;
                        } else {
                            win2 = (low1 > low2) ? 1 : 0;
                            win1 = 0;
                        }
                        if (high1 < high2) {
                            win1++;
                        } else if (high1 > high2) {
                            win2++;
                        }

                        if (win1 > win2) {
                            //team1 is win
                            for (Integer p5 : Team1) {
                                mWin.add(p5);
                            }
                            for (Integer p5 : Team2) {
                                mLos.add(p5);
                            }
                        } else {
                            for (Integer p5 : Team2) {
                                mWin.add(p5);
                            }
                            for (Integer p5 : Team1) {
                                mLos.add(p5);
                            }
                        }

                        if (win1 != win2) {
                            for (Integer p5 : mWin) {
                                int setscore1 = (Integer) gameScore.get(p5).get(String.format("Hole%d", I)) + 1;
                                gameScore.get(p5).put(String.format("Hole%d", I), setscore1);
                            }
                            for (Integer p5 : mLos) {
                                int setscore2 = (Integer) gameScore.get(p5).get(String.format("Hole%d", I)) - 1;
                                gameScore.get(p5).put(String.format("Hole%d", I), setscore2);
                            }
                        }
                    }//matchoff end

                    // birdie bonus: a birdie or better moves Birdie points towards that player's side
                    ArrayList<Integer> scores = new ArrayList<Integer>();
                    for (Integer p : mWin) {
                        UserCardScore m = cardScore.get(p);
                        Field f = m.getClass().getDeclaredField(String.format("Hole%d", I));
                        f.setAccessible(true);
                        int score = f.getInt(m);
                        // The list is reused, so it is cleared to hold just this player's score.
                        scores.clear();
                        scores.add(score);
                        int gain = checkScoreGain(scores, par);
                        int bonus = (gain == 1 || gain == 2) ? Birdie : 0;
                        for (Integer w : mWin) {
                            int setscore = (Integer) gameScore.get(w).get(String.format("Hole%d", I)) + bonus;
                            gameScore.get(w).put(String.format("Hole%d", I), setscore);
                        }
                        for (Integer l : mLos) {
                            int setscore = (Integer) gameScore.get(l).get(String.format("Hole%d", I)) - bonus;
                            gameScore.get(l).put(String.format("Hole%d", I), setscore);
                        }
                    }
                    for (Integer p : mLos) {
                        UserCardScore m = cardScore.get(p);
                        Field f = m.getClass().getDeclaredField(String.format("Hole%d", I));
                        f.setAccessible(true);
                        int score = f.getInt(m);
                        scores.clear();
                        scores.add(score);
                        int gain = checkScoreGain(scores, par);
                        int bonus = (gain == 1 || gain == 2) ? Birdie : 0;
                        for (Integer w : mWin) {
                            int setscore = (Integer) gameScore.get(w).get(String.format("Hole%d", I)) - bonus;
                            gameScore.get(w).put(String.format("Hole%d", I), setscore);
                        }
                        for (Integer l : mLos) {
                            int setscore = (Integer) gameScore.get(l).get(String.format("Hole%d", I)) + bonus;
                            gameScore.get(l).put(String.format("Hole%d", I), setscore);
                        }
                    }
                } catch (NoSuchFieldException fnse) {
                    fnse.printStackTrace();
                } catch (SecurityException se) {
                    se.printStackTrace();
                } catch (IllegalArgumentException iae) {
                    iae.printStackTrace();
                } catch (IllegalAccessException iae) {
                    iae.printStackTrace();
                }
            }//for(int I=s;I<=e;I++){
        }//for(int k=0;k<loop.size();k++){

        // This is reached only when no hole in any range was zero.
        sortWithHole();
    }

}
