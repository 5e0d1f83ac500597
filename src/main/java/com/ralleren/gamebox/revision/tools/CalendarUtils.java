package com.ralleren.gamebox.revision.tools;

import java.util.Calendar;

public class CalendarUtils {

    /**
     * Uses the default time zone and locale week rules; both the year and the week number must
     * match.
     */
    public static boolean isSameWeek(long a, long b) {
        Calendar calendarA = Calendar.getInstance();
        calendarA.setTimeInMillis(a);
        int aYear = calendarA.get(Calendar.YEAR);
        int aWeek = calendarA.get(Calendar.WEEK_OF_YEAR);

        Calendar calendarB = Calendar.getInstance();
        calendarB.setTimeInMillis(b);
        int bYear = calendarB.get(Calendar.YEAR);
        int bWeek = calendarB.get(Calendar.WEEK_OF_YEAR);

        return aYear == bYear && aWeek == bWeek;
    }

}
