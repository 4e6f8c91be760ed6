/*
 * Builds a device identifier by trying several system sources in a fixed order, logging each
 * candidate, and falling back to a constant string when none passes its check.
 */
package com.zentalix.yuanjian.family.Utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceIdHelper {
    /**
     * 依次尝试 IMEI、ANDROID_ID、序列号和 WIFI MAC，均不可用时返回 "unknowdevice"
     *
     * @param context 上下文
     * @return 设备标识
     */
    public static String getDeviceIdentifier(Context context) {
        String IMEI = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        LogUtil.d("IMEI==>"+IMEI);
        String id;
        // The IMEI is kept only when it is non-empty and made up solely of digits, so a null or
        // non-numeric value falls through to the other sources.
        if (!TextUtils.isEmpty(IMEI) && TextUtils.isDigitsOnly(IMEI)) {
            id = IMEI;
        } else {
           id =  Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
           LogUtil.d("ANDROID_ID==>"+id);
            // The later sources use the opposite rule: a value that is empty or entirely numeric
            // is rejected. Only values with at least one non-digit character are returned, so an
            // ANDROID_ID of "12345" moves on to the serial.
            if (TextUtils.isEmpty(id) || TextUtils.isDigitsOnly(id)) {
                id = Build.SERIAL;
                LogUtil.d("SerialNumber==>"+id);
                if (TextUtils.isEmpty(id) || TextUtils.isDigitsOnly(id)) {
                    id = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
                    LogUtil.d("WIFI MAC==>"+id);
                    if (TextUtils.isEmpty(id) || TextUtils.isDigitsOnly(id)) {
                        // Reached only when all four sources have failed their checks.
                        id = "unknowdevice";
                    }
                }
            }
        }
        return id;
    }
}
