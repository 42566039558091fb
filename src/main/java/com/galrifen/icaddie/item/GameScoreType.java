/*
 * Defines the integer codes 0 to 3 for score types, with an annotation kept only in source for
 * marking ints that hold them. getInt returns its argument unchanged and performs no check at
 * runtime.
 */
package com.galrifen.icaddie.item;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GameScoreType {
    public static final int equle = 0;
    public static final int under1 = 1;
    public static final int under2 = 2;
    public static final int above4 = 3;


    @Retention(RetentionPolicy.SOURCE)
    public @interface GameScoreTypeInt {
    }

    @GameScoreType.GameScoreTypeInt
    public int getInt(@GameScoreTypeInt int vaule) {

        return vaule;
    }
}
