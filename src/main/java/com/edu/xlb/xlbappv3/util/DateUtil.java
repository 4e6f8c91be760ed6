/*
 * Computes dates in a Monday-based week. getMonday resets a date to midnight, steps back to Monday
 * and moves by -1, 0 or 1 weeks according to the weekFlag. The public helpers add a day offset, or
 * read month and weekday fields. Strings are parsed with the full pattern first and the date-only
 * pattern second, and lookups fall back to the current time when parsing fails.
 */
package com.edu.xlb.xlbappv3.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 课程表、食谱用的日期工具。一周从周一开始，周标志为 "上周"、"本周"、"下周"，
 * 返回的日期串格式为 "yyyy-MM-dd HH:mm:ss"（前 11 个字符是日期部分）
 */
public class DateUtil {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so index 0 is Sunday.
     */
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 本周第 dayOfWeek 天（0 为周一，6 为周日）的日期
     */
    public static String getSDateFromDayOfWeek(int dayOfWeek) {
        return getSDateFromDayOfWeek(dayOfWeek, "本周");
    }

    /**
     * weekFlag 所指那一周第 dayOfWeek 天的日期，例如今天是周三 2018-03-07，
     * (0, "下周") 得到 "2018-03-12 00:00:00"
     */
    public static String getSDateFromDayOfWeek(int dayOfWeek, String weekFlag) {
        return getSDateFromDayOfWeek(new Date(), dayOfWeek, weekFlag);
    }

    /**
     * 以 dateCreated（"yyyy-M-d HH:mm:ss"）所在周为本周，再按 weekFlag 前后移动；解析失败时以今天为准
     */
    public static String getSDateFromDayOfWeek(int dayOfWeek, String weekFlag, String dateCreated) {
        Date date = parse(dateCreated);
        // A null or unparseable dateCreated uses the current time instead.
        return getSDateFromDayOfWeek(date == null ? new Date() : date, dayOfWeek, weekFlag);
    }

    private static String getSDateFromDayOfWeek(Date date, int dayOfWeek, String weekFlag) {
        Calendar c = getMonday(date, weekFlag);
        // dayOfWeek is added without a range check: 7 lands on the next Monday, and negatives go
        // back into the previous week.
        c.add(Calendar.DAY_OF_MONTH, dayOfWeek);
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(c.getTime());
    }

    /**
     * date 所在周（按 weekFlag 移动后）的周一零点
     */
    private static Calendar getMonday(Date date, String weekFlag) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // DAY_OF_WEEK 1 是周日：周一退 0 天，周日退 6 天
        int sinceMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_MONTH, -sinceMonday + 7 * getWeekOffset(weekFlag));
        return c;
    }

    private static int getWeekOffset(String weekFlag) {
        if ("上周".equals(weekFlag)) {
            return -1;
        } else if ("下周".equals(weekFlag)) {
            return 1;
        }
        // Any other flag, including null, means the current week.
        return 0;
    }

    private static Date parse(String date) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            try {
                // Falls back to a date-only string, which gives midnight of that day.
                return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
            } catch (ParseException e1) {
                return null;
            }
        }
    }

    private static Calendar toCalendar(String date) {
        Date d = parse(date);
        // Unparseable input leaves the calendar at the current time, so the getters below then
        // describe today.
        Calendar c = Calendar.getInstance();
        if (d != null) {
            c.setTime(d);
        }
        return c;
    }

    /**
     * 日期串中的日（1-31）
     */
    public static int getMonthDay(String date) {
        return toCalendar(date).get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 日期串对应的中文星期，如 "周一"
     */
    public static String getWeekDay(String date) {
        return WEEK_DAYS[toCalendar(date).get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 今天按 weekFlag 前后移动一周后所在的月份，两位数，如 "03"
     */
    public static String getShowMonth(String weekFlag) {
        Calendar c = Calendar.getInstance();
        // Moves today itself by whole weeks, while getShowMonthFood reads the month of that week's
        // Monday. On a Sunday that is the first of a month, with no offset, this returns that
        // month and getShowMonthFood returns the previous one.
        c.add(Calendar.DAY_OF_MONTH, 7 * getWeekOffset(weekFlag));
        return String.format(Locale.CHINA, "%02d", c.get(Calendar.MONTH) + 1);
    }

    /**
     * weekFlag 所指那一周周一所在的月份，两位数，如 "03"
     */
    public static String getShowMonthFood(String weekFlag) {
        Calendar c = getMonday(new Date(), weekFlag);
        return String.format(Locale.CHINA, "%02d", c.get(Calendar.MONTH) + 1);
    }

    /**
     * 当前月份（1-12）
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 星期序号：周日 0，周一 1 … 周六 6；date 为 null 时取今天
     */
    public static int getWeekOfDateNum(Date date) {
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        // Calendar counts Sunday as 1, so subtracting 1 gives Sunday 0 through Saturday 6.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * "yyyy-MM-dd" 的星期序号：周一 1 … 周日 7
     */
    public static int getWeekOfDateYearMonthDay(String date) {
        int day = toCalendar(date).get(Calendar.DAY_OF_WEEK) - 1;
        // Maps Sunday's 0 to 7 so that Monday is 1; unparseable input gives today's number.
        return day == 0 ? 7 : day;
    }
}
