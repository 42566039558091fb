/*
 * Checks CommonUtilities against known geometry and dates: distance on the sphere in three units,
 * compass bearing, whether a point lies in a hole's rotated box, and how reservation times are
 * worded relative to today.
 */
package com.galrifen.libs;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommonUtilitiesTest {
    @Test
    public void distanceInEachUnit() {
        // One degree of latitude is about 111,195 m; one of longitude at 60° half that; across the antimeridian the short way.
        assertEquals(111195, CommonUtilities.CalDistance(25, 121, 26, 121, 3), 1);
        // Unit code 0 gives about 1.0936 times the metre figure, and code 2 gives a thousandth of
        // it.
        assertEquals(121604, CommonUtilities.CalDistance(25, 121, 26, 121, 0), 1);
        assertEquals(111.195, CommonUtilities.CalDistance(25, 121, 26, 121, 2), 0.001);
        assertEquals(55597, CommonUtilities.CalDistance(60, 10, 60, 11, 3), 1);
        // From 179.5 to -179.5 on the equator is one degree the short way, so it matches a degree
        // of latitude rather than 359 degrees.
        assertEquals(111195, CommonUtilities.CalDistance(0, 179.5, 0, -179.5, 3), 1);
    }

    @Test
    public void bearingClockwiseFromNorth() {
        // Bearings run clockwise in degrees. West reads 270 rather than -90, so no results are
        // negative.
        assertEquals(0, CommonUtilities.CalAngle(25, 121, 26, 121), 1e-9);
        assertEquals(90, CommonUtilities.CalAngle(0, 0, 0, 1), 1e-9);
        assertEquals(180, CommonUtilities.CalAngle(0, 0, -1, 0), 1e-9);
        assertEquals(270, CommonUtilities.CalAngle(0, 0, 0, -1), 1e-9);
        // A due-east target at 25° N gives a bearing just under 90. The path from the start curves
        // slightly poleward.
        assertEquals(89.79, CommonUtilities.CalAngle(25, 121, 25, 122), 0.01);
    }

    @Test
    public void fairwayHoldsItsOwnHoleOnly() {
        // Seeded hole 1 of 林口松園 東區: fairway corners LU/RD, Angle 353, Ratio 283.
        double[] h = {25.0834261, 121.3509491, 25.0855936, 121.3516256, 353, 283};
        assertTrue(contains(h, 25.0841764, 121.3513314));   // on the fairway
        assertTrue(contains(h, 25.085426, 121.351501));     // the green
        assertFalse(contains(h, 25.082302, 121.351077));    // the tee, short of the box
        assertFalse(contains(h, 25.0842748, 121.3521452));  // the fairway of hole 2
        // Corners cut to whole degrees hold nothing.
        assertFalse(contains(new double[]{25, 121, 25, 121, 353, 283}, 25.0841764, 121.3513314));
    }

    private static boolean contains(double[] h, double lat, double lng) {
        // Unpacks the six hole values in order: two corner points, then angle and ratio.
        return CommonUtilities.detectContains(h[0], h[1], h[2], h[3], h[4], h[5], lat, lng, 536, 480);
    }

    @Test
    public void reservationTimesUpToTomorrowReadTomorrowLaterOnesTheirDate() {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Seconds are left as they are now, and the result still drops them, reading the word for
        // tomorrow plus HH:mm.
        String tomorrow = LocalDateTime.now().plusDays(1).withHour(7).withMinute(30).format(f);
        assertEquals("明天 07:30", CommonUtilities.FormatDateString(tomorrow));
        String later = LocalDateTime.now().plusDays(3).withHour(7).withMinute(30).withSecond(0).format(f);
        // substring(0, 16) keeps "yyyy-MM-dd HH:mm". A date three days out is printed as its date
        // with the seconds cut.
        assertEquals(later.substring(0, 16), CommonUtilities.FormatDateString(later));
    }

    @Test
    public void reservationTimesOfTodayAndEarlierReadTheirDate() {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Day 0 is today and -1 is yesterday. Both print their date, with no word.
        for (int day : new int[]{0, -1}) {
            String t = LocalDateTime.now().plusDays(day).withHour(7).withMinute(30).withSecond(0).format(f);
            assertEquals(t.substring(0, 16), CommonUtilities.FormatDateString(t));
        }
    }
}
