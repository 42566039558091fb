package com.galrifen.icaddie.item;

import android.graphics.Color;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Scores a side game hole by hole: on each hole one card is the local card and plays against all
 * the others. Results go into gameScore as "Hole<n>" and "Color<n>" entries. players, cardScore
 * and gameScore must be in the same player order, with at least two players.
 */
public class GameHelper {
    public ArrayList<Map<String, Object>> gameScore;
    public ArrayList<Map<String, String>> players;
    public ArrayList<Hole> gameHole;
    public ArrayList<UserCardScore> cardScore;
    public Boolean IsCarry;
    public int Eagle; //non-zero: an eagle multiplies the score by 5
    public int Birdie;
    public Boolean IsLocalCard;

    public void processGame1Score() {
        int LocalCardIndex = 1;
        int PlusTimes = 1;
        int ArrayHole = 0;
        // This is the number of opponents the local card faces, and each opponent's share is
        // divided by it.
        int PLAYERCOUNT = players.size() - 1;
        int PR;
        int currentHole;

        //找到區段
        ArrayList<Map<String, Integer>> loopArray = getLoopArray();

        //若需要refresh LocalCard
        if (IsLocalCard) {
            refreshLocalCard();
        }

        for (int i = 0; i < loopArray.size(); i++) {
            Map<String, Integer> holeLoop = loopArray.get(i);

            int holeStart = holeLoop.get("start");
            int holeEnd = holeLoop.get("end");

            // Hole ranges are inclusive. A hole where checkIsZero holds ends the whole method, so
            // sortWithHole is not reached.
            for (currentHole = holeStart; currentHole <= holeEnd; currentHole++) {
                //只要值是0，直接回傳，不執行剩下方法
                if (checkIsZero(currentHole)) {
                    return;
                }

                ArrayList<Integer> HassanScoreList0 = new ArrayList<Integer>();
                ArrayList<Integer> HassanScoreList = new ArrayList<Integer>();
                int allPlayerHassanCount = 0;
                // any reflection failure skips the rest of this hole
                try {
                    for (int c = 0; c < players.size(); c++) {
                        Class<?> CardClass = cardScore.get(c).getClass();
                        // Reads the int field "Hole<n>" of each card; setAccessible lets a
                        // non-public field be read.
                        Field field = CardClass.getDeclaredField(String.format("Hole%d", currentHole));
                        field.setAccessible(true);
                        PR = field.getInt(cardScore.get(c));

                        if (c != LocalCardIndex) {
                            allPlayerHassanCount += PR;
                            HassanScoreList0.add(PR);
                        } else {
                            HassanScoreList.add(PR);
                        }
                    }

                    Class<?> CardClass = cardScore.get(LocalCardIndex).getClass();
                    Field field = CardClass.getDeclaredField(String.format("Hole%d", currentHole));
                    field.setAccessible(true);
                    int LocalGrossScore = field.getInt(cardScore.get(LocalCardIndex));

                    // PR now holds par. ArrayHole counts processed holes across all ranges, so
                    // gameHole is read in play order, not by hole number.
                    PR = gameHole.get(ArrayHole).PAR;

                    // This is positive when the local card beats the opponents' average. For
                    // example, 3 opponents scoring 5, 5 and 6 (16) against a local 4 give
                    // (16-12)*3 = 12.
                    int HassanScorePoint = (allPlayerHassanCount - (LocalGrossScore * PLAYERCOUNT)) * PLAYERCOUNT;

                    int HassanHoleScore;
                    int HassanHoleScore1;
                    ArrayHole++;

                    // The gain is checked on the winning side's scores; a tie goes to the
                    // opponents but is worth 0 anyway.
                    if (HassanScorePoint > 0) {
                        HassanHoleScore1 = checkScoreGain(HassanScoreList, PR);
                    } else {
                        HassanHoleScore1 = checkScoreGain(HassanScoreList0, PR);
                    }

                    // A gain of 1 multiplies by Birdie+1, and a gain of 2 falls back to Birdie+1
                    // when Eagle is 0. Any other result leaves the points unchanged.
                    if (HassanHoleScore1 == 1) {
                        HassanScorePoint = HassanScorePoint * (Birdie + 1);
                    } else if (HassanHoleScore1 == 2) {
                        if (Eagle != 0) {
                            HassanScorePoint = HassanScorePoint * 5; //4+1
                        } else {
                            HassanScorePoint = HassanScorePoint * (Birdie + 1);
                        }
                    }

                    HassanHoleScore = HassanScorePoint * PlusTimes;

                    // With IsCarry, a tied hole doubles the stake for the next hole, so two ties
                    // in a row make the next hole count x4. Any decided hole resets the stake to
                    // 1.
                    if (HassanHoleScore == 0) {
                        if (IsCarry) {
                            PlusTimes = PlusTimes * 2;
                        } else {
                            PlusTimes = 1;
                        }
                    } else {
                        PlusTimes = 1;
                    }

                    for (int p = 0; p <= players.size() - 1; p++) {
                        if (p == LocalCardIndex) {
                            gameScore.get(p).put(String.format("Hole%d", currentHole), HassanHoleScore);
                            gameScore.get(p).put(String.format("Color%d", currentHole), Color.parseColor("#faaaaa"));
                        } else {
                            // Opponents share the loss equally, so 12 / 3 gives -4 each and the
                            // hole sums to zero. The division is exact because the points stay a
                            // multiple of PLAYERCOUNT.
                            gameScore.get(p).put(String.format("Hole%d", currentHole), (HassanHoleScore) / PLAYERCOUNT * -1);
                            gameScore.get(p).put(String.format("Color%d", currentHole), Color.parseColor("#FFFFFF"));
                        }
                    }

                    List<Integer> list = IntStream.range(0, players.size()).boxed().collect(Collectors.toList());
                    // Picks the local card for the next hole.
                    LocalCardIndex = findHassanPlayerScoreIndex(currentHole, cardScore, list, loopArray, false);
                } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException ex) {
                    ex.printStackTrace();
                }
            }
        }

