/*
 * Shows a teacher's weekly course schedule loaded from the server and, when asked, schedules or
 * cancels a reminder alarm for each course. onCreate registers a broadcast receiver, sets up the
 * title bar and calls initData, which reads the stored user's school and user IDs and today's date
 * and then calls onRefresh to send the request with this activity as callback. onSuccess turns the
 * response into a header row plus one row per time node for the adapter. After a set or close
 * broadcast, isClock and the stored intent make onSuccess also pass the loaded schedule to
 * alarmClock.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.TeachAlterAdapter;
import com.edu.xlb.xlbappv3.entity.CoursePMBean;
import com.edu.xlb.xlbappv3.entity.DateBean;
import com.edu.xlb.xlbappv3.entity.MultipleItemCoursePM;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.receiver.AlarmReceiver;
import com.edu.xlb.xlbappv3.util.DateUtil;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.L;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.SwipeRefreshHelper;
import com.edu.xlb.xlbappv3.util.TimeUtil;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 教学安排
 */
public class TeachRemindAct extends BaseActivity implements Callback.CommonCallback<String>, SwipeRefreshLayout
      .OnRefreshListener {

   @InjectView(R.id.back_iv)
   ImageButton back;
   @InjectView(R.id.title_tv)
   TextView title;
   @InjectView(R.id.none)
   TextView none;
   @InjectView(R.id.teach_alter_recy)
   RecyclerView teachAlterRecy;
   @InjectView(R.id.swipeLayout)
   SwipeRefreshLayout swipeLayout;
   @InjectView(R.id.rightTv)
   TextView set;
   private String weekFlag = "本周";
   private int thisMonth;
   /**
    * This is the day of the month in GMT+8, and turnToMultiItmeBean compares it with each column's
    * day number to flag the current column.
    */
   private int today;
   private String showMonth;
   private TeachAlterAdapter coursePMAdapter;
   private AlarmManager alarmManager;
   /**
    * Rebuilt on each alarmClock call from the time nodes that have at least one course, so empty
    * nodes are left out.
    */
   private List<List<CoursePMBean.TimeNodesBean.CoursesBean>> courseGroups = new ArrayList<>();
   private int schoolId;
   private int userId;
   /**
    * Set by the receiver and never cleared here, so after the first broadcast every later
    * successful load reapplies the last stored action.
    */
   private boolean isClock;
   private Intent intent;

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_teach_alter);
      ButterKnife.inject(this);

      /*闹钟广播接收*/
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("set_alarm_clock");
      intentFilter.addAction("close_alarm_clock");
      // The receiver field is already assigned when onCreate runs, because field initialisers
      // execute at construction. It is unregistered in onDestroy.
      registerReceiver(receiver, intentFilter);

      back.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            finish();
         }
      });
      title.setText(getString(R.string.teach_remind));
      set.setVisibility(View.VISIBLE);
      set.setText(getString(R.string.set));
      set.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            startActivity(new Intent(TeachRemindAct.this, TeachRemindSetAct.class));
         }
      });

      alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

      initData();
   }

   private BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
         // Alarms are handled only after the reload finishes: onSuccess checks isClock and passes
         // the stored intent on, so the intent is kept here and not used directly.
         isClock = true;
         onRefresh();
         TeachRemindAct.this.intent = intent;
      }
   };

   /**
    * Collects the courses of every time node, then, depending on the intent's action, for each
    * course either sets a start reminder 10 minutes before class and an end reminder 5 minutes
    * before its end, or cancels both. Alarms are keyed by request code, so repeated calls update
    * the same pair of alarms for a course.
    */
   private void alarmClock(Intent intent, CoursePMBean coursPmList) {
      long tick = System.currentTimeMillis();
      List<CoursePMBean.TimeNodesBean> timeNodes = coursPmList.getTimeNodes();
      if (courseGroups.size() != 0) {
         courseGroups.clear();
      }

      for (int i = 0; i < timeNodes.size(); i++) {
         if (timeNodes.get(i).getCourses().size() != 0) {
            List<CoursePMBean.TimeNodesBean.CoursesBean> courses = timeNodes.get(i).getCourses();
            courseGroups.add(courses);
         }
      }
      /*开始闹钟*/
      for (int i = 0; i < courseGroups.size(); i++) {
         for (int j = 0; j < courseGroups.get(i).size(); j++) {
            // Each course uses its ID as the request code of the start alarm and the bitwise
            // complement of the ID for the end alarm. For example, ID 12 uses 12 and -13.
            // Cancelling depends on these same codes.
            int sid = courseGroups.get(i).get(j).getID();
            int eid = ~sid;
            String courseName = courseGroups.get(i).get(j).getCourseName();
            String className = courseGroups.get(i).get(j).getClassName();//班级名称
            if (intent.getAction().equals("set_alarm_clock")) {
               try {
                  String ymd = courseGroups.get(i).get(j).getDayDate();
                  String shm = courseGroups.get(i).get(j).getStartTime() + ":00";
                  // The date, the start time and ":00" form a full timestamp, and 600 000 ms is 10
                  // minutes, so a start time of 08:00 gives an alarm at 07:50:00.
                  long stamps = Long.parseLong(TimeUtil
                        .getStamp(ymd + " " + shm) + "") - (600 * 1000);//一节课前10分钟
                  long ss = stamps - tick;

                  // The delay is turned into whole seconds only to test whether the reminder time
                  // is still ahead. With tick at 07:45:00 and stamps at 07:50:00, ss is 300 000
                  // and s is 300, so the alarm is set. Integer division turns a time under one
                  // second in the past into 0, which is still scheduled.
                  int s = Long.valueOf(ss).intValue() / 1000;//约s秒后上课
                  if (s >= 0) {
                     Intent ins = new Intent(TeachRemindAct.this, AlarmReceiver.class)
                           .putExtra("alarmsID", sid)
                           .putExtra("courses", courseName)
                           .putExtra("className", className)
                           .putExtra("stamps", stamps);
                     // FLAG_UPDATE_CURRENT replaces the extras of an existing matching
                     // PendingIntent with this request code.
                     PendingIntent ps = PendingIntent.getBroadcast(this, sid, ins, PendingIntent.FLAG_UPDATE_CURRENT);
                     // From API 19 on, set() may defer an alarm, so setExact keeps the reminder on
                     // time there.
                     if (Build.VERSION.SDK_INT >= 19) {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, stamps, ps);
                        L.e("Remind-ACK", className + " " + courseName + "上课："+ ymd + " " + shm);
                     } else {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, stamps, ps);
                        L.e("Remind-ACK", className + " " + courseName + "上课："+ ymd + " " + shm);
                     }
                     /*下课前5提醒*/
                     String ehm = courseGroups.get(i).get(j).getEndTime() + ":00";
                     // 5 * 60 * 1000 ms puts the end reminder 5 minutes before the end time, for
                     // example 08:40:00 for an end time of 08:45.
                     long stampe = Long.parseLong(TimeUtil
                           .getStamp(ymd + " " + ehm) + "") - (5 * 60 * 1000);
                     long finish = stampe - tick;
                     int e = Long.valueOf(finish).intValue() / 1000;
                     if (e >= 0) {
                        Intent ine = new Intent(TeachRemindAct.this, AlarmReceiver.class)
                              .putExtra("alarmeID", eid)
                              .putExtra("courses", courseName)
                              .putExtra("className", className)
                              .putExtra("stampe", stampe);
                        PendingIntent pe = PendingIntent.getBroadcast(this, eid, ine, PendingIntent.FLAG_UPDATE_CURRENT);
                        if (Build.VERSION.SDK_INT >= 19) {
                           alarmManager.setExact(AlarmManager.RTC_WAKEUP, stampe, pe);
                           L.e("Remind-ACK", className + " " + courseName + "下课："+ ymd + " " + ehm);
                        } else {
                           alarmManager.set(AlarmManager.RTC_WAKEUP, stampe, pe);
                           L.e("Remind-ACK", className + " " + courseName + "下课："+ ymd + " " + ehm);
                        }

                     }

                  }
               } catch (ParseException e) {
                  e.printStackTrace();
               }
            } else if (intent.getAction().equals("close_alarm_clock")) {
               // PendingIntent matching ignores extras, so a bare intent for AlarmReceiver with
               // the same request code finds the alarm set above. Both sid and ~sid are cancelled,
               // and cancelling a code with no alarm has no effect. Only courses in the current
               // response are cancelled.
               Intent ins = new Intent(TeachRemindAct.this, AlarmReceiver.class);
               PendingIntent senders = PendingIntent.getBroadcast(this, sid, ins, 0);
               alarmManager.cancel(senders);

               Intent ine = new Intent(TeachRemindAct.this, AlarmReceiver.class);
               PendingIntent sendere = PendingIntent.getBroadcast(this, eid, ine, 0);
               alarmManager.cancel(sendere);
            }
         }
      }
   }

   public void initData() {
      // With no stored user, schoolId and userId keep their default of 0 and the request is still
      // sent with those values.
      UserInfoEntity user = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
      if (user != null) {
         schoolId = user.getCompanyID();          //用户的学校Id
         userId = user.getID();//用户唯一标准
      }
      showMonth = DateUtil.getShowMonthFood(weekFlag);
      today = getDAY_OF_MONTH();
      thisMonth = getShowMotn();
      // Pull-to-refresh is switched off right after setup, so reloads come only from initData and
      // the alarm receiver.
      SwipeRefreshHelper.init(swipeLayout, this);
      swipeLayout.setEnabled(false);
      onRefresh();
   }

   @Override public void onRefresh() {
      HttpApi.listofteacher(this, schoolId, userId);
   }

   @Override public void onSuccess(String result) {
      LogUtil.e(result);
      // An empty body is ignored entirely, so neither the list nor the refresh indicator changes.
      if (!StringUtil.isEmpty(result)) {
         ReturnBean<CoursePMBean> returnBean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.listofteacher));
         if (returnBean != null) {
            // Code 1 marks success. Any other code, or a body that does not parse, goes to
            // loadFail, which only stops the refresh indicator.
            if (returnBean.getCode() == 1) {
               swipeLayout.setRefreshing(false);
               CoursePMBean coursPmList = returnBean.getContent();
               if (coursPmList == null || coursPmList.getTimeNodes() == null || coursPmList.getTimeNodes().isEmpty()) {
                  teachAlterRecy.setVisibility(View.GONE);
                  none.setVisibility(View.VISIBLE);
               } else {
                  none.setVisibility(View.GONE);
                  teachAlterRecy.setVisibility(View.VISIBLE);
                  // This is one column more than the number of weekdays, and turnToMultiItmeBean
                  // subtracts it again, so a 5-day week yields 5 date columns.
                  int columnNumber = coursPmList.getWeekDays() + 1;
                  List<MultipleItemCoursePM> multiItmeBeans = turnToMultiItmeBean(coursPmList.getTimeNodes(), columnNumber);
                  coursePMAdapter = new TeachAlterAdapter(multiItmeBeans, coursPmList.getWeekDays());
                  RecyclerViewHelper.initRecyclerViewV(this, teachAlterRecy, coursePMAdapter);
               }

               //是否为闹钟请求
               if (isClock && coursPmList != null) {
                  alarmClock(intent, coursPmList);
               }

            } else {
               loadFail();
            }
         } else {
            loadFail();
         }
      }
   }

   @Override public void onError(Throwable ex, boolean isOnCallback) {
      loadFail();
   }

   @Override public void onCancelled(Callback.CancelledException cex) {

   }

   @Override public void onFinished() {

   }

   private void loadFail() {
      if (swipeLayout.isRefreshing()) {
         swipeLayout.setRefreshing(false);
      }
   }

   /**
    * 获取当前日期，如21号
    */
   private int getDAY_OF_MONTH() {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
      return calendar.get(Calendar.DAY_OF_MONTH);
   }

   /*获取当前月份*/
   private int getShowMotn() {
      Calendar c = Calendar.getInstance();//获得一个日历的实例
      // Calendar.MONTH is zero-based, so January gives 0, and the device's default time zone
      // applies here.
      return c.get(Calendar.MONTH);
   }

   /**
    * 对数据备注的课程进行归类。
    */
   private List<MultipleItemCoursePM> turnToMultiItmeBean(List<CoursePMBean.TimeNodesBean> coursePMBeanList,
                                                          int columnNumber) {
      List<MultipleItemCoursePM> multipleItems = new ArrayList<>();
      int i = coursePMBeanList.size() + 1;
      DateBean date = new DateBean();
      List<DateBean.WeekDay> weekDayBeans = new ArrayList<DateBean.WeekDay>();
      date.setMonth(showMonth);
      for (int j = 0; j < columnNumber - 1; j++) {

         DateBean.WeekDay weekDayBean = new DateBean.WeekDay();

         String dataString = DateUtil.getSDateFromDayOfWeek(j, weekFlag);
         int showDay = DateUtil.getMonthDay(dataString);
         String weekDay = DateUtil.getWeekDay(DateUtil.getSDateFromDayOfWeek(j));

         weekDayBean.setDay(showDay + "");
         weekDayBean.setWeekDay(weekDay);

         // Only day-of-month numbers are compared, so the flag goes on the column whose day number
         // equals today's.
         if (today == showDay) {
            weekDayBean.setToday(true);
         } else {
            weekDayBean.setToday(false);
         }
         weekDayBeans.add(weekDayBean);
      }
      date.setWeekdays(weekDayBeans);
      // The header item of type 1 always comes first. It is followed by one item per time node in
      // server order: type 3 when the node's template type is 1, otherwise type 2.
      multipleItems.add(new MultipleItemCoursePM(1, date));
      for (CoursePMBean.TimeNodesBean bean : coursePMBeanList) {
         if (bean.getTmpletType() == 1) {
            multipleItems.add(new MultipleItemCoursePM(3, bean));
         } else {
            multipleItems.add(new MultipleItemCoursePM(2, bean));
         }
      }
      return multipleItems;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();

      if (receiver != null)
         unregisterReceiver(receiver);
   }
}
