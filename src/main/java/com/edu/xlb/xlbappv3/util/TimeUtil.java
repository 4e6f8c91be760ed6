/*
 * Static helpers that convert date strings to epoch milliseconds, Date or Calendar, and format
 * dates and timestamps for display. Every call builds its own SimpleDateFormat, so no formatter is
 * shared between calls. Parsing happens in the device's default time zone, and most parsing
 * methods pass ParseException on to the caller. The long-timestamp methods treat a value with
 * exactly 10 decimal digits as seconds and any other value as milliseconds. getChatTime builds on
 * getHourAndMin and getTime(long) to produce relative day labels.
 */
package com.edu.xlb.xlbappv3.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

  /**
   * 获取时间戳
   * @param simpleDate
   * @return
   * @throws ParseException
   */
  public static long getStamp(String simpleDate) throws ParseException {
    // The input must match "yyyy-MM-dd HH:mm:ss", for example "2024-05-15 08:30:00"; the result is
    // milliseconds since the epoch.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    Date date = format.parse(simpleDate);
    return date.getTime();
  }

  public static long getStamp2(String simpleDate) throws ParseException {
    // Same as getStamp but with slashes; getTimeWithWeek(String) depends on this pattern.
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
    Date date = format.parse(simpleDate);
    return date.getTime();
  }

  public static long getDayStamp(String simpleDate) throws ParseException {
    // Without a time part the result is midnight at the start of that day.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    Date date = format.parse(simpleDate);
    return date.getTime();
  }

  /**
   * 输入一个Date，获取输出时间格式
   * @param date
   * @return
   */
  public static String getTime(Date date) {
    // Seconds are dropped; a Date at 08:30:45 gives "2024-05-15 08:30".
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    return format.format(date);
  }

  /**
   * 输入一个Calendar，获取输出时间格式
   * @param calendar
   * @return
   */
  public static String getTime(Calendar calendar) {
    return getTime(calendar.getTime());
  }

  public static String getTimeWithWeek(Date date){
    // With Locale.CHINA, EEEE yields the full weekday name, such as "星期三".
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm EEEE", Locale.CHINA);
    return format.format(date);
  }

  /**
   * 输入时间戳时间，获得当前的聊天界面时间格式：yy-MM-dd HH:mm格式显示
   * 10位的时间戳按秒处理，其余按毫秒处理
   * @param timestamp
   * @return
   */
  public static String getTime(long timestamp) {
    // No locale is given, so the device default locale applies.
    SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");//小写的mm表示的是分钟
    Date date = null;
    String temptime = String.valueOf(timestamp);
    // A seconds value such as 1700000000 has 10 digits and is scaled by 1000; a 13-digit
    // millisecond value is used as is.
    if(temptime.length() == 10){
      date = new Date(timestamp * 1000);
    }else{
      date = new Date(timestamp);
    }
    return sdf.format(date);
  }

  /**
   * 输入时间戳，返回小时分钟
   * @param timestamp
   * @return
   */
  public static String getHourAndMin(long timestamp){
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");//小写的mm表示的是分钟
    Date date = null;
    String temptime = String.valueOf(timestamp);
    if(temptime.length() == 10){
      date = new Date(timestamp * 1000);
    }else{
      date = new Date(timestamp);
    }
    return sdf.format(date);
  }

  /**
   * 输入时间戳返回样式为：今天 10:30，昨天 12:05
   * @param timestamp  时间戳
   * @return 聊天界面的时间
   */
  public static String getChatTime(long timestamp){
    String result = "";
    String temptime = String.valueOf(timestamp);
    // Because whole date numbers are subtracted, 1 June against 31 May gives 70 and takes the
    // default branch. A future timestamp gives a negative number and takes it too.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    Date today = new Date(System.currentTimeMillis());
    Date otherDay = null;
    if(temptime.length() == 10){
      otherDay = new Date(timestamp * 1000);
    }else{
      otherDay = new Date(timestamp);
    }

    // The yyyyMMdd date numbers are compared. For example, 20240515 − 20240514 = 1 gives "昨天".
    // Any result other than 0, 1 or 2 falls back to the full yy-MM-dd HH:mm form.
    int temp = Integer.parseInt(sdf.format(today))
        - Integer.parseInt(sdf.format(otherDay));

    switch (temp) {
      case 0:
        result = "今天 " + getHourAndMin(timestamp);
        break;
      case 1:
        result = "昨天 " + getHourAndMin(timestamp);
        break;
      case 2:
        result = "前天 " + getHourAndMin(timestamp);
        break;
      default:
        result = getTime(timestamp);
        break;
    }
    return result;
  }

  public static String getTimeWithWeek(Calendar calendar){
    return getTimeWithWeek(calendar.getTime());
  }

  public static String getTimeWithWeek(String time) throws ParseException {
    return getTimeWithWeek(new Date(TimeUtil.getStamp2(time)));
  }

  public static String getWeek(String strDate){
    // The result always starts with a space, as in " 周三".
    String Week = " 周";
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    Calendar c = Calendar.getInstance();
    try {
      c.setTime(format.parse(strDate));
    } catch (ParseException e) {
      // After a parse failure the Calendar still holds the current time, so today's weekday is
      // returned.
      e.printStackTrace();
    }
    // DAY_OF_WEEK is always one of the seven cases, so a suffix is always appended.
    switch (c.get(Calendar.DAY_OF_WEEK)) {
      case Calendar.MONDAY:
        Week += "一";
        break;
      case Calendar.TUESDAY:
        Week += "二";
        break;
      case Calendar.WEDNESDAY:
        Week += "三";
        break;
      case Calendar.THURSDAY:
        Week += "四";
        break;
      case Calendar.FRIDAY:
        Week += "五";
        break;
      case Calendar.SATURDAY:
        Week += "六";
        break;
      case Calendar.SUNDAY:
        Week += "日";
        break;
    }
    return Week;
  }

  /**
   * 将毫秒转换为时分秒
   *
   * @param millisecond 毫秒
   * @return 时分秒
   */
  public static String parseHms(long millisecond){
    // For 3725000 ms: 3725 s, hour 1, min (3725−3600)/60 = 2, sec 3725−3600−120 = 5, giving
    // "1:02:05". Below an hour the hour part is left out, so 65000 ms gives "01:05".
    long second = millisecond / 1000;
    long hour = second / (60 * 60);
    long min = (second - (3600 * hour)) / 60;
    long sec = second - (60 * 60 * hour + 60 * min);

    return (hour == 0 ? "" : hour + ":") + (min > 9 ? min : "0" + min) + ":" + (sec > 9 ? sec : "0" + sec);
  }
  

  /** 获取上个月的第一天
   * @return 上个月第一天
   */
  public static Calendar getFirstDayOfLastMonth(){
    Calendar calendar = Calendar.getInstance();
    // The month is moved back first and then the day is set to 1, so clamping (31 March to 29
    // February) cannot matter. The time of day is kept.
    calendar.add(Calendar.MONTH, -1);
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    return calendar;
  }

  /** 获取下个月的最后一天
   * @return 下个月的最后一天
   */
  public static Calendar getLastDayOfNextMonth(){
    Calendar calendar = Calendar.getInstance();
    // Moving to day 1 before adding months avoids clamping. From 31 January: 1 January, then 1
    // March, then one day back gives the last day of February.
    calendar.set(Calendar.DAY_OF_MONTH, 1); //设置日期为当前月的第一天
    calendar.add(Calendar.MONTH, 1 + 1); //增加两个月之后的日期
    calendar.add(Calendar.DAY_OF_MONTH, -1);  //减少一天日期
    return calendar;
  }

  /** 输入天时间，获取日历型
   * @param day 时间
   * @return 时间对应日历
   * @throws ParseException 解析异常
   */
  public static Calendar getDayCalendar(String day) throws ParseException {
    // The resulting Calendar is set to midnight of the given day in the default time zone.
    long stamp = getDayStamp(day);
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(stamp);
    return calendar;
  }
}
