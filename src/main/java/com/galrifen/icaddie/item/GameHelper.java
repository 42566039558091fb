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

public class GameHelper {

    public ArrayList<Map<String, Object>> gameScore;
    public ArrayList<Map<String, String>> players;
    public ArrayList<Map<String, Integer>> lets;
    public ArrayList<UserCardScore> cardScore;
    public ArrayList<Hole> holes;
    public ArrayList<Hole> gameHole;
    public Boolean IsLocalCard;
    public int GameType;
    public int Score;
    public Boolean IsCarry;
    public int Eagle;
    public int Birdie;
    public int GamePlayType;
    public ArrayList<Integer> scoreLet;
    public int IsMatch;
    public int GroupLet;
    public ArrayList<Integer> Group1;
    public ArrayList<Integer> Group2;
    public int InitialHole = 0;


    /**
     * clearGameScore
     * 刷新分數資料
     */
    public void clearGameScore(){

        // 從起始洞排到最後一洞
        gameHole = new ArrayList<>();
        // gameHole is holes rotated to start at InitialHole. With 18 holes and InitialHole 9 the
        // order is holes[9..17] then holes[0..8]. InitialHole must lie between 0 and holes.size().
        for (int i = InitialHole; i < holes.size(); i++) {
            gameHole.add(holes.get(i));
        }

        // 再排起始洞之前的洞
        for (int i = 0; i < InitialHole; i++) {
            gameHole.add(holes.get(i));
        }


        gameScore = new ArrayList<>();
        for(int i = 0 ; i < players.size() ; i++) {

            Map<String, Object> temp = new HashMap<>();
            // Score keys use course hole numbers, not indices. holes needs at least 18 entries,
            // and each nine's numbers must run consecutively from its first to its last entry.
            int startHole = holes.get(0).Hole;
            int endFrontHole = holes.get(8).Hole;
            int startBackHole = holes.get(9).Hole;
            int endBackHole = holes.get(17).Hole;

            // 前九
            for(int j = startHole ; j <= endFrontHole ; j++) {
                // getTotalAtPlayer sums every key containing "Hole", so Color keys must never
                // contain that word.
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
        // Returns true as soon as any card has 0 on this hole. A card lacking the field is logged
        // and skipped. An empty cardScore gives false.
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
        int startLocalHoleBack = 10;

        // 球場洞號
        int startHoleFont = holes.get(InitialHole).Hole;
        int startHoleBack = holes.get(9).Hole;

        // front
        for(int j = startLocalHoleFont ; j < 1 + 9 ; j++) {
            for (int i = 0 ; i < players.size() - 1; i++) {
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
            startHoleFont++;
        }


        // back
        for(int j = startLocalHoleBack ; j < 1 + 18 ; j++) {
            for (int i = 0 ; i < players.size() - 1; i++) {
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

        // Returns hole-number ranges in play order starting at InitialHole. With holes numbered 1
        // to 18 and InitialHole 3, it gives {4,9},{10,18},{1,3}. Ranges use hole numbers, so
        // numbers must ascend within each nine.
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
        end = holes.get(end1).Hole;

        hole1.put("start", start);
        hole1.put("end",end);
        temp.add(hole1);

        start = holes.get(start2).Hole;
        end = holes.get(end2).Hole;

        hole2.put("start", start);
        hole2.put("end",end);
        temp.add(hole2);

        // A start mid-nine leaves the start of that nine for a third segment. A start at index 0
        // or 9 covers everything in two.
        if (InitialHole != 0 && InitialHole != 9) {
            start = holes.get(start3).Hole;
            end = holes.get(InitialHole - 1).Hole;

            hole3.put("start", start);
            hole3.put("end",end);
            temp.add(hole3);
        }

        return temp;
    }


    private void sortWithHole() {
        Collections.sort(gameHole, Hole.SortIndexComparator);
    }


    /**
     * Returns 2 if any score is at least two under mode, 1 if the best is exactly one under, else
     * 0. Scores [4,3,5] with mode 5 give 2. Scores over mode never count, and an empty list gives
     * 0.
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

    private int checkUnderPar(ArrayList<Integer> arrayList, int mode) {
        for (int item : arrayList) {
            if (item < mode) {
                return 1;
            }
        }

        return 0;
    }


    /**
     * Returns 3 when any score is four or more over mode, else 0. A score of 8 with mode 4 gives
     * 3.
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
     * Sums the front-nine entries, adds the player's scoreLet except in play type 4, then scales
     * by (Score + 1) * 10. A total of 5 with Score 1 gives 100. A missing key fails on unboxing.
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

    public int getTotalAtPlayer(int value) {
        int total = 0;
        Map<String, Object> user = gameScore.get(value);

        for (Map.Entry<String, Object> item : user.entrySet()) {
            if(item.getKey().contains("Hole")){
                total += (int)item.getValue();
            }
        }

        // In play type 4 with GameType 1, scoreLet is added only for the first player of each
        // group. A player first in both groups gets it twice. Group1 and Group2 must not be empty.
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
            total += scoreLet.get(value).intValue();
        }

        return total * ((Score + 1) * 10);
    }


    /**
     * Among the players in compareIndex, picks the one with the lowest (isSuccess) or
     * second-lowest score on hole mode. Ties are settled by the hole played just before, recursing
     * until one player is left or the first played hole is reached.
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

            // targetArray keeps only the scores of players in compareIndex, still in player order,
            // before it is sorted.
            ArrayList<Integer> targetArray = (ArrayList<Integer>) allPlayerScore.clone();
            List<Integer> indices = IntStream.range(0, cardScore.size()).boxed().collect(Collectors.toList());
            Set<Integer> removeIndices = new HashSet<Integer>(compareIndex);
            indices.removeAll(removeIndices);
            Collections.reverse(indices);

            for (Integer i : indices) {
                // The int overload of remove drops by position, not by value; indices run in
                // descending order so each removal leaves the positions still to be removed
                // unchanged.
                targetArray.remove(i.intValue());
            }

            Collections.sort(targetArray);
            // At least two candidates are needed here. An IndexOutOfBoundsException is not in the
            // catch list and will reach the caller.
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
            int minHole = currentHole;
            // The first played hole has no earlier hole to break a tie. The lowest tied index wins
            // a lowest search and the second tied index wins a second-place search.
            if (minHole == mode) {
                if(resultIndexes.size() > 1) {
                    if(isSuccess) {
                        return resultIndexes.get(0).intValue();
                    }

                    return resultIndexes.get(1).intValue();
                }

                return resultIndexes.get(0).intValue();
            }


            // Walks the segments backwards to find the hole played just before mode, crossing
            // segment ends. With segments {4,9},{10,18},{1,3}, mode 10 gives 9 and mode 1 gives
            // 18.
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
                newCompareIndex.add(resultIndexes.get(i).intValue());
            }

            if(isSuccess) {
                return findHassanPlayerScoreIndex(minHole, cardScore, newCompareIndex, allLoops, true);
            }

            // In a second-place search, the lowest and second-lowest scores can differ. Then the
            // tied second-place players are settled as a lowest search on the earlier hole; if
            // they were equal, the second-place search goes on.
            return findHassanPlayerScoreIndex(minHole, cardScore, newCompareIndex, allLoops, scoreMin != scoreMin2);

        } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reflection failure is logged and 0 is returned, which is also a valid player index.
        return 0;
    }


    /**
     * findLowestPlayerScoreIndex
     * 找出某洞最小桿的分數
     **/
    private int findLowestPlayerScoreIndex(int mode, ArrayList<UserCardScore> cardScore, List<Integer> compareIndex, ArrayList<Map<String, Integer>> allLoops) {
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
            // A tie on the first played hole goes to the lowest tied index.
            if (minHole == mode) {
                return resultIndexes.get(0);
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
            for (int i = 0 ; i < allPlayerScore.size() ; i++) {
                if(compareIndex.contains(i)) {
                    if(allPlayerScore.get(i) >= temp) {
                        temp = allPlayerScore.get(i);
                    }
                }
            }

            // 找出有幾個相同分數的玩家
            ArrayList<Integer> resultIndexes = new ArrayList<Integer>();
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
                // A tie on the first played hole goes to the highest tied index.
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

            return findHeighestPlayerScoreIndex(minHole, cardScore, newCompareIndex, allLoops);

        } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Uses the first let found between the two players in either direction. The map always has
     * From and To set to 0. score1 and score2 are only present when this hole earns strokes, and
     * the receiving side, not From, gets the negative count.
     */
    private Map<String, Integer> checkGameLetPlayer1(int value1, int value2, int hole, ArrayList<Map<String, Integer>> lets, ArrayList<Integer> scoreArray) {
        Map<String, Integer> temp1 = new HashMap<>();
        temp1.put("From", 0);
        temp1.put("To" , 0);

        // 尋找兩人之間的讓桿資料
        Map<String, Integer> temp = new HashMap<>();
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

        if(temp.keySet().size() == 0) {
            return temp1;
        }

        // 非本地卡片時，將洞號換成洞序
        if(!IsLocalCard) {
            // scoreArray is indexed by play position, so a course hole number is turned into its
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
        int letTemp = item.get("Let").intValue();
        int fromItem = item.get("From").intValue();
        ArrayList<Integer> compareItems;

        int returnValue;

        // 依洞數判斷收緊
        if(hole < 10) {
            // 前九洞
            returnValue = (int)Math.ceil(letTemp / 2.0);
            // The let is split across the nines, front rounded up and back rounded down. A let of
            // 5 gives 3 and 2. A hole qualifies when its value is no larger than the n-th smallest
            // value of its own nine.
            compareItems = new ArrayList<Integer>(scoreArray.subList(0, 9));
        } else {
            // 後九洞
            returnValue = letTemp / 2;
            compareItems = new ArrayList<Integer>(scoreArray.subList(9, 18));
        }
        Collections.sort(compareItems);

        // 判斷紐片與成績
        returnValue = returnValue < 1 ? 1 : returnValue > 9 ? 9 : returnValue;
        if(scoreArray.get(hole - 1) <= compareItems.get(returnValue - 1)) {
            int total = 1;

            // && binds tighter than ||, so this is two separate tests: front nine with a let of 19
            // or more, and back nine with 20 or more. Either applies only on the hole holding the
            // smallest value of its nine.
            if(hole < 10 && compareItems.get(0) == scoreArray.get(hole - 1) && letTemp >= 19 || hole >= 10 && compareItems.get(0) == scoreArray.get(hole - 1) && letTemp >= 20) {
                // 有雙紐
                total = 2;
            }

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
        // Takes the largest let any player other than value2 gives to value1, then applies the
        // same nine-by-nine rule as checkGameLetPlayer1. Returns 0, -1 or -2.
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
        // Net let for one player: lets given subtract and lets received add. A player giving 3 and
        // receiving 2 gets -1. A null list gives 0.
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
}
