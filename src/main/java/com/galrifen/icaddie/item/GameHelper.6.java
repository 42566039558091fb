package com.galrifen.icaddie.item;

import android.graphics.Color;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Per-hole scoring for three match formats; players, cardScore, gameScore and scoreLet are indexed
 * by the same player position.
 */
public class GameHelper {
    public ArrayList<Map<String,String>> players;
    public ArrayList<UserCardScore> cardScore;
    public Boolean IsLocalCard;
    public ArrayList<Map<String,Object>> gameScore;
    public ArrayList<Integer> scoreLet;
    public int GroupLet;
    public ArrayList<Integer> Group1;
    public ArrayList<Integer> Group2;
    // 數洞賽
    public  void processGame5Score1(){
        // Each loop entry gives an inclusive "start".."end" hole range.
        ArrayList<Map<String,Integer>> loopArray=getLoopArray();
        // IsLocalCard is a Boolean, so it must not be null here or unboxing throws.
        if (IsLocalCard) {
            // 已有在場球友,刷新成績清單
            refreshLocalCard();	// 刷新成績清單
        }
        // 刷新lets
        scoreLet.clear();
        // scoreLet is rebuilt on every call with exactly one entry per player, in player order.
        for(int k=0;k<players.size();k++) {
            // 球友進場扣桿數
            scoreLet.add(getLetTotal(k));
        }
        for(int i=0;i<loopArray.size();i++) {
            Map<String, Integer> loopMap = loopArray.get(i);
            int _begin = loopMap.get("start");
            int _end = loopMap.get("end");
            for (int j = _begin; j <= _end; j++) {
                // Returning here also skips sortWithHole, so later holes and the ranking are left
                // untouched.
                if(checkIsZero(j)){
                    return;
                };
                int a = 0;
                int b = 0;
                try {
                    // 兩兩比較每位球友的該洞成績
                    for (int k = 0; k <= players.size() - 2; k++) {
                        int c = k + 1;
                        // Visits each unordered pair once; for 4 players that is 6 comparisons per
                        // hole.
                        for (int h = c; h <= players.size() - 1; h++) {
                            a = 0;
                            b = 0;
                            UserCardScore UCS = cardScore.get(k);
                            Class<?> cs = UCS.getClass();
                            // getDeclaredField finds only fields declared on the runtime class
                            // itself, not inherited ones.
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
                                // Zero-sum transfer that adds to the existing value: strokes 4 vs
                                // 6 give the 4-stroke player +2 and the other -2.
                                gameScore.get(min).put(String.format("Hole%d", j), scoremin + mi);
                                gameScore.get(max).put(String.format("Hole%d", j), scoremax - mi);
                            }//end of else
                        }//end of h loop
                    }//end of k loop
                } catch (NoSuchFieldException e) {
                    // A reflection failure skips only the rest of this hole; pairs already applied
                    // for the hole keep their changes.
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
        ArrayList<Map<String,Integer>> loopArray=getLoopArray();
        if (IsLocalCard) {
            // 已有在場球友,刷新成績清單
            refreshLocalCard();	// 刷新成績清單
        }
        // Only the first Group1 player competes here, against every Group2 player; Group1 must not
        // be empty.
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

                        // The Group1 player is colored on every hole, even when all comparisons
                        // tie.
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
                                // max is a player index, not a score; max2 is the player with more
                                // strokes.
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
        ArrayList<Map<String,Integer>> loopArray=getLoopArray();
        if (IsLocalCard) {
            // 已有在場球友,刷新成績清單
            refreshLocalCard();	// 刷新成績清單
        }

        scoreLet.clear();
        for(int k=0;k<players.size();k++){
            final int index=k;
            //判斷Group1內是否有這個index
            if(Group1.stream().filter(x->x==index).collect(Collectors.toList()).size()>0){
                // Group1 members get the negated GroupLet and everyone else gets GroupLet, e.g.
                // GroupLet 2 gives -2 and +2.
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
                    // Totals restart for each hole.
                    A=0;
                    B=0;
                    // A組成績加總, 球友顏色
                    for (int i2 : Group1) {
                        // Every member of both groups is colored before any total is compared, so
                        // a reflection failure can leave a hole partly colored.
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
                    if (A == B) {
                        //成績相同
                        continue;
                    }//end of A=B
                    else{
                        //A,B桿數差
                        int ab=Math.abs(A - B);
                        // Only the first player of each group carries the team result, so both
                        // groups must be non-empty when totals differ.
                        int I1=Group1.get(0);
                        int I2=Group2.get(0);
                        int poin1=(int) gameScore.get(I1).get(String.format("Hole%d", j));
                        int poin2=(int) gameScore.get(I2).get(String.format("Hole%d", j));
                        // Team strokes 9 vs 12 give ab 3: Group1's first player gets +3 and
                        // Group2's first player gets -3.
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
