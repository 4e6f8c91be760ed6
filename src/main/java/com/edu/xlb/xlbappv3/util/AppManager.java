/*
 * Holds one lazily created registry of activities that callers add and remove, and finishes all of
 * them at once.
 */
package com.edu.xlb.xlbappv3.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 记录打开的界面，用于退出登录时全部关闭
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishAllActivity() {
        // Iterates over a copy, so a removeActivity call during the loop cannot disturb the
        // iteration.
        for (Activity activity : new java.util.ArrayList<Activity>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }
}
