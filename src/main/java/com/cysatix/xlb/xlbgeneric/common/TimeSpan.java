package com.cysatix.xlb.xlbgeneric.common;

import java.util.Date;

/**
 * @Description: 计算两个时间之间相距的天、小时、分钟和秒
 */
public class TimeSpan {

    /**
     * 参数 days
     */
    private double days;

    /**
     * 参数 hours
     */
    private double hours;

    /**
     * 参数 minutes
     */
    private double minutes;

    /**
     * 参数 seconds
     */
    private double seconds;

    /**
     * @param start start
     * @param end   end
     */
    public TimeSpan(DateTime start, DateTime end) {
        this(start.getDate(), end.getDate());
    }

    /**
     * @param start start
     * @param end   end
     */
    public TimeSpan(Date start, Date end) {
        // A negative span is allowed when end is before start. All four fields then come out
        // negative.
        long difference = end.getTime() - start.getTime();
        calculation(difference);
    }

    /**
     * @param difference difference
     */
    public TimeSpan(long difference) {
        calculation(difference);
    }

    /**
     * @param difference difference
     */
    private void calculation(long difference) {
        // 求出n天n小时n分钟n秒
        long day1 = 24 * 60 * 60 * 1000l;
        // Every term uses long division before it is stored, so each field holds a whole number.
        // Each field is what remains after the larger units. For example, 90061000 ms gives 1 day,
        // 1 hour, 1 minute and 1 second.
        days = (difference / day1);
        hours = ((difference / (60 * 60 * 1000l)) - days * 24);
        minutes = ((difference / (60 * 1000l)) - days * 24 * 60 - hours * 60);
        seconds = (difference / 1000l - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60);
    }

    /**
     * @return days days
     */
    public double getDays() {
        return days;
    }

    /**
     * @return hours hours
     */
    public double getHours() {
        return hours;
    }

    /**
     * @return minutes minutes
     */
    public double getMinutes() {
        return minutes;
    }

    /**
     * @return seconds seconds
     */
    public double getSeconds() {
        return seconds;
    }
}
