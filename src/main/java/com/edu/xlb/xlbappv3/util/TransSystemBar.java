/*
 * Sets the window's status bar colour from a colour resource, resolved via ContextCompat;
 * Window.setStatusBarColor exists from API 21.
 */
package com.edu.xlb.xlbappv3.util;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

/**
 * 把状态栏设成给定颜色
 */
public class TransSystemBar {

    public static void initSystemBar(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
