/*
 * A single shared instance schedules wake-up alarms ten minutes before each AlarmBean's trigger
 * time and keeps their PendingIntents so they can be cancelled later. Alarms are grouped by a tag
 * string, which is also the broadcast action. Within a tag they are keyed by the bean's ID. set
 * replaces any alarm with the same tag and ID, setAll rebuilds one whole tag, and clear and remove
 * cancel alarms. release cancels every stored alarm and discards the instance, so the next
 * getInstance builds a fresh one.
 */
package com.edu.xlb.xlbappv3.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.SparseArray;

import com.edu.xlb.xlbappv3.entity.AlarmBean;
import com.edu.xlb.xlbappv3.util.app.XlbAppV3;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AlarmManageUtil {
    private final String TAG = AlarmManageUtil.class.getSimpleName();

    /**
     * Used only to format trigger times for the log line.
     */
    private SimpleDateFormat mFormat;
    private Context mContext;
    private AlarmManager mAm;
    /**
     * Maps tag to a SparseArray of bean ID to PendingIntent; it is the only record of which alarms
     * this class has set.
     */
    private HashMap<String, SparseArray<PendingIntent>> mTaskMap;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object.
     */
    private volatile static AlarmManageUtil instance;

    private AlarmManageUtil() {
        mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        mContext = XlbAppV3.getInstance();
        mAm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        mTaskMap = new HashMap<>();
    }

    /**
     * The unlocked null check avoids synchronizing on every call; the second check inside the lock
     * stops two threads from both constructing an instance.
     */
    public static AlarmManageUtil getInstance() {
        if (instance == null) {
            synchronized (AlarmManageUtil.class) {
                if (instance == null) {
                    instance = new AlarmManageUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 移除闹钟
     *
     * @param tag
     * @param bean
     */
    public void remove(String tag, AlarmBean bean) {
        if (mAm != null && mTaskMap != null && mTaskMap.containsKey(tag)) {
            SparseArray<PendingIntent> array = mTaskMap.get(tag);

            if (array != null) {
                // Looks up by bean ID; a bean with no stored intent under this tag is simply
                // ignored.
                PendingIntent pi = array.get(bean.getID());

                if (pi != null) {
                    // Cancels the stored PendingIntent and drops its entry, leaving other IDs
                    // under the same tag in place.
                    array.get(bean.getID()).cancel();
                    array.remove(bean.getID());
                    L.e(TAG, "删除闹钟：" + bean.getID());
                }
            }
        }
    }

    /**
     * 清空某类闹钟(相同tag)
     *
     * @param tag
     */
    public void clear(String tag) {
        if (mAm != null && mTaskMap != null && mTaskMap.containsKey(tag)) {
            // Each stored intent is cancelled through AlarmManager before the whole tag entry is
            // dropped.
            for (int i = 0; i < mTaskMap.get(tag).size(); i++) {
                mAm.cancel(mTaskMap.get(tag).valueAt(i));
            }
            mTaskMap.remove(tag);
            L.e(TAG, "清空" + tag + "闹钟");
        }
    }

    /**
     * 释放
     */
    public void release() {
        // Cancels every stored alarm across all tags; mContext is nulled as well, so this object
        // must not be used after release.
        if (instance != null) {
            for (SparseArray<PendingIntent> array : mTaskMap.values()) {
                for (int i = 0; i < array.size(); i++) {
                    mAm.cancel(array.valueAt(i));
                }
            }

            mTaskMap.clear();
            instance = null;
            mContext = null;
        }
    }

    /**
     * 设定相同类型的所有闹钟
     *
     * @param tag
     * @param list
     */
    public void setAll(String tag, List<AlarmBean> list) {
        // Clearing first means any ID not present in the new list loses its alarm.
        clear(tag);
        for (AlarmBean bean : list) {
            set(tag, bean);
        }
    }

    /**
     * 设置单个闹钟
     *
     * @param tag
     * @param bean
     */
    public void set(String tag, AlarmBean bean) {
        // Removing first means calling set again for the same tag and ID replaces the earlier
        // alarm rather than adding a second one.
        remove(tag, bean);

        // 60 * 10 * 1000 = 600000 ms, so a trigger time of 10:30 schedules the alarm for 10:20.
        long trigger = bean.getTriggerTime() - (60 * 10 * 1000);//提前10分钟
        long serverTime = bean.getServerTime();
        int ID = bean.getID();

        // Schedules only if the server time is still before the shifted time: with a 10:30 trigger
        // and server time 10:25, the shifted time is 10:20 and nothing is set, though remove has
        // already cancelled any old alarm.
        if (serverTime < trigger) {
            Intent intent = new Intent(tag);
            intent.putExtra("ID", ID);
            // ID is both the request code and the "ID" extra; FLAG_UPDATE_CURRENT reuses a
            // matching PendingIntent and replaces its extras. The same ID under another tag gives
            // a different action and so a separate PendingIntent.
            PendingIntent pi = PendingIntent.getBroadcast(mContext, ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            if (mTaskMap.containsKey(tag)) {
                mTaskMap.get(tag).put(ID, pi);
            } else {
                SparseArray<PendingIntent> array = new SparseArray<>();
                array.put(ID, pi);
                mTaskMap.put(tag, array);
            }
            setAlarm(trigger, tag, ID, pi);
        }
    }

    /**
     * 设定闹钟
     *
     * @param trigger 时间
     * @param tag     设定Alarm类型
     */
    private void setAlarm(long trigger, String tag, int ID, PendingIntent pi) {
        // From API 19, AlarmManager.set may deliver late, so setExact is used there to fire at the
        // given time; older versions fire set exactly.
        if (Build.VERSION.SDK_INT >= 19) {
            mAm.setExact(AlarmManager.RTC_WAKEUP, trigger, pi);//设置闹钟
        } else {
            mAm.set(AlarmManager.RTC_WAKEUP, trigger, pi);//设置闹钟
        }

        String time = mFormat.format(new Date(trigger));
        L.e(TAG, String.format(Locale.CHINA, "设定闹钟:%s - (tag=%s|ID=%d)", time, tag, ID));
    }
}
