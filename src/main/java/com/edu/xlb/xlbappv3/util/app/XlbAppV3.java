/*
 * Application class that stores itself in a static field, initialises xUtils in onCreate, and
 * creates named cache folders on request. Each folder getter returns an absolute path.
 */
package com.edu.xlb.xlbappv3.util.app;

import android.app.Application;

import org.xutils.x;

import java.io.File;

/**
 * 应用入口：初始化 xUtils，提供各类缓存目录
 */
public class XlbAppV3 extends Application {

    /**
     * Set in onCreate; getCacheDir dereferences it, so the folder getters need onCreate to have
     * run.
     */
    private static XlbAppV3 instance;

    public static XlbAppV3 getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // xUtils is initialised with the application context before any other code of the app
        // runs.
        x.Ext.init(this);
    }

    private static String getCacheDir(String name) {
        File root = instance.getExternalCacheDir();
        // The external cache root can be null, for example when external storage is unavailable;
        // internal cache is used then.
        File dir = new File(root != null ? root : instance.getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getImageCaheDir() {
        // Creates the folder if needed, e.g. "image" under the external cache root.
        return getCacheDir("image");
    }

    public static String getVideoCaheDir() {
        return getCacheDir("video");
    }

    public static String getVideoImageCaheDir() {
        return getCacheDir("videoimage");
    }

    public static String getVoiceCaheDir() {
        return getCacheDir("voice");
    }

    public static String getUpdateCaheDir() {
        return getCacheDir("update");
    }
}
