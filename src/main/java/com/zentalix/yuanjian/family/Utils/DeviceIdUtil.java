/*
 * Returns a device identifier taken once from DeviceIdHelper and then cached in a static field for
 * the life of the process.
 */
package com.zentalix.yuanjian.family.Utils;

import android.content.Context;

/**
 * 设备标识：取一次（见 DeviceIdHelper），之后用缓存。
 */
public class DeviceIdUtil {

    private static String sDeviceId;

    /**
     * synchronized, so concurrent first calls fetch the identifier only once.
     */
    public static synchronized String getDeviceId(Context context) {
        if (sDeviceId == null) {
            try {
                sDeviceId = DeviceIdHelper.getDeviceIdentifier(context);
            } catch (SecurityException e) {
                // No phone-state permission (or Android 10+): the IMEI cannot be read.
                LogUtil.e("device id: " + e.getMessage());
                // The fallback is cached too, so later calls do not retry the lookup.
                sDeviceId = "unknowdevice";
            }
        }
        return sDeviceId;
    }
}
