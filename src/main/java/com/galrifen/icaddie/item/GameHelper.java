/*
 * Turns golf hole-by-hole stroke counts into per-hole betting points for several game modes.
 * Strokes are read by reflection from each player's UserCardScore through int fields named
 * Hole<N>. Results go into gameScore, one map per player holding "Hole<N>" points and "Color<N>"
 * color ints. clearGameScore must run first: it zeroes gameScore and builds gameHole, the holes
 * rotated to start at InitialHole, which game modes 1 to 4 read by a running index to get each
 * hole's par. Each processGame method walks the hole-number ranges from getLoopArray in play order
 * and stops at the first hole where any card still holds 0; if it gets through every hole, it
 * sorts gameHole, and the getArea and getTotal getters then sum and scale the points.
 */
package com.galrifen.icaddie.item;

import android.graphics.Color;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Holds the round's setup and scores as public fields that callers fill before calling
 * clearGameScore and then one processGame method; the processGame methods share gameScore,
 * gameHole and scoreLet as their working state.
 */
public class GameHelper {

    /**
     * One map per player, in players order: "Hole<N>" maps to that hole's points as an Integer and
     * "Color<N>" to a color int from Color.parseColor. The processGame methods read these entries
     * and add to them, so every key must already exist from clearGameScore; a missing key fails
     * the Integer unboxing.
     */
    public ArrayList<Map<String, Object>> gameScore;
    /**
     * Only its size is used here, as the player count; the same index refers to the same player in
     * players, cardScore and gameScore.
     */
    public ArrayList<Map<String, String>> players;
    /**
     * Stroke allowances between two players, each map carrying "From", "To" and "Let";
     * checkGameLetPlayer1, checkMatchGameLetPlayer1 and getLetTotal read it.
     */
    public ArrayList<Map<String, Integer>> lets;
    /**
     * Per-player card whose int fields Hole1, Hole2, ... are read by reflection, and written by
     * refreshLocalCard; a 0 value marks a hole with no score yet.
     */
    public ArrayList<UserCardScore> cardScore;
    /**
     * Course holes in card order; at least 18 entries are read, indexes 0 to 8 forming one nine
     * and 9 to 17 the other, each entry giving its course number (Hole), PAR and HDCP.
     */
    public ArrayList<Hole> holes;
    /**
     * holes rotated so play starts at InitialHole, built by clearGameScore; its running index
     * follows the same order in which getLoopArray yields holes, which is how par is looked up.
     */
    public ArrayList<Hole> gameHole;
    /**
     * When true, card scores sit in fields Hole1 to Hole18 by playing position and
     * refreshLocalCard copies them into the course-number fields; checkGameLetPlayer1 also skips
     * its number-to-position lookup.
     */
    public Boolean IsLocalCard;
    /**
     * Only read in getTotalAtPlayer, where GameType 1 together with GamePlayType 4 limits scoreLet
     * to the first member of each group.
     */
    public int GameType;
    /**
     * Stake level: all three total getters multiply the summed points by (Score + 1) * 10, so 0
     * gives x10 and 2 gives x30.
     */
    public int Score;
    /**
     * In games 1 and 3, a hole with no points doubles the multiplier carried to the next hole when
     * true; when false, the multiplier goes back to 1.
     */
    public Boolean IsCarry;
    /**
     * When non-zero, an eagle or better (two or more under par) multiplies the hole by 5 in games
     * 1 and 2; otherwise it is scored like a birdie.
     */
    public int Eagle;
    /**
     * Games 1 and 2 multiply by Birdie + 1 for a birdie or better; the game 4 methods move Birdie
     * points for each birdie or better.
     */
    public int Birdie;
    /**
     * A value of 4 keeps scoreLet out of the nine-hole sums and, together with GameType 1,
     * restricts it to the group leaders in getTotalAtPlayer.
     */
    public int GamePlayType;
    /**
     * Per-player stroke adjustment added to the totals; the game 5 methods clear and rebuild it.
     * getArea1AtPlayer and getArea2AtPlayer skip it for players beyond its size.
     */
    public ArrayList<Integer> scoreLet;
    /**
     * Selects the branch in processGame4Score2 and processGame4Score3: 0 picks the one-on-one and
     * low/high-pair comparisons, and any other value picks the best-score comparison.
     */
    public int IsMatch;
    /**
     * Strokes given between the groups in processGame5Score3: Group1 players get -GroupLet in
     * scoreLet and every other player gets +GroupLet.
     */
    public int GroupLet;
    /**
     * Player indexes of the first side. Its first entry is the leader in processGame4Score2 and
     * processGame5Score2, and processGame4Score3 reads two entries from it when IsMatch is 0.
     */
    public ArrayList<Integer> Group1;
    /**
     * Player indexes of the side compared against Group1.
     */
    public ArrayList<Integer> Group2;
    /**
     * Index into holes of the first hole played, expected to be 0 to 17; starting at 0 or 9 gives
     * two ranges in getLoopArray instead of three.
     */
    public int InitialHole = 0;


    /**
     * clearGameScore
     * 刷新分數資料
     */
    public void clearGameScore(){

        // 從起始洞排到最後一洞
        gameHole = new ArrayList<>();
        // Example: InitialHole 12 gives holes 12..17 then 0..11, which is the order getLoopArray
        // walks and the order par is read in.
        for (int i = InitialHole; i < holes.size(); i++) {
            gameHole.add(holes.get(i));
        }

        // 再排起始洞之前的洞
        for (int i = 0; i < InitialHole; i++) {
            gameHole.add(holes.get(i));
        }


        // gameScore is rebuilt from scratch, so points left by an earlier processGame call are
        // dropped.
        gameScore = new ArrayList<>();
        for(int i = 0 ; i < players.size() ; i++) {

            Map<String, Object> temp = new HashMap<>();
            // Keys come from course hole numbers, counted from the first to the last number of
            // each nine, so each nine's numbers must run consecutively upward. For example, nines
            // numbered 10..18 and 1..9 give keys Hole10..Hole18 and Hole1..Hole9. Reading index 17
            // needs at least 18 holes.
            int startHole = holes.get(0).Hole;
            int endFrontHole = holes.get(8).Hole;
            int startBackHole = holes.get(9).Hole;
            int endBackHole = holes.get(17).Hole;

            // 前九
            for(int j = startHole ; j <= endFrontHole ; j++) {
                // Every hole starts at 0 points and color #FFFFFF; the processGame methods only
                // add to these values.
                temp.put(String.format("Hole%d", j), 0);
                temp.put(String.format("Color%d", j), Color.parseColor("#FFFFFF"));
            }

            // 後九
            for(int j = startBackHole ; j <= endBackHole ; j++) {
                temp.put(String.format("Hole%d", j), 0);
                temp.put(String.format("Color%d", j), Color.parseColor("#FFFFFF"));
            }

            gameScore.add(temp);
        }
    }


