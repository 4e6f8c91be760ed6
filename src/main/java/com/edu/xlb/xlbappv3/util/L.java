/*
 * Logs through android.util.Log at info, debug or error level. The tag is the fixed "xlb", a
 * caller-given tag, or a class's simple name. Every method first checks the shared isDebug flag,
 * so clearing it silences them all at once.
 */
package com.edu.xlb.xlbappv3.util;

import android.util.Log;

/**
 * 日志工具类，TAG 默认为 "xlb"
 */
public class L {

    /**
     * Public and mutable: one assignment switches logging for every caller of this class.
     */
    public static boolean isDebug = true;
    private static final String TAG = "xlb";

    public static void i(String msg) {
        if (isDebug) Log.i(TAG, msg);
    }

    public static void d(String msg) {
        if (isDebug) Log.d(TAG, msg);
    }

    public static void e(String msg) {
        if (isDebug) Log.e(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, msg);
    }

    public static void i(Class<?> cls, String msg) {
        // The class's simple name becomes the tag, e.g. MonthDateView.class logs as
        // "MonthDateView".
        if (isDebug) Log.i(cls.getSimpleName(), msg);
    }

    public static void e(Class<?> cls, String msg) {
        if (isDebug) Log.e(cls.getSimpleName(), msg);
    }
}
