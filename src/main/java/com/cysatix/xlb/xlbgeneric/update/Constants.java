package com.cysatix.xlb.xlbgeneric.update;

/**
 * 常量
 */
public class Constants {
    // 标记
    public static final String TAG = "UpdateChecker";
    // 对话框模式
    public static final int TYPE_DIALOG = 1;
    // 通知条模式
    public static final int TYPE_NOTIFICATION = 2;
    // 下载url key值
    public static final String APK_DOWNLOAD_URL = "url";
}
