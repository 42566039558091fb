/*
 * Defines the integer codes 0 to 4 for game play types, plus an annotation that is retained only
 * in source and marks ints meant to hold one of these codes. getInt returns its argument
 * unchanged. Neither the annotation nor getInt checks the value at runtime.
 */
package com.galrifen.icaddie.item;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GamePlayType {

   //无类型
   public static final int GamePlayTypeNo2 = 0;

   // 斗地主
    public static final int GamePlayTypeFightLandlord = 1;

   // Vegas
    public static final int GamePlayTypeVegas = 2;

   // Match Play
    public static final int GamePlayTypeMatchPlay = 3;
  // Stroke Play
    public static final int GamePlayTypeStrokePlay = 4;




    @Retention(RetentionPolicy.SOURCE)
    public @interface GamePlayTypeInt{}

    @GamePlayTypeInt public int getInt(@GamePlayTypeInt int vaule)
    {

        return vaule;
    }


}
