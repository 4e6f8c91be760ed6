/*
 * Reads the current display width in pixels from the context's resources.
 */
package com.cysatix.xlb.xlbgeneric.utility;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    /**
     * Only static helpers; the private constructor blocks instances.
     */
    private ScreenUtils() {
    }

    /** 屏幕宽度（像素） */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