        //Sort
        sortWithHole();
    }

    /**
     * This uses the same layout, but a decided hole is worth a fixed PLAYERCOUNT points whatever
     * the stroke margin, and there is no carry.
     */
    public void processGame2Score() {
        int PLAYERCOUNT = players.size() - 1;
        int LocalCardIndex = 1;
        int PR;
        int currentHole;

        //找到區段
        ArrayList<Map<String, Integer>> loopArray = getLoopArray();

        if (IsLocalCard) {
            refreshLocalCard();
        }

        int ArrayHole = 0;
        for (int i = 0; i < loopArray.size(); i++) {
            Map<String, Integer> holeLoop = loopArray.get(i);

            int holeStart = holeLoop.get("start");
            int holeEnd = holeLoop.get("end");

            for (currentHole = holeStart; currentHole <= holeEnd; currentHole++) {
                //只要值是0，直接回傳，不執行剩下方法
                if (checkIsZero(currentHole)) {
                    return;
                }

                ArrayList<Integer> HassanScoreList0 = new ArrayList<Integer>();
                ArrayList<Integer> HassanScoreList = new ArrayList<Integer>();
                int allPlayerHassanCount = 0;
                // any reflection failure skips the rest of this hole
                try {
                    for (int c = 0; c < players.size(); c++) {
                        Class<?> CardClass = cardScore.get(c).getClass();
                        Field field = CardClass.getDeclaredField(String.format("Hole%d", currentHole));
                        field.setAccessible(true);
                        PR = field.getInt(cardScore.get(c));

                        if (c != LocalCardIndex) {
                            allPlayerHassanCount += PR;
                            HassanScoreList0.add(PR);
                        } else {
                            HassanScoreList.add(PR);
                        }
                    }

                    Class<?> CardClass = cardScore.get(LocalCardIndex).getClass();
                    Field field = CardClass.getDeclaredField(String.format("Hole%d", currentHole));
                    field.setAccessible(true);
                    int LocalGrossScore = field.getInt(cardScore.get(LocalCardIndex));

                    PR = gameHole.get(ArrayHole).PAR;

                    int HassanHoleScore = (allPlayerHassanCount - (LocalGrossScore * PLAYERCOUNT)) * PLAYERCOUNT;

                    int HassanHoleScore0 = 0, HassanHoleScore1 = 0;
                    int HassanHoleScore2 = 0;
                    ArrayHole++;

                    if (HassanHoleScore > 0) {
                        // Only the sign counts here: with 3 opponents the local card gets 3, or -3
                        // if it loses, and a tie stays 0.
                        HassanHoleScore0 = 1 * PLAYERCOUNT;
                        HassanHoleScore1 = checkScoreGain(HassanScoreList, PR);
                        HassanHoleScore2 = checkLossScoreGain(HassanScoreList0, PR);
                    } else if (HassanHoleScore < 0) {
                        HassanHoleScore0 = -1 * PLAYERCOUNT;
                        HassanHoleScore1 = checkScoreGain(HassanScoreList0, PR);
                        HassanHoleScore2 = checkLossScoreGain(HassanScoreList, PR);
                    }

                    if (HassanHoleScore1 == 1) {
                        HassanHoleScore = HassanHoleScore0 * (Birdie + 1);
                    } else if (HassanHoleScore1 == 2) {
                        if (Eagle != 0) {
                            HassanHoleScore = HassanHoleScore0 * 5; //4+1
                        } else {
                            HassanHoleScore = HassanHoleScore0 * (Birdie + 1);
                        }
                    } else {
                        HassanHoleScore = HassanHoleScore0;
                    }

                    // A result of 3 from the losing side doubles the hole. With Birdie 1 and a
                    // gain of 1, the hole goes 3*2 = 6, then 12, which is -4 per opponent.
                    if (HassanHoleScore2 == 3) {
                        HassanHoleScore = HassanHoleScore * 2;
                    }

                    for (int p = 0; p <= players.size() - 1; p++) {
                        if (p == LocalCardIndex) {
                            gameScore.get(p).put(String.format("Hole%d", currentHole), HassanHoleScore);
                            gameScore.get(p).put(String.format("Color%d", currentHole), Color.parseColor("#faaaaa"));
                        } else {
                            gameScore.get(p).put(String.format("Hole%d", currentHole), HassanHoleScore / PLAYERCOUNT * -1);
                            gameScore.get(p).put(String.format("Color%d", currentHole), Color.parseColor("#FFFFFF"));
                        }
                    }

                    // The local card rotates 1, 2, …, PLAYERCOUNT, 0, 1 from hole to hole.
                    if (LocalCardIndex < PLAYERCOUNT) {
                        LocalCardIndex += 1;
                    } else {
                        LocalCardIndex = 0;
                    }
                } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException ex) {
                    ex.printStackTrace();
                }
            }
        }

        //Sort
        sortWithHole();
    }
}
