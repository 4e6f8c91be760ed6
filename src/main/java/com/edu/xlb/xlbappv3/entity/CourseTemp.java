/*
 * Serializable holder of display strings: five Tv_course fields, plus am and pm pairs of Title and
 * TimeSpan values. Every value is a String stored and returned unchanged, so formatting and
 * parsing are left to the code that fills and reads it.
 */
package com.edu.xlb.xlbappv3.entity;

import java.io.Serializable;

/*
* 课程订单（日期）-模板类
* */
public class CourseTemp implements Serializable {
    private String Tv_course;
    private String Tv_course_times;
    private String Tv_course_teacher;
    private String Tv_course_room;
    private String Tv_course_list;
    /**
     * The am and pm fields are independent pairs: setting Title_am or TimeSpan_am never touches
     * the pm counterparts, and any field left unset reads back as null.
     */
    private String Title_am;
    private String Title_pm;
    private String TimeSpan_am;
    private String TimeSpan_pm;
    /**
     * Each accessor reads or writes one field directly with no validation, so null and empty
     * strings are kept exactly as given.
     */
    public String getTv_course() {
        return Tv_course;
    }

    public void setTv_course(String tv_course) {
        Tv_course = tv_course;
    }

    public String getTv_course_times() {
        return Tv_course_times;
    }

    public void setTv_course_times(String tv_course_times) {
        Tv_course_times = tv_course_times;
    }

    public String getTv_course_teacher() {
        return Tv_course_teacher;
    }

    public void setTv_course_teacher(String tv_course_teacher) {
        Tv_course_teacher = tv_course_teacher;
    }

    public String getTv_course_room() {
        return Tv_course_room;
    }

    public void setTv_course_room(String tv_course_room) {
        Tv_course_room = tv_course_room;
    }
    public String getTv_course_list() {
        return Tv_course_list;
    }

    public void setTv_course_list(String tv_course_list) {
        Tv_course_list = tv_course_list;
    }

    public String getTitle_am() {
        return Title_am;
    }

    public String getTitle_pm() {
        return Title_pm;
    }

    public void setTitle_am(String title_am) {
        Title_am = title_am;
    }

    public void setTitle_pm(String title_pm) {
        Title_pm = title_pm;
    }

    public String getTimeSpan_am() {
        return TimeSpan_am;
    }

    public String getTimeSpan_pm() {
        return TimeSpan_pm;
    }

    public void setTimeSpan_am(String timeSpan_am) {
        TimeSpan_am = timeSpan_am;
    }

    public void setTimeSpan_pm(String timeSpan_pm) {
        TimeSpan_pm = timeSpan_pm;
    }

}
