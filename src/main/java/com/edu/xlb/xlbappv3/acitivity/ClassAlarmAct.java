/*
 * Shows a countdown for a class reminder and lets the user schedule a wake-up broadcast from it.
 * onCreate reads the mode, course, class, id and a base timestamp from the launching intent. It
 * styles the screen for either the attend reminder or the finish reminder, and turns the target
 * time into whole remaining seconds in classClock. A handler runnable lowers classClock once a
 * second and redraws it as mm:ss. The clock button uses the same classClock, minus 300 seconds and
 * counted from the moment onCreate ran, to set an AlarmManager broadcast to AlarmReceiver.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.receiver.AlarmReceiver;

import java.util.Calendar;

public class ClassAlarmAct extends BaseActivity {
    @InjectView(R.id.back_iv)
    ImageButton backIv;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.class_alarm_warn)
    TextView classAlarmWarn;
    @InjectView(R.id.class_alarm_time)
    TextView classAlarmTime;
    @InjectView(R.id.class_alarm_class)
    TextView classAlarmClass;
    @InjectView(R.id.class_alarm_warn_clock)
    TextView classAlarmWarnClock;
    private Handler handler = new Handler();

    private boolean isAtten;//true是提前十分钟到达提醒，false下课提醒
    private String courses;//课程名
    private String className;//班级名
    private long sys;//获取系统现在时间
    private long stamp;//app返回时间戳+10分
    private int classClock;//剩余时间

    /**
     * Extra keys for the id and the end time in the scheduled broadcast. Attend mode uses one pair
     * and finish mode another, so the two reminders carry their values under different names.
     */
    private String alarmId;
    private String stampse;
    private int id;
    private AlarmManager alarmManager;
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attend_class_alarm);
        ButterKnife.inject(this);
        id = getIntent().getIntExtra("id", 0);
        String warn = getIntent().getStringExtra("warn");
        // Only a warn value equal to the attend reminder string selects attend mode. Any other
        // text falls to the finish branch and leaves isAtten false.
        if (warn.equals(getString(R.string.attend_class_remind))) {
            titleTv.setText(R.string.attend_class_remind);
            alarmId = "alarmsID";
            stampse = "stamps";
            isAtten = true;
        } else {
            titleTv.setText(R.string.finish_class_remind);
            alarmId = "alarmeID";
            stampse = "stampe";
        }
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassAlarmAct.this.finish();
            }
        });
        courses = getIntent().getStringExtra("courses");
        className = getIntent().getStringExtra("className");
        if (isAtten) {//到达提醒
            classAlarmWarn.setText(R.string.attend_class_remind);
            classAlarmWarn.setTextColor(getResources().getColor(R.color.maps));
            Drawable drawable = getResources().getDrawable(R.drawable.attend_class_alarm);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            classAlarmWarn.setCompoundDrawables(drawable, null, null, null);
            classAlarmTime.setTextColor(getResources().getColor(R.color.maps));

            // Attend mode counts down to ten minutes (600000 ms) after the passed timestamp,
            // finish mode to five minutes (300000 ms) after it. A missing extra reads as 0.
            stamp = getIntent().getLongExtra("stamp", 0) + 600000;
        } else {//下课提醒
            stamp = getIntent().getLongExtra("stamp", 0) + 300000;
            classAlarmWarn.setText(R.string.finish_class_remind);
            classAlarmWarn.setTextColor(getResources().getColor(R.color.finish_class_alarm));
            Drawable drawable = getResources().getDrawable(R.drawable.finish_class_alarm);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            classAlarmWarn.setCompoundDrawables(drawable, null, null, null);
            classAlarmTime.setTextColor(getResources().getColor(R.color.finish_class_alarm));
            classAlarmWarnClock.setVisibility(View.GONE);
        }
        classAlarmClass.setText(courses + " " + className);

        sys = System.currentTimeMillis();

        long clock = stamp - sys;
        // Milliseconds left become whole seconds: with stamp 30 minutes ahead of sys, clock is
        // 1800000 and classClock is 1800.
        classClock = Long.valueOf(clock).intValue() / 1000;
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        calendar = Calendar.getInstance();
        classAlarmWarnClock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classAlarmWarnClock.setVisibility(View.GONE);
                //创建一个延时广播并启动
                Intent ins = new Intent(ClassAlarmAct.this, AlarmReceiver.class)
                        .putExtra(alarmId, id)
                        .putExtra("courses", courses)
                        .putExtra("className", className)
                        .putExtra(stampse,System.currentTimeMillis() + (classClock * 1000));
                // The alarm time is sys plus classClock minus 300 seconds, so with classClock 1800
                // the alarm is set for sys + 1500 s. The PendingIntent's request code is id, so
                // reminders with different ids get separate broadcasts.
                calendar.setTimeInMillis(sys);
                calendar.add(Calendar.SECOND, classClock - 300);
                PendingIntent ps = PendingIntent.getBroadcast(ClassAlarmAct.this, id, ins, 0);
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), ps);
            }
        });
        //计时器
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                classClock--;
                // Below 300 seconds the clock button is hidden, since the alarm time, classClock
                // minus 300 seconds after sys, would then lie before sys.
                if (classClock < 300) {
                    classAlarmWarnClock.setVisibility(View.GONE);
                }
                // Minutes and seconds are padded to two digits by prefixing "0", so 125 seconds
                // shows as 02:05.
                int m = classClock / 60;
                String min = String.valueOf(m);
                if (min.length() == 1) {
                    min = 0 + min;
                }
                int s = classClock % 60;
                String sec = String.valueOf(s);
                if (sec.length() == 1) {
                    sec = 0 + sec;
                }
                classAlarmTime.setText(min + ":" + sec);
                // The runnable stops rescheduling itself once the display reads 00:00. Otherwise
                // it posts itself again one second later.
                if (m == 0 && s == 0) {
                    return;
                }
                handler.postDelayed(this, 1000);
            }
        }, 1000);
    }
}
