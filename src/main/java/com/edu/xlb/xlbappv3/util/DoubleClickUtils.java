/*
 * Reports true for calls within 500 ms of the last accepted call; the timestamp is static and
 * shared app-wide.
 */
package com.edu.xlb.xlbappv3.util;

public class DoubleClickUtils {
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) return true;
        lastClickTime = time;
        return false;
    }
}
