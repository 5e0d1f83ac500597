/*
 * Formats timestamps as text with SimpleDateFormat in the device's default time zone and locale,
 * returning an empty string instead of throwing when formatting fails.
 */
package com.ralleren.gamebox.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatUtil {

    /**
     * 毫秒转成 yyyy.MM.dd 的格式
     *
     * @param millis 毫秒数
     * @return 格式化后的日期
     */
    public static String formatDateDots(long millis) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            // A new formatter is built per call because SimpleDateFormat keeps mutable state. MM
            // is the 1-based month, and every field is zero-padded.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
            return simpleDateFormat.format(calendar.getTime());
        }catch (Exception e){
            Log.e("dateFormate",e.getMessage());
        }
        return "";
    }

    /**
     * 时间格式化
     * @param format 格式
     */
    public static String formatDate(Date date, String format) {
        try {
            // An invalid pattern or a null date throws here, is logged, and the method yields "".
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            return dateFormat.format(date);
        } catch (Exception e) {
            Log.e("dateFormate", e.getMessage());
        }
        return "";
    }

}
