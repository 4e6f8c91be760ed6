/*
 * Turns an alarm broadcast into a class reminder notification that opens ClassAlarmAct. A nonzero
 * "alarmsID" extra selects the start-of-class text with the "stamps" time. Otherwise the
 * end-of-class text is used with "alarmeID" and "stampe". The chosen id serves as both the
 * PendingIntent request code and the notification id.
 */
package com.edu.xlb.xlbappv3.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.ClassAlarmAct;
import com.edu.xlb.xlbappv3.util.L;
import com.edu.xlb.xlbappv3.util.TimeUtil;

/**
 * description:alarm manager 的接收广播
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * These fields hold the values chosen for the current broadcast only; each call overwrites
     * them.
     */
    private String warn;
    private Long stamp;
    private int id;

    @Override
    public void onReceive(Context context,Intent intent){

        int alarmsID = intent.getIntExtra("alarmsID", 0);
        int alarmeID = intent.getIntExtra("alarmeID", 0);
        Long stamps = intent.getLongExtra("stamps", 0);
        Long stampe = intent.getLongExtra("stampe", 0);

        // For example, alarmsID 5 gives id 5, the attend-class text and the stamps time. An absent
        // or zero alarmsID falls through to the end-of-class values.
        if ( alarmsID != 0 ){
            id = alarmsID;
            warn = context.getString(R.string.attend_class_remind);
            stamp = stamps;
        } else {
            warn = context.getString(R.string.finish_class_remind);
            id = alarmeID;
            stamp = stampe;
        }


        String courses = intent.getStringExtra("courses");
        String className = intent.getStringExtra("className");
        NotificationManager manager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent in = new Intent(context, ClassAlarmAct.class).
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("id",id)
                .putExtra("courses",courses)
                .putExtra("className",className)
                .putExtra("stamp",stamp)
                .putExtra("warn",warn);

        L.e("Remind-ANS",className+" "+courses+" "+warn+":"+ TimeUtil.getTime(stamp));



        // Using id as the request code keeps the pending intents of different alarms apart, so
        // each notification opens with its own extras.
        PendingIntent pi = PendingIntent.getActivity(context,id,in,Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(warn)
                .setContentText(courses+"-->"+className)
                .setContentIntent(pi)
                .build();
        // Sound and vibration defaults are added on top of what the builder set.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // A later notify with the same id replaces this notification.
        manager.notify(id,notification);
    }
}
