package com.galrifen.libs;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;

public class CommonUtilitiesTest {
    @Test
    public void reservationTimesUpToTomorrowReadTomorrowLaterOnesTheirDate() {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        String tomorrow = LocalDateTime.now().plusDays(1).withHour(7).withMinute(30).format(f);
        assertEquals("明天 07:30", CommonUtilities.FormatDateString(tomorrow));
        String later = LocalDateTime.now().plusDays(3).withHour(7).withMinute(30).withSecond(0).format(f);
        assertEquals(later.substring(0, 16), CommonUtilities.FormatDateString(later));
    }
}
