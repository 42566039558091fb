/*
 * Pairs a calendar date, split into year, month and day, with a handicap value.
 */
package com.galrifen.icaddie.item;

public class HdcpScore {
    public int Year;
    public int Month;
    public int Day;
    public float Handicap;

    public HdcpScore(int y, int m, int d, float h) {
        Year = y;
        Month = m;
        Day = d;
        Handicap = h;
    }
}
