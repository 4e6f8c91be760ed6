package com.edu.xlb.xlbappv3.util;

/**
 * 防止快速重复点击
 */
public class LimitClickUtils {

    private static long lastClickTime;

    /**
     * 距上次点击不足 1 秒时返回 true
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < 1000;
        lastClickTime = time;
        return fast;
    }
}
