/*
 * Shows toasts from text or a string resource id, short, long or with a caller-given duration;
 * each call creates and shows a new Toast.
 */
package com.edu.xlb.xlbappv3.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class T {

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Here message is a string resource id, not a number to display.
     */
    public static void showShort(Context context, int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 自定义显示时间
     */
    public static void show(Context context, CharSequence message, int duration) {
        // duration is passed straight to Toast.makeText.
        Toast.makeText(context, message, duration).show();
    }

    public static void show(Context context, int message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
