/*
 * Turns an epoch-millisecond timestamp into a short Chinese relative label such as "3天前", measured
 * against the current clock.
 */
package com.ralleren.gamebox.util;

import java.util.Calendar;
import java.util.Date;

public class RelativeTimeUtil {
    /**
     * 毫秒数转日期
     */
    public static Date toDate(long millis) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.getTime();
    }

    // 毫秒数转相对时间
    public static String toRelativeTime(long time) {

        long now = Calendar.getInstance().getTimeInMillis();
        Date date = toDate(time);
        if (date == null) {
            return null;
        }

        // This is whole seconds elapsed. Each branch uses a strict greater-than and truncates, so
        // 7200 seconds gives "2小时前", while exactly 3600 falls through to "60分前". A year counts as
        // 365 days.
        long diff = (now - date.getTime()) / 1000;

        if (diff > 3600 * 24 * 365) {
            return (int) (diff / (3600 * 24 * 365)) + "年前";
        } else if (diff > 3600 * 24) {
            return (int) (diff / (3600 * 24)) + "天前";
        } else if (diff > 3600) {
            return (int) (diff / 3600) + "小时前";
        } else if (diff > 60) {
            return (int) (diff / 60) + "分前";
        } else if (diff > 1) {
            return diff + "秒前";
        } else {
            // Differences of one second or less, including future timestamps whose diff is
            // negative, all read "1秒前".
            return "1秒前";
        }

    }
}
