/*
 * Handles two system broadcasts. On a connectivity change it calls onNetChange on each
 * EventHandler in the shared static list; on boot completion it starts XlbService with its own
 * action string.
 */
package com.edu.xlb.xlbappv3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.edu.xlb.xlbappv3.service.XlbService;

import java.util.ArrayList;

/**
 * 网络变化时通知监听者；开机后启动后台服务自动登录
 */
public class XlbBroadcastReceiver extends BroadcastReceiver {

    /**
     * Static, so every receiver instance shares it; a handler stays in it until it is removed.
     */
    public static ArrayList<EventHandler> mListeners = new ArrayList<EventHandler>();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // Loops over a copy, so a handler can add or remove listeners inside onNetChange
            // without a ConcurrentModificationException.
            for (EventHandler handler : new ArrayList<EventHandler>(mListeners)) {
                handler.onNetChange();
            }
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            context.startService(new Intent(context, XlbService.class).setAction("com.way.action.BOOT_COMPLETED"));
        }
    }

    public interface EventHandler {
        void onNetChange();
    }
}
