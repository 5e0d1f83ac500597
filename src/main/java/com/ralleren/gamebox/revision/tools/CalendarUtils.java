/*
 * Tells whether two epoch-millisecond instants fall in the same calendar week, using the default
 * Calendar's locale and time zone. It compares the week number together with a week-based year
 * that weekYear corrects around New Year.
 */
package com.ralleren.gamebox.revision.tools;

import java.util.Calendar;

public class CalendarUtils {

    public static boolean isSameWeek(long a, long b) {
        Calendar calendarA = Calendar.getInstance();
        calendarA.setTimeInMillis(a);
        int aYear = weekYear(calendarA);
        int aWeek = calendarA.get(Calendar.WEEK_OF_YEAR);

        Calendar calendarB = Calendar.getInstance();
        calendarB.setTimeInMillis(b);
        int bYear = weekYear(calendarB);
        int bWeek = calendarB.get(Calendar.WEEK_OF_YEAR);

        return aYear == bYear && aWeek == bWeek;
    }

    private static int weekYear(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        int month = calendar.get(Calendar.MONTH);
        // Early-January days still counted in the previous year's last week belong to that year,
        // and late-December days counted as week 1 belong to the next. For example, a December 31
        // in week 1 and a January 2 in week 1 both give the next year, so they match.
        if (month == Calendar.JANUARY && week > 50) {
            return year - 1;
        }
        if (month == Calendar.DECEMBER && week == 1) {
            return year + 1;
        }
        return year;
    }

}
