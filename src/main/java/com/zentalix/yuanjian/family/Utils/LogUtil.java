/*
 * Forwards messages to android.util.Log at verbose, debug, info or error level, using the fixed
 * tag or a given one. Every call is dropped while the shared isDebug flag is false.
 */
package com.zentalix.yuanjian.family.Utils;

import android.util.Log;

/**
 * 日志工具，isDebug 为 false 时不输出（PersonManager.setDebugMode 设置）。
 */
public class LogUtil {

    private static final String TAG = "tg_yj_sdk";
    /**
     * Public and mutable; one assignment switches logging for every caller.
     */
    public static boolean isDebug = true;

    public static void v(String tag, String msg) {
        if (isDebug) Log.v(tag, msg);
    }

    public static void d(String msg) {
        if (isDebug) Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (isDebug) Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, msg);
    }

    public static void e(String msg) {
        if (isDebug) Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, msg);
    }
}