    /**
     * checkIsZero
     * 檢查卡片洞數有無為 0
     * @params    int i: 洞
     **/
    protected Boolean checkIsZero(int i) {
        // Returns true as soon as any player's card holds 0 for hole i, meaning the hole is not
        // fully scored, and the processGame methods stop there. A card without the field is logged
        // and skipped; an empty cardScore gives false.
        for(UserCardScore item : cardScore) {
            try {
                // get class and field
                Class<?> cls = item.getClass();
                Field field = cls.getDeclaredField(String.format("Hole%d", i));
                field.setAccessible(true);

                int value = field.getInt(item);
                if (value == 0) {
                    return true;
                }
            } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * refreshLocalCard
     * 將本地洞序的桿數同步到球場洞號的欄位
     */
    protected void refreshLocalCard() {

        // Local
        int startLocalHoleFont = 1;
        // Local cards store the front nine in Hole1..Hole9 and the back nine in Hole10..Hole18, by
        // playing position.
        int startLocalHoleBack = 10;

        // 球場洞號
        int startHoleFont = holes.get(0).Hole;
        // Target fields are numbered from each nine's first course number, so position j maps to
        // startHoleFont + (j - 1) or to startHoleBack + (j - 10). For example, with holes[0].Hole
        // at 10, local Hole1..Hole9 are copied into Hole10..Hole18.
        int startHoleBack = holes.get(9).Hole;

        // front
        for(int j = startLocalHoleFont ; j < 1 + 9 ; j++) {
            // Only the first players.size() cards are updated, so cardScore must have at least
            // that many entries.
            for (int i = 0 ; i < players.size(); i++) {
                try {
                    // get class and field
                    UserCardScore item = cardScore.get(i);
                    Class<?> cls = item.getClass();
                    Field fieldLocal = cls.getDeclaredField(String.format("Hole%d", j));
                    Field field = cls.getDeclaredField(String.format("Hole%d", startHoleFont));
                    fieldLocal.setAccessible(true);
                    field.setAccessible(true);

                    // refresh
                    field.set(item, fieldLocal.getInt(item));
                } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // Moves the target field number forward in step with j.
            startHoleFont++;
        }


        // back
        for(int j = startLocalHoleBack ; j < 1 + 18 ; j++) {
            for (int i = 0 ; i < players.size(); i++) {
                try {
                    // get class and field
                    UserCardScore item = cardScore.get(i);
                    Class<?> cls = item.getClass();
                    Field fieldLocal = cls.getDeclaredField(String.format("Hole%d", j));
                    Field field = cls.getDeclaredField(String.format("Hole%d", startHoleBack));
                    fieldLocal.setAccessible(true);
                    field.setAccessible(true);

                    // refresh
                    field.set(item, fieldLocal.getInt(item));
                } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
            startHoleBack++;
        }

    }


    /**
     * getLoopArray
     * 取得洞數區段資料
     * @return   ArrayList<Map<String, Integer>>    洞數陣列
     **/
    protected ArrayList<Map<String, Integer>> getLoopArray() {

        // Returns one to three {start, end} maps of course hole numbers in play order. Callers
        // loop from start to end inclusive, so the numbers inside a range must ascend by one.
        ArrayList<Map<String, Integer>> temp = new ArrayList<>();
        int start = 0;
        int end = 0;

        Map<String, Integer> hole1 = new HashMap<>();
        Map<String, Integer> hole2 = new HashMap<>();
        Map<String, Integer> hole3 = new HashMap<>();

        int end1;
        int start2;
        int end2;
        int start3;

        // A start in the first nine (index 0..8) plays to index 8, then the whole second nine,
        // then wraps to the holes before the start. A start in the second nine plays to index 17,
        // then the whole first nine, then comes back to index 9.
        if(InitialHole < 9) {
            end1 = 8;
            start2 = 9;
            end2 = 17;
            start3 = 0;

        } else {
            end1 = 17;
            start2 = 0;
            end2 = 8;
            start3 = 9;
        }

        // 第一段從起始洞開始
        start = holes.get(InitialHole).Hole;
        // Example: InitialHole 3 gives ranges holes[3]..holes[8], holes[9]..holes[17] and
        // holes[0]..holes[2]. InitialHole 12 gives holes[12]..holes[17], holes[0]..holes[8] and
        // holes[9]..holes[11].
        end = holes.get(end1).Hole;

        hole1.put("start", start);
        hole1.put("end",end);
        temp.add(hole1);

        start = holes.get(start2).Hole;
        end = holes.get(end2).Hole;

        hole2.put("start", start);
        hole2.put("end",end);
        temp.add(hole2);

        // A start at index 0 or 9 covers a whole nine in the first range, so there is no wrapped
        // remainder.
        if (InitialHole != 0 && InitialHole != 9) {
            start = holes.get(start3).Hole;
            end = holes.get(InitialHole - 1).Hole;

            hole3.put("start", start);
            hole3.put("end",end);
            temp.add(hole3);
        }

        return temp;
    }


    /**
     * Called only after the hole loop, because the loop reads gameHole in its rotated play order.
     */
    private void sortWithHole() {
        Collections.sort(gameHole, Hole.SortIndexComparator);
    }


    /**
     * Returns 2 if any score is at least two under mode (par), 1 if the best score is exactly one
     * under, and otherwise 0. For example, par 4 with scores [5, 3] gives a minimum difference of
     * -1 and so returns 1. An empty list gives 0 because minNumber starts at 0.
     */
    private int checkScoreGain(ArrayList<Integer> arrayList, int mode) {
        int minNumber = 0;

        for (int i = 0; i < arrayList.size(); i++) {
            int temp = arrayList.get(i) - mode;

            if (temp < minNumber) {
                minNumber = temp;
            }
        }

        if (minNumber <= -2) {
            return 2;
        } else if (minNumber <= -1) {
            return 1;
        }

        return 0;
    }

    /**
     * Returns 1 if any score is below mode (par), else 0; an empty list gives 0.
     */
    private int checkUnderPar(ArrayList<Integer> arrayList, int mode) {
        for (int item : arrayList) {
            if (item < mode) {
                return 1;
            }
        }

        return 0;
    }


    /**
     * Returns 3 if any score is four or more over mode (par), else 0. For example, par 4 with
     * scores [5, 8] gives a maximum difference of 4 and so returns 3.
     */
    private int checkLossScoreGain(ArrayList<Integer> arrayList, int mode) {
        int maxNumber = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            int temp = arrayList.get(i) - mode;

            if (temp > maxNumber) {
                maxNumber = temp;
            }
        }

        if (maxNumber >= 4) {
            return 3;
        }

        return 0;
    }


    /**
     * Sums the points for the nine numbered holes[0].Hole to holes[8].Hole, adds the player's
     * scoreLet unless GamePlayType is 4, and scales by (Score + 1) * 10. For example, points 3,
     * scoreLet -1 and Score 1 give (3 - 1) * 20 = 40.
     */
    public int getArea1AtPlayer(int value) {
        int total = 0;
        Map<String, Object> user = gameScore.get(value);
        int start = holes.get(0).Hole;
        int end = holes.get(8).Hole;

        for(int i = start; i <= end; i++) {
            total += (int)user.get(String.format("Hole%d", i));
        }

        if(GamePlayType != 4 && scoreLet.size() > value) {
            total += scoreLet.get(value).intValue();
        }

        return total * ((Score + 1) * 10);
    }

    /**
     * Same as getArea1AtPlayer, for the nine numbered holes[9].Hole to holes[17].Hole; scoreLet is
     * added here as well.
     */
    public int getArea2AtPlayer(int value) {
        int total = 0;
        Map<String, Object> user = gameScore.get(value);
        int start = holes.get(9).Hole;
        int end = holes.get(17).Hole;

        for(int i = start; i <= end; i++) {
            total += (int)user.get(String.format("Hole%d", i));
        }

        if(GamePlayType != 4 && scoreLet.size() > value) {
            total += scoreLet.get(value).intValue();
        }

        return total * ((Score + 1) * 10);
    }

    /**
     * Sums every "Hole..." entry of the player's map; the "Color..." keys are left out because
     * they do not contain "Hole".
     */
    public int getTotalAtPlayer(int value) {
        int total = 0;
        Map<String, Object> user = gameScore.get(value);

        for (Map.Entry<String, Object> item : user.entrySet()) {
            if(item.getKey().contains("Hole")){
                total += (int)item.getValue();
            }
        }

        // With GamePlayType 4 and GameType 1, only the first player of each group gets scoreLet
        // added, so scoreLet must cover those two indexes. Every other player's total is the bare
        // point sum.
        if(GamePlayType == 4 && GameType == 1) {
            int index = Group1.get(0);
            int index2 = Group2.get(0);

            if(value == index) {
                total += scoreLet.get(value).intValue();
            }

            if(value == index2) {
                total += scoreLet.get(value).intValue();
            }

        }else if(scoreLet.size() > value){
            // In the other modes, scoreLet is added for any player it covers.
            total += scoreLet.get(value).intValue();
        }

        return total * ((Score + 1) * 10);
    }


    /**
     * Picks the next player to take the single role in game 1, which passes isSuccess false. Among
     * compareIndex it takes the lowest score on hole mode when isSuccess is true, else the second
     * value of the sorted scores. If several players share that value, it repeats on the hole
     * played just before, down to the first hole of play. Example: scores [4, 5, 5, 6] give
     * scoreMin 4 and scoreMin2 5, so players 1 and 2 tie and the previous hole decides.
     */
    private int findHassanPlayerScoreIndex(int mode, ArrayList<UserCardScore> cardScore, List<Integer> compareIndex, ArrayList<Map<String, Integer>> allLoops, Boolean isSuccess) {
        try {
            // get player's score for this hole
            ArrayList<Integer> allPlayerScore = new ArrayList<Integer>();
            for (int i = 0 ; i < cardScore.size() ; i++) {
                // get class and field
                UserCardScore item = cardScore.get(i);
                Class<?> cls = item.getClass();
                Field field = cls.getDeclaredField(String.format("Hole%d", mode));
                field.setAccessible(true);

                allPlayerScore.add(Integer.valueOf(field.getInt(cardScore.get(i))));
            }

            ArrayList<Integer> targetArray = (ArrayList<Integer>) allPlayerScore.clone();
            // These are the indexes that are not in compareIndex, to be dropped from targetArray
            // so that only the compared players' scores are sorted.
            List<Integer> indices = IntStream.range(0, cardScore.size()).boxed().collect(Collectors.toList());
            Set<Integer> removeIndices = new HashSet<Integer>(compareIndex);
            indices.removeAll(removeIndices);
            // Removing from the highest index down keeps the positions of the entries still to be
            // removed valid.
            Collections.reverse(indices);

            for (Integer i : indices) {
                // intValue() selects remove(int index), not remove(Object).
                targetArray.remove(i.intValue());
            }

            // Index 1 is read, so at least two compared players are needed. When the two lowest
            // scores are equal, scoreMin2 equals scoreMin.
            Collections.sort(targetArray);
            int scoreMin = targetArray.get(0).intValue();
            int scoreMin2 = targetArray.get(1).intValue();

            // 找出分數符合的玩家
            ArrayList<Integer> resultIndexes = new ArrayList<Integer>();

            if(isSuccess) {
                for (int i = 0 ; i < allPlayerScore.size() ; i++) {
                    if(compareIndex.contains(i)) {
                        if(allPlayerScore.get(i) == scoreMin) {
                            resultIndexes.add(i);
                        }
                    }
                }
            } else {
                for (int i = 0 ; i < allPlayerScore.size() ; i++) {
                    if(compareIndex.contains(i)) {
                        if(allPlayerScore.get(i) == scoreMin2) {
                            resultIndexes.add(i);
                        }
                    }
                }
            }

            // has only one then return it
            if (resultIndexes.size() == 1)
                return resultIndexes.get(0).intValue();

            // 找下一洞
            int currentHole = allLoops.get(0).get("start");
            // The first start in allLoops is the first hole played. Reaching it ends the tie-break
            // with a fixed pick: the first tied index when isSuccess is true, otherwise the
            // second.
            int minHole = currentHole;
            if (minHole == mode) {
                if(resultIndexes.size() > 1) {
                    if(isSuccess) {
                        return resultIndexes.get(0).intValue();
                    }

                    return resultIndexes.get(1).intValue();
                }

                return resultIndexes.get(0).intValue();
            }


            // Walks the ranges backwards, and each range from end to start; the hole visited right
            // after mode is the one played before it, crossing into the previous range when mode
            // is a range start. Example: ranges 3..9, 10..18 and 1..2 with mode 10 give minHole 9.
            Boolean isNext = false;
            ArrayList<Map<String, Integer>> copyAllLoops = (ArrayList<Map<String, Integer>>) allLoops.clone();
            Collections.reverse(copyAllLoops);
            for (Map<String, Integer> item : copyAllLoops) {
                int start = item.get("start");
                int end = item.get("end");

                boolean isBreak = false;
                for(int i = end ; i >= start ; i--) {
                    if(isNext) {
                        minHole = i;
                        isBreak = true;
                        break;
                    }

                    if(i == mode) {
                        isNext = true;
                    }
                }

                if(isBreak) {
                    break;
                }
            }

            // find ranking with resultIndexes sort again
            ArrayList<Integer> newCompareIndex = new ArrayList<Integer>();

            // The tied players become the only candidates on the earlier hole.
            for (int i = 0 ; i < resultIndexes.size() ; i++) {
                newCompareIndex.add(resultIndexes.get(i).intValue());
            }

            if(isSuccess) {
                return findHassanPlayerScoreIndex(minHole, cardScore, newCompareIndex, allLoops, true);
            }

            // When scoreMin differs from scoreMin2, every tied player sits at the second value, so
            // the earlier hole is searched for the lowest among them. When the two are equal, the
            // group holds the lowest players and the second value is searched again.
            return findHassanPlayerScoreIndex(minHole, cardScore, newCompareIndex, allLoops, scoreMin != scoreMin2);

        } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only after a reflection failure; 0 then names the first player.
        return 0;
    }


    /**
     * findLowestPlayerScoreIndex
     * 找出某洞最小桿的分數
     **/
    private int findLowestPlayerScoreIndex(int mode, ArrayList<UserCardScore> cardScore, List<Integer> compareIndex, ArrayList<Map<String, Integer>> allLoops) {
        // Returns the compareIndex player with the fewest strokes on hole mode. Ties are broken on
        // the hole played just before, back to the first hole of play, where the lowest tied index
        // wins.
        try {
            // get player's score for this hole
            ArrayList<Integer> allPlayerScore = new ArrayList<Integer>();
            for (int i = 0 ; i < cardScore.size() ; i++) {
                // get class and field
                UserCardScore item = cardScore.get(i);
                Class<?> cls = item.getClass();
                Field field = cls.getDeclaredField(String.format("Hole%d", mode));
                field.setAccessible(true);

                allPlayerScore.add(Integer.valueOf(field.getInt(cardScore.get(i))));
            }

            // 找出最小分數
            int temp = 999;
            // 999 as the starting value lets any real score replace it; <= gives the same minimum
            // as <.
            for (int i = 0 ; i < allPlayerScore.size() ; i++) {
                if(compareIndex.contains(i)) {
                    if(allPlayerScore.get(i) <= temp) {
                        temp = allPlayerScore.get(i);
                    }
                }
            }

            // 找出有幾個相同分數的玩家
            ArrayList<Integer> resultIndexes = new ArrayList<Integer>();
            for (int i = 0 ; i < allPlayerScore.size() ; i++) {
                if(compareIndex.contains(i)) {
                    if(allPlayerScore.get(i) == temp) {
                        resultIndexes.add(i);
                    }
                }
            }

            // has only one then return it
            if (resultIndexes.size() == 1)
                return resultIndexes.get(0);

            // 找下一洞
            int currentHole = allLoops.get(0).get("start");
            int minHole = currentHole;
            // At the first hole of play there is no earlier hole, so the lowest tied index is
            // returned.
            if (minHole == mode) {
                return resultIndexes.get(0);
            }


            // Same backward walk as in findHassanPlayerScoreIndex, giving the hole played before
            // mode.
            Boolean isNext = false;
            ArrayList<Map<String, Integer>> copyAllLoops = (ArrayList<Map<String, Integer>>) allLoops.clone();
            Collections.reverse(copyAllLoops);
            for (Map<String, Integer> item : copyAllLoops) {
                int start = item.get("start");
                int end = item.get("end");

                boolean isBreak = false;
                for(int i = end ; i >= start ; i--) {
                    if(isNext) {
                        minHole = i;
                        isBreak = true;
                        break;
                    }

                    if(i == mode) {
                        isNext = true;
                    }
                }

                if(isBreak) {
                    break;
                }
            }

            // find ranking with resultIndexes sort again
            ArrayList<Integer> newCompareIndex = new ArrayList<Integer>();

            for (int i = 0 ; i < resultIndexes.size() ; i++) {
                newCompareIndex.add(resultIndexes.get(i));
            }

            // Each recursion narrows compareIndex to the tied players, so the set shrinks or the
            // first hole is reached.
            return findLowestPlayerScoreIndex(minHole, cardScore, newCompareIndex, allLoops);

        } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * findHeighestPlayerScoreIndex
     * 找出某洞最大桿的分數
     **/
    private int findHeighestPlayerScoreIndex(int mode, ArrayList<UserCardScore> cardScore, List<Integer> compareIndex, ArrayList<Map<String, Integer>> allLoops) {
        // Mirror of findLowestPlayerScoreIndex for the most strokes: ties go to the hole played
        // before, and at the first hole of play the highest tied index is returned.
        try {
            // get player's score for this hole
            ArrayList<Integer> allPlayerScore = new ArrayList<Integer>();
            for (int i = 0 ; i < cardScore.size() ; i++) {
                // get class and field
                UserCardScore item = cardScore.get(i);
                Class<?> cls = item.getClass();
                Field field = cls.getDeclaredField(String.format("Hole%d", mode));
                field.setAccessible(true);

                allPlayerScore.add(Integer.valueOf(field.getInt(cardScore.get(i))));
            }

            // 找出最大分數
            int temp = -999;
            // -999 as the starting value lets any real score replace it.
            for (int i = 0 ; i < allPlayerScore.size() ; i++) {
                if(compareIndex.contains(i)) {
                    if(allPlayerScore.get(i) >= temp) {
                        temp = allPlayerScore.get(i);
                    }
                }
            }

            // 找出有幾個相同分數的玩家
            ArrayList<Integer> resultIndexes = new ArrayList<Integer>();
            // temp is the maximum, so >= here matches only the players equal to it.
            for (int i = 0 ; i < allPlayerScore.size() ; i++) {
                if(compareIndex.contains(i)) {
                    if(allPlayerScore.get(i) >= temp) {
                        resultIndexes.add(i);
                    }
                }
            }

            // has only one then return it
            if (resultIndexes.size() == 1)
                return resultIndexes.get(0);

            // 找下一洞
            int currentHole = allLoops.get(0).get("start");
            int minHole = currentHole;
            if (minHole == mode) {
                return resultIndexes.get(resultIndexes.size() - 1);
            }

            Boolean isNext = false;
            ArrayList<Map<String, Integer>> copyAllLoops = (ArrayList<Map<String, Integer>>) allLoops.clone();
            Collections.reverse(copyAllLoops);
            for (Map<String, Integer> item : copyAllLoops) {
                int start = item.get("start");
                int end = item.get("end");

                boolean isBreak = false;
                for(int i = end ; i >= start ; i--) {
                    if(isNext) {
                        minHole = i;
                        isBreak = true;
                        break;
                    }

                    if(i == mode) {
                        isNext = true;
                    }
                }

                if(isBreak) {
                    break;
                }
            }

            // find ranking with resultIndexes sort again
            ArrayList<Integer> newCompareIndex = new ArrayList<Integer>();

            for (int i = 0 ; i < resultIndexes.size() ; i++) {
                newCompareIndex.add(resultIndexes.get(i));
            }

            // The recursion continues with only the players tied on the highest score.
            return findHeighestPlayerScoreIndex(minHole, cardScore, newCompareIndex, allLoops);

        } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Decides whether a stroke allowance applies on this hole between value1 and value2. It
     * returns From and To set to 0 and, only when a stroke is given, score1 and score2, with the
     * receiver (the record's To player) at -1 or -2 and the giver at 0. Callers add these to gross
     * scores and treat a missing key as 0. scoreArray holds one stroke-index value per hole
     * position, taken from the HDCP of holes by the callers.
     */
    private Map<String, Integer> checkGameLetPlayer1(int value1, int value2, int hole, ArrayList<Map<String, Integer>> lets, ArrayList<Integer> scoreArray) {
        Map<String, Integer> temp1 = new HashMap<>();
        temp1.put("From", 0);
        temp1.put("To" , 0);

        // 尋找兩人之間的讓桿資料
        Map<String, Integer> temp = new HashMap<>();
        // The first record that links the two players, in either direction, is used.
        for (int i = 0 ; i < lets.size() ; i++) {
            Map<String, Integer> item = lets.get(i);
            int from = item.get("From");
            int to = item.get("To");
            if((from == value1 && to == value2) ||
                (from == value2 && to == value1)) {
                temp = item;
                break;
            }
        }

        // No record found: neither score key is set, so both players play off gross.
        if(temp.keySet().size() == 0) {
            return temp1;
        }

        // 非本地卡片時，將洞號換成洞序
        if(!IsLocalCard) {
            // scoreArray is indexed by position in holes, so a course hole number is turned into its
            // 1-based position in holes.
            for (int i = 0 ; i < holes.size() ; i++) {
                if(holes.get(i).Hole == hole) {
                    hole = i + 1;
                    break;
                }
            }
        }

        // 紐片
        Map<String, Integer> item = temp;
        // letTemp is the total allowance, and From identifies the player who gives it.
        int letTemp = item.get("Let").intValue();
        int fromItem = item.get("From").intValue();
        ArrayList<Integer> compareItems;

        int returnValue;

        // 依洞數判斷收緊
        if(hole < 10) {
            // 前九洞
            returnValue = (int)Math.ceil(letTemp / 2.0);
            // The front nine takes the larger half of an odd allowance and the back nine the
            // smaller: Let 5 gives 3 strokes on positions 1..9 and 2 strokes on positions 10..18.
            compareItems = new ArrayList<Integer>(scoreArray.subList(0, 9));
        } else {
            // 後九洞
            returnValue = letTemp / 2;
            compareItems = new ArrayList<Integer>(scoreArray.subList(9, 18));
        }
        // Sorted so that index returnValue - 1 is the returnValue-th smallest value of that nine.
        Collections.sort(compareItems);

        // 判斷紐片與成績
        returnValue = returnValue < 1 ? 1 : returnValue > 9 ? 9 : returnValue;
        // After the half is clamped to 1..9, a stroke is given when this hole's value is no higher
        // than the returnValue-th smallest value of its nine. Example: Let 5 on hole 4 with front
        // values sorted [1, 3, 5, 7, ...]: returnValue 3 picks 5, so the hole gets a stroke if its
        // value is 5 or less. Let 1 on the back nine gives 0, which is clamped to 1.
        if(scoreArray.get(hole - 1) <= compareItems.get(returnValue - 1)) {
            int total = 1;

            // A second stroke goes to the lowest-valued hole of the nine when Let reaches 19 on
            // the front or 20 on the back; && binds tighter than ||, so the two nine-specific
            // tests stay separate.
            if(hole < 10 && compareItems.get(0) == scoreArray.get(hole - 1) && letTemp >= 19 || hole >= 10 && compareItems.get(0) == scoreArray.get(hole - 1) && letTemp >= 20) {
                // 有雙紐
                total = 2;
            }

            // The giver's entry stays 0 and the other player's entry gets the negative stroke
            // count.
            if(fromItem == value1) {
                temp1.put("score1", 0);
                temp1.put("score2", total * -1);
            } else {
                temp1.put("score1", total * -1);
                temp1.put("score2", 0);
            }
        }

        return temp1;
    }


    /**
     * checkMatchGameLetPlayer1
     * 檢查讓給第一位玩家的最大紐片，回傳該洞的紐數
     **/
    private int checkMatchGameLetPlayer1(int value1, int value2, int hole, ArrayList<Map<String, Integer>> lets, ArrayList<Integer> scoreArray) {
        // Returns the strokes that value1 receives on this hole, as 0, -1 or -2, for adding to the
        // gross score. Only the largest Let among records with To equal to value1 and From not
        // equal to value2 counts, so an allowance from the player passed as value2 is ignored. The
        // halving, clamp and hole test match checkGameLetPlayer1, without its number-to-position
        // lookup.
        int letTotal = 0;

        // 尋找最大讓桿
        for (int i = 0 ; i < lets.size() ; i++) {
            Map<String, Integer> item = lets.get(i);
            int from = item.get("From");
            int to = item.get("To");

            // 如果收紐比較大，暫存比較大的
            if(to == value1 && from != value2) {
                int temp = item.get("Let");
                if(temp > letTotal) {
                    letTotal = temp;
                }
            }
        }

        // 沒紐片
        if(letTotal == 0)  {
            return 0;
        }

        // 紐片
        int temp = letTotal;
        ArrayList<Integer> compareItems;

        int returnValue;

        // 依洞數判斷收緊
        if(hole < 10) {
            // 前九洞
            returnValue = (int)Math.ceil(temp / 2.0);
            compareItems = new ArrayList<Integer>(scoreArray.subList(0, 9));
        } else {
            // 後九洞
            returnValue = temp / 2;
            compareItems = new ArrayList<Integer>(scoreArray.subList(9, 18));
        }
        Collections.sort(compareItems);

        // 判斷紐片與成績
        returnValue = returnValue < 1 ? 1 : returnValue > 9 ? 9 : returnValue;
        // The hole is used directly as a 1-based position in scoreArray.
        if(scoreArray.get(hole - 1) <= compareItems.get(returnValue - 1)) {
            int total = 1;
            if(hole < 10 && compareItems.get(0) == scoreArray.get(hole - 1) && temp >= 19 || hole >= 10 && compareItems.get(0) == scoreArray.get(hole - 1) && temp >= 20) {
                // 有雙紐
                total = 2;
            }

            letTotal = total * -1;
        } else {
            // 沒紐
            return 0;
        }

        return letTotal;
    }


    /**
     * getLetTotal
     * 取得參賽者紐總計
     **/
    private int getLetTotal(int mode) {
        // Net allowance for player mode: Let given (From) is subtracted and Let received (To) is
        // added. For example, From 0, To 2, Let 3 gives player 0 -3 and player 2 +3. A null lets
        // gives 0.
        if(lets == null) {
            return 0;
        }

        int ret = 0;
        for (int i = 0 ; i < lets.size() ; i++) {
            int fromIndex = lets.get(i).get("From").intValue();
            int toIndex = lets.get(i).get("To").intValue();
            int score = lets.get(i).get("Let").intValue();

            if (fromIndex == mode) {
                ret -= score;
            }

            if (toIndex == mode) {
                ret += score;
            }
        }

        return ret;
    }

    /**
     * One player per hole (LocalCardIndex, starting at 1) plays against all others. The points are
     * the stroke gap to each other player times the number of others, with birdie and eagle
     * multipliers and a multiplier carried over holes without points. The next hole's single
     * player is chosen by findHassanPlayerScoreIndex.
     */
    public void processGame1Score() {
        int LocalCardIndex = 1;
        int PlusTimes = 1;
        int ArrayHole = 0;
        // Number of opponents of the single player.
        int PLAYERCOUNT = players.size() - 1;
        int PR;
        int currentHole;

        //找到區段
        ArrayList<Map<String, Integer>> loopArray = getLoopArray();

        //若需要refresh LocalCard
        if (IsLocalCard) {
            // Runs before the loop so that the course-number fields hold the local card's values.
            refreshLocalCard();
        }

        for (int i = 0; i < loopArray.size(); i++) {
            Map<String, Integer> holeLoop = loopArray.get(i);

            int holeStart = holeLoop.get("start");
            int holeEnd = holeLoop.get("end");

            for (currentHole = holeStart; currentHole <= holeEnd; currentHole++) {
                //只要值是0，直接回傳，不執行剩下方法
                if (checkIsZero(currentHole)) {
                    // Returning here leaves this hole and later holes at 0 and also skips the
                    // final sortWithHole.
                    return;
                }

                // HassanScoreList holds only the single player's score and HassanScoreList0 the
                // others' scores; one of the two lists is tested for birdies, depending on who won
                // the hole.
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

                    // ArrayHole follows play order, matching gameHole's rotation from
                    // clearGameScore; PR is reused here to hold par.
                    PR = gameHole.get(ArrayHole).PAR;

                    // Positive when the single player beat the others overall. Example with 4
                    // players: single player 4, others 5, 5 and 6 give (16 - 4 * 3) * 3 = 12.
                    int HassanScorePoint = (allPlayerHassanCount - (LocalGrossScore * PLAYERCOUNT)) * PLAYERCOUNT;

                    int HassanHoleScore;
                    int HassanHoleScore1;
                    ArrayHole++;

                    // Only the winning side's birdies count: the single player's when the point is
                    // positive, otherwise the others'; at a tie the point is 0, so any multiplier
                    // leaves it at 0.
                    if (HassanScorePoint > 0) {
                        HassanHoleScore1 = checkScoreGain(HassanScoreList, PR);
                    } else {
                        HassanHoleScore1 = checkScoreGain(HassanScoreList0, PR);
                    }

                    // A birdie multiplies by Birdie + 1; an eagle or better multiplies by 5 when
                    // Eagle is set and otherwise also by Birdie + 1. In the example, a birdie with
                    // Birdie 1 turns 12 into 24.
                    if (HassanHoleScore1 == 1) {
                        HassanScorePoint = HassanScorePoint * (Birdie + 1);
                    } else if (HassanHoleScore1 == 2) {
                        if (Eagle != 0) {
                            HassanScorePoint = HassanScorePoint * 5; //4+1
                        } else {
                            HassanScorePoint = HassanScorePoint * (Birdie + 1);
                        }
                    }

                    // PlusTimes is the multiplier carried over from earlier holes.
                    HassanHoleScore = HassanScorePoint * PlusTimes;

                    // A zero hole doubles the next hole's multiplier when IsCarry is set, and any
                    // hole with points resets it to 1. Example: two tied holes with IsCarry give
                    // PlusTimes 4 on the third hole.
                    if (HassanHoleScore == 0) {
                        if (IsCarry) {
                            PlusTimes = PlusTimes * 2;
                        } else {
                            PlusTimes = 1;
                        }
                    } else {
                        PlusTimes = 1;
                    }

                    // The single player's row gets the full amount and color #faaaaa, and each
                    // other player gets an equal share of the opposite sign, for example 24
                    // becomes -8 for each of three. The division is exact because the amount is a
                    // multiple of PLAYERCOUNT.
                    for (int p = 0; p <= players.size() - 1; p++) {
                        if (p == LocalCardIndex) {
                            gameScore.get(p).put(String.format("Hole%d", currentHole), HassanHoleScore);
                            gameScore.get(p).put(String.format("Color%d", currentHole), Color.parseColor("#faaaaa"));
                        } else {
                            gameScore.get(p).put(String.format("Hole%d", currentHole), (HassanHoleScore) / PLAYERCOUNT * -1);
                            gameScore.get(p).put(String.format("Color%d", currentHole), Color.parseColor("#FFFFFF"));
                        }
                    }

                    List<Integer> list = IntStream.range(0, players.size()).boxed().collect(Collectors.toList());
                    // The single player for the next hole is picked among all players; this call
                    // runs inside the same try as the rest of the hole.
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
     * Like processGame1Score, except that the hole is worth a flat 1 per opponent whatever the
     * stroke gap, a loser's blow-up doubles it, and there is no carry. The single-player role
     * rotates through the players in index order.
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

                    // Only the sign is used below: positive means the single player won, negative
                    // means the others did, and 0 is a tie that scores nothing.
                    int HassanHoleScore = (allPlayerHassanCount - (LocalGrossScore * PLAYERCOUNT)) * PLAYERCOUNT;

                    int HassanHoleScore0 = 0, HassanHoleScore1 = 0;
                    int HassanHoleScore2 = 0;
                    ArrayHole++;

                    // HassanHoleScore0 is plus or minus PLAYERCOUNT; the winners' scores are
                    // tested for birdies and the losers' scores for being four or more over par.
                    if (HassanHoleScore > 0) {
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

                    // Example with 4 players: the single player wins with a birdie (Birdie 1) and
                    // an opponent scores par + 4, giving 3 * 2 * 2 = 12, and each opponent gets
                    // -4.
                    if (HassanHoleScore2 == 3) {
                        HassanHoleScore = HassanHoleScore * 2;
                    }

                    for (int p = 0; p <= players.size() - 1; p++) {
                        if (p == LocalCardIndex) {
                            gameScore.get(p).put(String.format("Hole%d", currentHole), HassanHoleScore);
                            gameScore.get(p).put(String.format("Color%d", currentHole), Color.parseColor("#faaaaa"));
                        } else {
                            // Exact division, since the amount is a multiple of PLAYERCOUNT.
                            gameScore.get(p).put(String.format("Hole%d", currentHole), HassanHoleScore / PLAYERCOUNT * -1);
                            gameScore.get(p).put(String.format("Color%d", currentHole), Color.parseColor("#FFFFFF"));
                        }
                    }

                    // Rotates the single player; with 4 players the sequence from the start is 1,
                    // 2, 3, 0, 1, and so on.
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

	/**
	 * Two-against-the-rest game: the two players in losers (0 and 3 on the first hole) form one
	 * side. Each side's strokes are joined digit by digit into one number, and the lower number
	 * wins the difference. After each hole, the lowest and the highest scorer form the next pair.
	 */
	public void processGame3Score() {
	// This local lets holds the hole ranges from getLoopArray and hides the lets field inside this
	// method.
	ArrayList<Map<String,Integer>> lets = getLoopArray();
	if (IsLocalCard) refreshLocalCard();
	int HoleIndex = 0 ;
	// Stake multiplier carried across tied holes.
	int letfactor = 1;
	List<Integer> losers = new ArrayList<Integer>();
	losers.add(0);
	losers.add(3);
	for (int i = 0; i < lets.size(); i++) {
		Map<String,Integer> data = lets.get(i);
		loop:
		for (int j = data.get("start"); j <= data.get("end"); j++) {
			// On an unscored hole the side colors are still set before returning, so the pairing
			// for that hole is shown.
			if (checkIsZero(j)) {
				for (int k = 0; k < players.size(); k++) {
					if (losers.contains(k))
						gameScore.get(k).put(String.format("Color%d",j), Color.parseColor("#faaaaa"));
					else
						gameScore.get(k).put(String.format("Color%d",j), Color.parseColor("#97d1f2"));
				}
				return;
			}
			List<Integer> otherPlayers =IntStream.range(0,players.size()).boxed().collect(Collectors.toList());
			otherPlayers.removeAll(losers);
			ArrayList<Integer> loserScores = new ArrayList<Integer>();
			ArrayList<Integer> otherScores = new ArrayList<Integer>();
			for (int k=0; k< players.size();k++) {
				try {
					UserCardScore cardscore = cardScore.get(k);
					Class<? extends UserCardScore> c = cardscore.getClass();
					Field f = c.getDeclaredField(String.format("Hole%d", j));
					f.setAccessible(true);
					int hole = f.getInt(cardscore);
					if (losers.contains(k)) loserScores.add(hole);
					else otherScores.add(hole);
				} catch ( NoSuchFieldException | SecurityException | IllegalArgumentException |
						IllegalAccessException e) {
					e.printStackTrace();
					// A missing field skips the whole hole through the labeled loop.
					continue loop;
				}
			}
			try {
				// HoleIndex counts only the holes that reach this point, in play order, to read
				// par from gameHole.
				int par = gameHole.get(HoleIndex).PAR;
				HoleIndex++;
				// Under-par flags for each side, used to decide the digit order of the opposite
				// side's number.
				int LoserReplaceCount = this.checkUnderPar(loserScores,par);
				int OtherReplaceCount = this.checkUnderPar(otherScores,par);
				// Each side's digits go lowest first, so 4 and 5 make 45.
				Collections.sort(loserScores);
				Collections.sort(otherScores);
				// The order is reversed to highest first for a side that has a score above 9 or
				// whose opponents have any score under par. Example, par 4: losers 4 and 5, others
				// 3 and 6; the others' 3 is under par, so the losers become 54 while the others
				// stay 36.
				if (loserScores.stream().filter(x -> x>9).collect(Collectors.toList()).size() >0 ||OtherReplaceCount ==1)
					Collections.reverse(loserScores);
				if (otherScores.stream().filter(x -> x> 9).collect(Collectors.toList()).size() >0 || LoserReplaceCount ==1)
					Collections.reverse(otherScores);
				// each side's hole scores are joined digit by digit into one number
				int score1 = Integer.valueOf(String.join("",loserScores.stream().map(x-> x.toString()).collect(Collectors.toList())));
				int score2 = Integer.valueOf(String.join("",otherScores.stream().map(x-> x.toString()).collect(Collectors.toList())));
				// Each side gets the other side's number minus its own, times letfactor; in the
				// example the losers get (54 - 36) * -1 = -18 and the others +18. Every member of
				// a side gets the same value.
				int loserScore = (score1-score2)*letfactor*-1;
				int otherScore = (score2-score1)*letfactor*-1;
				// a tie doubles the stake of the next hole when carrying is on
				if (score1 == score2)
				    letfactor = IsCarry?letfactor*2:1;
				else letfactor = 1;
				// The side in losers gets color #faaaaa and everyone else #97d1f2.
				for (int k=0; k< players.size();k++) {
					if (losers.contains(k))
					{
						gameScore.get(k).put(String.format("Hole%d", j), loserScore);
						gameScore.get(k).put(String.format("Color%d", j), Color.parseColor("#faaaaa"));
					}
					else {
						gameScore.get(k).put(String.format("Hole%d", j), otherScore);
						gameScore.get(k).put(String.format("Color%d", j), Color.parseColor("#97d1f2"));
					}
				}
				List<Integer> playerIndexes = IntStream.range(0,players.size()).boxed().collect(Collectors.toList());
				// The lowest and the highest scorers on this hole, with ties broken on earlier
				// holes, form the next hole's pair.
				int ruserindex = findLowestPlayerScoreIndex(j,cardScore,playerIndexes,lets);
				int wuserindex = findHeighestPlayerScoreIndex(j,cardScore,playerIndexes,lets);
				losers.clear();
				losers.add(ruserindex);
				losers.add(wuserindex);
			} catch (SecurityException | IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}
	sortWithHole();
}

	/**
	 * Round-robin match play: every pair of players compares net scores on each hole, and the
	 * lower scorer gains 1 while the higher loses 1. Each player's birdie or better also takes
	 * Birdie points from the other player of the pair. Points from all pairs accumulate in each
	 * player's hole entry.
	 */
	public void processGame4Score1() {
	List<Map<String,Integer>> lets = getLoopArray();
	if (IsLocalCard) refreshLocalCard();
	// Stroke-index values in holes order, which checkGameLetPlayer1 uses to decide where
	// allowances apply.
	ArrayList<Integer> holeHdcp = new ArrayList<Integer>();
	for (Hole holeHDCP : holes) {
		holeHdcp.add(holeHDCP.HDCP);
	}
	int HoleIndex = 0 ;
		for (int i = 0; i < lets.size(); i++) {
		Map<String, Integer> data = lets.get(i);
		for (int j = data.get("start"); j <= data.get("end"); j++) {
			if (checkIsZero(j)) {
					return;
			}
			try {
				int par = gameHole.get(HoleIndex).PAR;
				HoleIndex++;
				// every pair of players plays the hole against each other
				for (int p1 = 0; p1 < players.size()-1; p1++) {
					for (int p2= p1+1; p2 < players.size(); p2++) {
						// Holds score1 and score2 only when a stroke applies to this pair on this
						// hole.
						Map<String,Integer> gameLet = checkGameLetPlayer1(p1,p2,j,this.lets,holeHdcp);
						UserCardScore cardscore1 = cardScore.get(p1);
						Class<? extends UserCardScore> c1 = cardscore1.getClass();
						Field f1 = c1.getDeclaredField(String.format("Hole%d", j));
						f1.setAccessible(true);
						int hole1 = f1.getInt(cardscore1);
						UserCardScore cardscore2 = cardScore.get(p2);
						Class<? extends UserCardScore> c2 = cardscore2.getClass();
						Field f2 = c2.getDeclaredField(String.format("Hole%d", j));
						f2.setAccessible(true);
						int hole2 = f2.getInt(cardscore2);
						// Net scores; a missing key means no stroke.
						int g1 = hole1+(gameLet.get("score1")==null?0:gameLet.get("score1"));
						int g2 = hole2 +(gameLet.get("score2")==null?0: gameLet.get("score2"));
						// On a tie, p1 is taken as lI and p2 as wI, but no point moves; the birdie
						// steps below depend only on each player's own strokes, so this choice
						// does not change them.
						int lI = g1<g2?p2:p1;
						int wI = g1<g2?p1:p2;
						// ruser is the card of wI and wuser the card of lI; the birdie checks
						// below use gross strokes.
						UserCardScore ruser = cardScore.get(wI);
						UserCardScore wuser = cardScore.get(lI);
						// The current totals are read first because each player appears in several
						// pairs.
						int l1 = (Integer) gameScore.get(lI).get(String.format("Hole%d", j));
						int w1 = (Integer) gameScore.get(wI).get(String.format("Hole%d", j));
						// the lower score wins a point from the other player
						if ( g1!=g2) {
							l1 = l1 - 1;
							w1 = w1 + 1;
						}
						// a birdie or better moves Birdie points to the player who made it
						Class<? extends UserCardScore> c = ruser.getClass();
						Field f = c.getDeclaredField(String.format("Hole%d", j));
						f.setAccessible(true);
						hole1 = f.getInt(ruser);
						ArrayList<Integer> birdies = new ArrayList<Integer>();
						birdies.add(hole1);
						int score = checkScoreGain(birdies, par);
						if (score == 1 || score == 2) {
							w1 = w1 + Birdie;
							l1 = l1 - Birdie;
						}
						c =wuser.getClass();
						f = c.getDeclaredField(String.format("Hole%d", j));
						f.setAccessible(true);
						hole1 = f.getInt(wuser);
						birdies.clear();
						birdies.add(hole1);
						score = checkScoreGain(birdies, par);
						if (score == 1 || score == 2) {
							w1 = w1 - Birdie;
							l1 = l1 + Birdie;
						}
						gameScore.get(lI).put(String.format("Hole%d", j), l1);
						gameScore.get(wI).put(String.format("Hole%d", j), w1);
					}
				}
			} catch (NoSuchFieldException | SecurityException | IllegalArgumentException |
					IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
	sortWithHole();
}

	//1.圖表的顏色	
	//2.處裡成績
	//3.排序

	public void processGame4Score2()
	{
		
		// Leader-against-group match: Group1's first player plays every Group2 player. With
		// IsMatch 0 the leader plays each opponent separately; otherwise the leader plays the
		// opponents' best net score and wins or loses one point against each opponent. Birdies
		// move Birdie points between the leader and the opponents in both branches.
		ArrayList<Map<String,Integer>> arrays = getLoopArray();
		//刷新陣列
		if(IsLocalCard){refreshLocalCard();}
		// i serves as a loop counter, g as the index of the best opponent, and tmp as the best
		// opponent's net score.
		int i=0;int g=0;int leader=0;int tmp=0;
		
		leader = Group1.get(0);
		ArrayList<Integer> opposite = null;
		// The cast does not copy, so opposite is Group2 itself.
		opposite = (ArrayList<Integer>) Group2;
		
		// Stroke-index values in holes order, for checkGameLetPlayer1.
		ArrayList<Integer> hdcps = new ArrayList<Integer>();
		
		for (Hole row : holes) {
			hdcps.add(row.HDCP);
		}
		//洞的索引跨所有區段累加
		int _i=0;
		// _i counts played holes across all ranges, so par is read from gameHole in play order.
		for(int h=0;h<arrays.size();h++)		
		{ 
			Map<String,Integer> map =  arrays.get(h);
			for(int _j=map.get("start");_j<=map.get("end");_j++)
			{				
				if(checkIsZero(_j) )
				{					
					return; 
				}
				int par;
				try {
					// The leader's color is set before scoring, so it is set even when a
					// reflection error stops the rest of the hole.
					gameScore.get(leader).put(String.format("Color%d", _j),Color.parseColor("#faaaaa"));
					par = gameHole.get(_i).PAR;_i++;
				
					if(IsMatch == 0)//如果是單格局 單人勝負 結算 找出敵人
					{
						int s=_j;
						for(Integer row : opposite)
						{
							// Allowance between the leader and this opponent; score1 applies to
							// the leader and score2 to the opponent.
							Map<String,Integer> ny = checkGameLetPlayer1(leader,row,s,lets,hdcps);
						    UserCardScore leader2 = cardScore.get(leader);
						    Class class2 = leader2.getClass();
							Field f2 = class2.getDeclaredField(String.format("Hole%d", _j));
							f2.setAccessible(true);
							int leaderScore = f2.getInt(leader2);
							
							UserCardScore _row = cardScore.get(row);
							Class cl2 = _row.getClass();
							f2 = cl2.getDeclaredField(String.format("Hole%d", _j));
							f2.setAccessible(true);
							int rScore = f2.getInt(_row);
							
							//如果有讓球無論上下				
							rScore += ny.get("score2")== null ? 0 : ny.get("score2");
							leaderScore +=ny.get("score1")== null ? 0 : ny.get("score1");							
														
							int fwinner=0;
							int floser=0;
							int winner=0;
							int loser=0;
							// On a tie the opponent is labelled as winner, but points move only
							// when the nets differ.
							if(leaderScore < rScore)
							{
								winner=leader;
								loser=row;
							}else
							{
								winner=row;
								loser=leader;
							}
							fwinner = (Integer)gameScore.get(winner).get(String.format("Hole%d", _j));
							floser = (Integer)gameScore.get(loser).get(String.format("Hole%d", _j));
							
							if(leaderScore != rScore)
							{
								fwinner = fwinner+1;
								floser = floser-1;
							}
							gameScore.get(winner).put(String.format("Hole%d", _j), fwinner);
							gameScore.get(loser).put(String.format("Hole%d", _j), floser);							
						}
						
						//小鳥加分:主將
						ArrayList<Integer> scores = new ArrayList<Integer>();
						// On a leader birdie or better, the leader gains Birdie from each
						// opponent; for example, 3 opponents and Birdie 2 give the leader +6 and
						// each opponent -2.
						UserCardScore leader2 = cardScore.get(leader);
						Class class2 = leader2.getClass();
						Field f2 = class2.getDeclaredField(String.format("Hole%d", _j));
						f2.setAccessible(true);
						scores.add(f2.getInt(leader2));
						int gain = checkScoreGain(scores, par);
						int bonus = (gain == 1 || gain == 2) ? Birdie : 0;
						gameScore.get(leader).put(String.format("Hole%d", _j),(Integer)gameScore.get(leader).get(String.format("Hole%d", _j)) + opposite.size() * bonus);
						for(Integer row : opposite)
						{
							gameScore.get(row).put(String.format("Hole%d", _j),(Integer)gameScore.get(row).get(String.format("Hole%d", _j)) - bonus);
						}
						//小鳥加分:對手
						for(Integer row : opposite)
						{
							// Each opponent's birdie or better takes Birdie from the leader.
							UserCardScore _row = cardScore.get(row);
							Class cl2 = _row.getClass();
							Field f3 = cl2.getDeclaredField(String.format("Hole%d", _j));
							f3.setAccessible(true);
							scores.clear();
							scores.add(f3.getInt(_row));
							gain = checkScoreGain(scores, par);
							int rowBonus = (gain == 1 || gain == 2) ? Birdie : 0;
							gameScore.get(row).put(String.format("Hole%d", _j),(Integer)gameScore.get(row).get(String.format("Hole%d", _j)) + rowBonus);
							gameScore.get(leader).put(String.format("Hole%d", _j),(Integer)gameScore.get(leader).get(String.format("Hole%d", _j)) - rowBonus);
						}
					}else//分組逐桿
					{
						// Finds the opponent with the lowest net against the leader; the strict <
						// keeps the earliest Group2 entry on ties.
						tmp=999;	
						g=-1;
						for(Integer item : opposite)
						{Map<String,Integer> ny = checkGameLetPlayer1(leader,item,_j,lets,hdcps);
							UserCardScore myr = cardScore.get(item);
							
						    Class class2 = myr.getClass();
							Field f2 = class2.getDeclaredField("Hole" + _j);
							f2.setAccessible(true);
							int myr2 = f2.getInt(myr);
							myr2 += ny.get("score2")== null ? 0 : ny.get("score2");
							if(myr2 < tmp)
							{
								tmp = myr2;
								g = item;
							}
						}
						
						// The leader's net uses only the allowance against that best opponent.
						Map<String,Integer> ny = checkGameLetPlayer1(leader,g,_j,lets,hdcps);
						UserCardScore leader2 = cardScore.get(leader);
						Class class2 = leader2.getClass();
						Field f2 = class2.getDeclaredField(String.format("Hole%d", _j));
						f2.setAccessible(true);
						int leaderScore = f2.getInt(leader2);
						leaderScore += ny.get("score1")== null ? 0 : ny.get("score1");
						
						// If the leader beats the best net, the leader gets + the size of Group2
						// and each opponent -1; if the leader is worse, the reverse applies; if
						// equal, nothing changes.
						if(leaderScore < tmp)
						{
							gameScore.get(leader).put(String.format("Hole%d", _j),(Integer)gameScore.get(leader).get(String.format("Hole%d", _j)) + opposite.size());
							//在對手扣
							for(i=0;i<opposite.size();i++)
							{
								gameScore.get(opposite.get(i)).put(String.format("Hole%d", _j),(Integer)gameScore.get(opposite.get(i)).get(String.format("Hole%d", _j)) -1);
							}
						}
						else if(leaderScore > tmp)
						{
							ArrayList<Integer> oppositeScores = new ArrayList<Integer>();
							for(i=0;i<opposite.size();i++)
							{
								UserCardScore _row = cardScore.get(opposite.get(i));
								Field f3 = _row.getClass().getDeclaredField(String.format("Hole%d", _j));
								f3.setAccessible(true);
								oppositeScores.add(f3.getInt(_row));
							}
							gameScore.get(leader).put(String.format("Hole%d", _j),(Integer)gameScore.get(leader).get(String.format("Hole%d", _j)) - opposite.size());
							//在對手加
							for(i=0;i<opposite.size();i++)
							{
								gameScore.get(opposite.get(i)).put(String.format("Hole%d", _j),(Integer)gameScore.get(opposite.get(i)).get(String.format("Hole%d", _j)) +1);
							}
						}else
						{
							//平手
						}
						
						//小鳥加分:主將
						ArrayList<Integer> scores = new ArrayList<Integer>();
						// The birdie checks use the leader's gross strokes, read again through f2.
						scores.add(f2.getInt(leader2));
						int gain = checkScoreGain(scores, par);
						int bonus = (gain == 1 || gain == 2) ? Birdie : 0;
						gameScore.get(leader).put(String.format("Hole%d", _j),(Integer)gameScore.get(leader).get(String.format("Hole%d", _j)) + opposite.size() * bonus);
						for(Integer item : opposite)
						{
							gameScore.get(item).put(String.format("Hole%d", _j),(Integer)gameScore.get(item).get(String.format("Hole%d", _j)) - bonus);
						}
						//小鳥加分:對手,整組同加
						for(Integer item : opposite)
						{
							UserCardScore myr = cardScore.get(item);
							Field f3 = myr.getClass().getDeclaredField(String.format("Hole%d", _j));
							f3.setAccessible(true);
							scores.clear();
							scores.add(f3.getInt(myr));
							gain = checkScoreGain(scores, par);
							int itemBonus = (gain == 1 || gain == 2) ? Birdie : 0;
							// An opponent's birdie is shared by the whole group: each opponent
							// gains itemBonus and the leader loses itemBonus times the group size.
							// For example, one birdie with Birdie 1 and 3 opponents gives each
							// opponent +1 and the leader -3.
							for(Integer other : opposite)
							{
								gameScore.get(other).put(String.format("Hole%d", _j),(Integer)gameScore.get(other).get(String.format("Hole%d", _j)) + itemBonus);
							}
							gameScore.get(leader).put(String.format("Hole%d", _j),(Integer)gameScore.get(leader).get(String.format("Hole%d", _j)) - itemBonus * opposite.size());
						}
					}//分組逐桿結束
				} catch (NoSuchFieldException | SecurityException
						| IllegalArgumentException | IllegalAccessException e) {
					e.printStackTrace();
				}
			}//for _j;	
		}//for h;
		sortWithHole();
	}//processGame4Score2

    public void processGame4Score3()
    {
        // Team match between Group1 and Group2. With IsMatch non-zero, the team holding the best
        // net score wins the hole; with IsMatch 0, each team's low and high nets are compared
        // pairwise. Each winner gains 1 and each loser loses 1, and each birdie or better then
        // moves Birdie points between all winners and all losers.
        ArrayList<Map<String, Integer>> loop = getLoopArray();

        if(IsLocalCard)
            refreshLocalCard();

        ArrayList<Integer> Team1 = Group1;
        ArrayList<Integer> Team2 = Group2;

        // Stroke indexes are taken from holes in hole order, so that hole N reads hole N's HDCP.
        ArrayList<Integer> arrLet = new ArrayList<Integer>();
        for (Hole gh: holes) {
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
                if (checkIsZero(I))
                    return;

                try {
                    // Group1 is marked with #faaaaa before the hole is scored.
                    for (Integer p : Team1) {
                        gameScore.get(p).put(String.format("Color%d", I), Color.parseColor("#faaaaa"));
                    }

                    par = gameHole.get(idxHole).PAR;
                    idxHole++;
                    ArrayList<Integer> mWin = new ArrayList<Integer>();
                    ArrayList<Integer> mLos = new ArrayList<Integer>();
                    int mWhichIsWin = this.IsMatch;

                    if (mWhichIsWin != 0) {

                        // best net score of team 2
                        int remain = 999;
                        // remain is the lowest Team2 net: each Team2 player's gross is adjusted by
                        // the allowance against each Team1 player in turn, and the smallest
                        // adjusted value is kept.
                        for (int p1 : Team1) {
                            for (int p2 : Team2) {
                                Map<String, Integer> cmap2 = checkGameLetPlayer1(p1, p2, I, this.lets, arrLet);
                                UserCardScore m2 = cardScore.get(p2);
                                Field f2 = m2.getClass().getDeclaredField(String.format("Hole%d", I));
                                f2.setAccessible(true);
                                int score2 = f2.getInt(m2);
                                score2 += (cmap2.get("score2") == null) ? 0 : cmap2.get("score2");
                                remain = (score2 < remain) ? score2 : remain;
                            }
                        }

                        // best net score of team 1
                        int remain1 = 999;
                        // remain1 is found the same way for Team1; the argument order puts the
                        // Team1 player second, so score2 is that player's adjustment.
                        for (Integer p2 : Team2) {
                            for (Integer p : Team1) {//team1
                                Map<String, Integer> cmap2 = checkGameLetPlayer1(p2, p, I, this.lets, arrLet);

                                UserCardScore m1 = cardScore.get(p);
                                Field f1 = m1.getClass().getDeclaredField(String.format("Hole%d", I));
                                f1.setAccessible(true);
                                int score1 = f1.getInt(m1) + ((cmap2.get("score2") == null) ? 0 : cmap2.get("score2"));
                                remain1 = (score1 < remain1) ? score1 : remain1;
                            }
                        }

                        // A tie lists Team1 as winners, but the plus and minus 1 below is applied
                        // only when the nets differ; the lists still drive the birdie transfers.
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
                                int setscore2 = (Integer) gameScore.get(p2).get(String.format("Hole%d", I)) + 1;
                                gameScore.get(p2).put(String.format("Hole%d", I), setscore2);
                            }
                            for (Integer p2 : mLos) {
                                int setscore2 = (Integer) gameScore.get(p2).get(String.format("Hole%d", I)) - 1;
                                gameScore.get(p2).put(String.format("Hole%d", I), setscore2);
                            }
                        }
                    } else {//match off
                        // This branch reads exactly two players from each team, at indexes 0 and
                        // 1.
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
                        // checkMatchGameLetPlayer1 gives each player's own received strokes (0, -1
                        // or -2) and leaves out allowances from the partner.
                        int high1 = checkMatchGameLetPlayer1(p2, p1, I, this.lets, arrLet) + score2;
                        // Swapped so that low1 <= high1.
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
                        // After this swap, high2 >= low2.
                        if (high2 <= low2) {
                            int tmp = high2;
                            high2 = low2;
                            low2 = tmp;
                        }

                        // compare low against low and high against high
                        int win2;
                        int win1;
                        // The better low scores one win and the better high scores one win; equal
                        // values score for nobody. Example: low1 4, high1 6, low2 5, high2 5 give
                        // win1 1 and win2 1, so the hole is halved.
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

                        // A halved hole lists Team2 as winners, and points move only when win1
                        // differs from win2.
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
                    // Each winner's birdie or better gives every winner +Birdie and every loser
                    // -Birdie; for example, in 2 against 2 with Birdie 1 and one winner birdie,
                    // each winner gets +1 and each loser -1.
                    for (Integer p : mWin) {
                        UserCardScore m = cardScore.get(p);
                        Field f = m.getClass().getDeclaredField(String.format("Hole%d", I));
                        f.setAccessible(true);
                        int score = f.getInt(m);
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
                    // A loser's birdie moves the same amounts the other way.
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

        sortWithHole();
    }

    // 數洞賽
    public  void processGame5Score1(){
        // Stroke-difference game among all players: in each pair, the player with fewer gross
        // strokes on a hole gains the difference and the other loses it. scoreLet is rebuilt from
        // getLetTotal, so allowances enter only through the total getters.
        ArrayList<Map<String,Integer>> loopArray=getLoopArray();
        if (IsLocalCard) {
            // 已有在場球友,刷新成績清單
            refreshLocalCard();	// 刷新成績清單
        }
        // 刷新lets
        scoreLet.clear();
        // scoreLet is cleared first, so it ends with exactly one entry per player.
        for(int k=0;k<players.size();k++) {
            // 球友進場扣桿數
            scoreLet.add(getLetTotal(k));
        }
        for(int i=0;i<loopArray.size();i++) {
            Map<String, Integer> loopMap = loopArray.get(i);
            int _begin = loopMap.get("start");
            int _end = loopMap.get("end");
            for (int j = _begin; j <= _end; j++) {
                if(checkIsZero(j)){
                    return;
                };
                int a = 0;
                int b = 0;
                try {
                    // 兩兩比較每位球友的該洞成績
                    for (int k = 0; k <= players.size() - 2; k++) {
                        // Each unordered pair is compared once.
                        int c = k + 1;
                        for (int h = c; h <= players.size() - 1; h++) {
                            a = 0;
                            b = 0;
                            UserCardScore UCS = cardScore.get(k);
                            Class<?> cs = UCS.getClass();
                            Field f = cs.getDeclaredField(String.format("Hole%d", j));
                            f.setAccessible(true); //允許修改私有變量
                            a = f.getInt(UCS);

                            UCS = cardScore.get(h);
                            cs = UCS.getClass();
                            f = cs.getDeclaredField(String.format("Hole%d", j));
                            f.setAccessible(true); //允許修改私有變量

                            b = f.getInt(UCS);
                            if (a == b) {
                                //成績相同
                                continue;
                            }//end of a=b
                            else{
                                //成績不同
                                int min=0;
                                int max=0;
                                // min is the pair member with fewer strokes and max the other.
                                if (a < b) {
                                    min = k;
                                    max = h;
                                }//end of a<b
                                else {
                                    //a>b
                                    min = h;
                                    max = k;
                                }//end of else
                                //計算中間值
                                int mi = Math.abs(a - b);
                                // 加扣中間值
                                int scoremin = (int) gameScore.get(min).get(String.format("Hole%d", j));
                                int scoremax = (int) gameScore.get(max).get(String.format("Hole%d", j));
                                // Example: a 4 and b 6 give the lower scorer +2 and the higher -2;
                                // points from all pairs add up on each player's hole entry.
                                gameScore.get(min).put(String.format("Hole%d", j), scoremin + mi);
                                gameScore.get(max).put(String.format("Hole%d", j), scoremax - mi);
                            }//end of else
                        }//end of h loop
                    }//end of k loop
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }//end of j loop
        }
        //排名
        sortWithHole();
    }
    // 二人賽
    public  void processGame5Score2(){
        // Group1's first player plays each Group2 player on stroke difference and gains or loses
        // |a - b| per opponent; other Group1 players get no points here.
        ArrayList<Map<String,Integer>> loopArray=getLoopArray();
        if (IsLocalCard) {
            // 已有在場球友,刷新成績清單
            refreshLocalCard();	// 刷新成績清單
        }
        // max holds the leader's player index, not a score.
        int max = Group1.get(0);
        scoreLet.clear();
        for(int k=0;k<players.size();k++) {
            // 球友進場扣桿數
            scoreLet.add(getLetTotal(k));
        }

        for(int i=0;i<loopArray.size();i++) {
            Map<String, Integer> loopMap = loopArray.get(i);
            int _begin = loopMap.get("start");
            int _end = loopMap.get("end");
            for (int j = _begin; j <= _end; j++) {
                    if(checkIsZero(j)){
                        return;
                    };

                int a = 0;
                int b = 0;
                try {

                        // Only the leader's color is set.
                        gameScore.get(max).put(String.format("Color%d", j),Color.parseColor("#faaaaa"));

                        // 跟B組成績比較
                        for (int k : Group2) {
                            a = 0;
                            b = 0;
                            UserCardScore UCS = cardScore.get(max);
                            Class<?> cs = UCS.getClass();
                            Field f = cs.getDeclaredField(String.format("Hole%d", j));
                            f.setAccessible(true); //允許修改私有變量
                            a = f.getInt(UCS);

                            UCS = cardScore.get(k);
                            cs = UCS.getClass();
                            f = cs.getDeclaredField(String.format("Hole%d", j));
                            f.setAccessible(true); //允許修改私有變量
                            b = f.getInt(UCS);

                            if (a == b) {
                                //成績相同
                                continue;
                            }//end of a=b
                            else {
                                //成績不同
                                int min=(a<b)?max:k;
                                // min gets the lower-scoring index and max2 the other.
                                int max2=(a<b)?k:max;

                                //計算中間值
                                int mi = Math.abs(a - b);
                                // 加扣中間值
                                int scoremin = (int) gameScore.get(min).get(String.format("Hole%d", j));
                                int scoremax = (int) gameScore.get(max2).get(String.format("Hole%d", j));
                                gameScore.get(min).put(String.format("Hole%d", j), scoremin + mi);
                                gameScore.get(max2).put(String.format("Hole%d", j), scoremax - mi);
                            }//end of else
                        }//end of k loop

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }//end of j loop
        }
        sortWithHole();
    }
    // 并桿賽
    public void processGame5Score3(){
        // Team total game: each hole compares the summed gross strokes of Group1 and Group2, and
        // the difference is added to the winning group's first player and taken from the losing
        // group's first player.
        ArrayList<Map<String,Integer>> loopArray=getLoopArray();
        if (IsLocalCard) {
            // 已有在場球友,刷新成績清單
            refreshLocalCard();	// 刷新成績清單
        }

        // Group1 players get -GroupLet and every other player +GroupLet, so the allowance reaches
        // the totals through scoreLet.
        scoreLet.clear();
        for(int k=0;k<players.size();k++){
            final int index=k;
            //判斷Group1內是否有這個index
            if(Group1.stream().filter(x->x==index).collect(Collectors.toList()).size()>0){
                scoreLet.add(GroupLet*(-1));
            }else
                scoreLet.add(GroupLet);
        }
        int A=0;
        int B=0;
        for(int i=0;i<loopArray.size();i++) {
            Map<String, Integer> loopMap = loopArray.get(i);
            int _begin = loopMap.get("start");
            int _end = loopMap.get("end");
            for (int j = _begin; j <= _end; j++) {
                if(checkIsZero(j)){
                    return;
                };
                try {
                    // A and B are reset on every hole.
                    A=0;
                    B=0;
                    // A組成績加總, 球友顏色
                    for (int i2 : Group1) {
                        gameScore.get(i2).put(String.format("Color%d", j),Color.parseColor("#faaaaa"));
                        UserCardScore UCS= cardScore.get(i2);
                        Class<?> cs = UCS.getClass();
                        Field f= cs.getDeclaredField(String.format("Hole%d", j));
                        f.setAccessible(true); //允許修改私有變量
                        A+=f.getInt(UCS);
                    }
                    // B組成績加總, 球友顏色
                    for (int i2 : Group2) {
                        gameScore.get(i2).put(String.format("Color%d", j),Color.parseColor("#97d1f2"));
                        UserCardScore UCS= cardScore.get(i2);
                        Class<?> cs = UCS.getClass();
                        Field f= cs.getDeclaredField(String.format("Hole%d", j));
                        f.setAccessible(true); //允許修改私有變量
                        B+=f.getInt(UCS);
                    }
                    // Colors are already set at this point, so tied holes are still colored; a tie
                    // adds no points.
                    if (A == B) {
                        //成績相同
                        continue;
                    }//end of A=B
                    else{
                        //A,B桿數差
                        int ab=Math.abs(A - B);
                        int I1=Group1.get(0);
                        int I2=Group2.get(0);
                        int poin1=(int) gameScore.get(I1).get(String.format("Hole%d", j));
                        int poin2=(int) gameScore.get(I2).get(String.format("Hole%d", j));
                        // Example: A 9 and B 11 give ab 2, so Group1's first player gets +2 and
                        // Group2's first player -2.
                        gameScore.get(I1).put(String.format("Hole%d",j),(A<B)?poin1+ab:poin1-ab);
                        gameScore.get(I2).put(String.format("Hole%d",j),(A<B)?poin2-ab:poin2+ab);
                    }//end of else
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }//end of loop
        sortWithHole();
    }
}
