/*
 * Shows a notification that the visit will end soon, and tapping it opens VisitorDetActivity for
 * the record given by the "ID" extra.
 */
package com.edu.xlb.xlbappv3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.edu.xlb.xlbappv3.module.visitor.detail.VisitorDetActivity;
import com.edu.xlb.xlbappv3.util.NotificationUtil;

/**
 * Description: <VisitorReceiver> 结束访问的广播接收者
 */
public class VisitorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent){
        // Defaults to 0 when the extra is absent; the same value goes into the activity intent and
        // to doNotify.
        int ID = intent.getIntExtra("ID",0);

        Intent in = new Intent(context, VisitorDetActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("userType",1)
                .putExtra("ID",ID);
        NotificationUtil.getInstance()
                .doNotify(in,ID,"访客提醒","访问即将结束，请把握好时间");
    }
}
