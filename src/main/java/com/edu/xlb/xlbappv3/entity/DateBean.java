/*
 * Holds the header of one course table week: a month label and a list of day entries, each with a
 * day label, a week-day label and a today flag. Unlike the read-only beans, every field here has a
 * setter, so the header can be filled field by field in code and changed after creation.
 */
package com.edu.xlb.xlbappv3.entity;

import java.util.List;

/** The month and the seven days shown above a week of the course table. */
public class DateBean {
    private String month;
    private List<WeekDay> weekdays;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public List<WeekDay> getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(List<WeekDay> weekdays) {
        this.weekdays = weekdays;
    }

    public static class WeekDay {
        private String day;
        private String weekDay;
        /**
         * More than one day may be flagged as today; nothing here keeps the flag unique.
         */
        private boolean today;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getWeekDay() {
            return weekDay;
        }

        public void setWeekDay(String weekDay) {
            this.weekDay = weekDay;
        }

        public boolean isToday() {
            return today;
        }

        public void setToday(boolean today) {
            this.today = today;
        }
    }
}
