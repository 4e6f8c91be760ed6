/*
 * Holds the action strings for Intent broadcasts across the app, so senders and receivers can
 * match on a shared constant rather than retyping literals. Most values carry the package prefix.
 * A few, such as the alarm and notification actions, are bare words, and receivers must register
 * exactly the strings written here. Two constants share one value, which matters for anyone
 * filtering on them.
 */
package com.edu.xlb.xlbappv3.util;

public class BroadcastType {
    public final static String ALBUM = "com.edu.xlb.xlbappv3.ALBUM";
    public final static String CLEARMSG = "com.edu.xlb.xlbappv3.CLEARMSG";
    public final static String NEWMESSAGE = "com.edu.xlb.xlbappv3.NEWMESSAGE";
    public final static String BUSGPS = "com.edu.xlb.xlbappv3.BUSGPS";
    public final static String BUSSTATUS = "com.edu.xlb.xlbappv3.BUSSTATUS";
    public final static String ATTEN = "com.edu.xlb.xlbappv3.ATTEN";
    public final static String CHANGEROSTERS = "com.edu.xlb.xlbappv3.CHANGEROSTERS";
    public final static String BUSSTU = "com.edu.xlb.xlbappv3.BUSSTU";
    public final static String SAVECHILDRENWORKS = "com.edu.xlb.xlbappv3.savechilderworks";
    public final static String SHOWLINE="com.edu.xlb.xlbappv3.SHOWLINE";
    public final static String HIDELINE="com.edu.xlb.xlbappv3.HIDELINE";
    public final static String CHILDRENWORKSFAVOUR="com.edu.xlb.xlbappv3.childrenworksfavour";
    public final static String CLASSSTAR="com.edu.xlb.xlbappv3.classstar";
    public final static String SAVECLASSSTAR="com.edu.xlb.xlbappv3.saveclassstar";
    public final static String CHANGERADIO="com.edu.xlb.xlbappv3.changeradio";
    public final static String CHANGETEACHERINFO="com.edu.xlb.xlbappv3.changeteacherinfo";
    public final static String DELETEPHOTOALBUM="com.edu.xlb.xlbappv3.deletephototalbum";
    public final static String NOTIFYCLICK="com.edu.xlb.xlbappv3.notifyclick";
    public final static String ACTIVATE="com.edu.xlb.xlbappv3.activate";
    /**
     * Unlike most actions here this one has no package prefix, so a receiver must register the
     * bare string.
     */
    public final static String REFRESH_ADJUST_COURSE="refresh_adjust_course";
    public static final String REFRESH_HOMEWORK = "com.edu.xlb.xlbappv3.refresh_homework";

    //广播action
    public static final String SET_ALARM_CLOCK = "set_alarm_clock";
    /**
     * Together with SET_ALARM_CLOCK, a bare action string marking alarm set and close broadcasts.
     */
    public static final String CLOSE_ALARM_CLOCK = "close_alarm_clock";


    //notification notifyUIchange
    public static final String MIDDLE_AND_PRIMARY_SCHOOL_HOMEPAGE = "middle_and_primary_school_homepage";
    /**
     * Has the same value as NEWS_UPDATE, so a receiver registered for either constant also gets
     * broadcasts sent with the other.
     */
    public static final String NOTIFICATION_UPDATE = "news_update";
    public static final String NEWS_UPDATE = "news_update";
    public static final String COLLECTION = "collection";
    public static final String READ_CHECK = "read_check";
    public static final String NOTICE_STATE = "notice_state";

    //广播 Action,课程表上一周 下一周
    public static final  String COURSE_LAST_WEEK = "com.edu.xlb.xlbappv3.last_week";
    /**
     * Along with COURSE_LAST_WEEK and COURSE_THIS_WEEK, one action per week-switching step on the
     * course timetable.
     */
    public static final  String COURSE_NEXT_WEEK = "com.edu.xlb.xlbappv3.next_week";
    public static final  String COURSE_THIS_WEEK = "com.edu.xlb.xlbappv3.this_week";
}
