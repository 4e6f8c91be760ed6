/*
 * Reports whether the device's primary shared or external storage is currently mounted with read
 * and write access.
 */
package com.cysatix.xlb.xlbgeneric.common;

import android.os.Environment;

/**
 * 公共方法
 */
public class Commons {

    /**
     * 外部存储是否已挂载可读写
     */
    public static boolean checkExternalStorageStatus() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
