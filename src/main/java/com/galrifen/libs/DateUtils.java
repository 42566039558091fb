/*
 * Returns the current time as "HH:mm" or the current date as "yyyy-MM-dd" in the device's default
 * time zone, formatted with the Taiwan locale through the two public pattern constants.
 */
package com.galrifen.libs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {
    public static final String Date_FORMAT_NOW = "yyyy-MM-dd";
    public static final String Time_FORMAT_NOW = "HH:mm";

    public static String currentTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(Time_FORMAT_NOW,Locale.TAIWAN);
        return sdf.format(cal.getTime());
    }
    public static String currentDate() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(Date_FORMAT_NOW,Locale.TAIWAN);
        return sdf.format(cal.getTime());
    }
}
