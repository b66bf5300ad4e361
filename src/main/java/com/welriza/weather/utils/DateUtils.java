package com.welriza.weather.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    // Now in epoch seconds, the unit the server's times use.
    public static long GetTime() {
        return System.currentTimeMillis() / 1000;
    }

    // Now in the given SimpleDateFormat pattern, e.g. "Hmm" gives 705 at 7:05.
    public static String format(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    // A stamp for file names, down to the millisecond.
    public static String formatTimeStr() {
        return format("yyyyMMddHHmmssSSS");
    }

    public static String formatDateAndTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }
}
