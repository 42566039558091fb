package com.galrifen.icaddie.item;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotations for game type : One vs All, Group, Each
 *     <- Game Type:
 *         0: 對個人
 *         1: 對團體
 *         2: 每人
 */
public class GameType {
    /**
     * Values match the table in the class comment; nothing rejects other integers.
     */
    public static final int GameTypeOneToAll = 0;
    public static final int GameTypeGroup = 1;
    public static final int GameTypeEach = 2;
    /* Annotation */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GameTypeInt {
    }

    /* Returns the given value as a @GameType constant */
    public @GameType.GameTypeInt
    int getInt(int x) {
        // Returns x unchanged, with no range check; the annotation has SOURCE retention and is
        // gone at run time.
        return x;
    }
}
