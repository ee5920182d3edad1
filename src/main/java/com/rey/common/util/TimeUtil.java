package com.rey.common.util;

import java.util.Calendar;

public class TimeUtil {

    /**
     * True when both times fall on the same calendar day in the default time zone. For example,
     * 23:59 and 00:01 of the next day are different days.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(time1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(time2);

        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }
}
