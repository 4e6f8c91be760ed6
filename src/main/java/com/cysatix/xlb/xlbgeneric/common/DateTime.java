/*
 * Wraps one mutable Calendar instant that starts at the current time or at a given millisecond
 * timestamp. Day offsets change that instant in place, and each format call then renders it with
 * the device's default locale. The static helpers build a fresh instance for the current time and
 * format it right away.
 */
package com.cysatix.xlb.xlbgeneric.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间，标准日期格式 "yyyy-MM-dd"，标准日期时间格式 "yyyy-MM-dd HH:mm:ss"
 */
public class DateTime {

    /**
     * Each instance owns its own Calendar, so shifting one DateTime never moves another.
     */
    private final Calendar calendar = Calendar.getInstance();

    /**
     * 当前时间
     */
    public DateTime() {
        this(System.currentTimeMillis());
    }

    /**
     * @param millis 毫秒时间戳
     */
    public DateTime(long millis) {
        calendar.setTimeInMillis(millis);
    }

    public static String getStandardNowDate() {
        return new DateTime().getStandardDate();
    }

    public static String getStandardNowDateTime() {
        return new DateTime().format("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 加减天数，可为负
     */
    public void addDayOfMonth(int days) {
        // Calendar.add rolls across month and year boundaries, so adding -1 on the first day of a
        // month gives the last day of the month before.
        calendar.add(Calendar.DAY_OF_MONTH, days);
    }

    public String format(String pattern) {
        // A new formatter is built on every call, so no formatter state is shared between calls or
        // instances.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(getDate());
    }

    public Date getDate() {
        return calendar.getTime();
    }

    public String getStandardDate() {
        return format("yyyy-MM-dd");
    }
}
