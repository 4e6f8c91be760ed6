/*
 * Static helpers that read the app's package version and ask Android system services about
 * storage, other installed packages, telephony, call state and GPS. Every method needs a Context
 * except the storage-state call. Lookup failures become default values rather than exceptions.
 */
package com.cysatix.xlb.xlbgeneric.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class EnvironmentUtils {

	public static String getExternalStorageState() {
		return Environment.getExternalStorageState();
	}

	/**
	 * Falls back to 0 when the package lookup throws.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			String pkName = context.getPackageName();
			versionCode = context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
		} catch (Exception e) {

		}
		return versionCode;
	}

	/**
	 * An empty or null name returns false without querying; an unknown package ends in
	 * NameNotFoundException and also returns false.
	 */
	public static boolean checkPackage(Context context, String packageName) {  
	    if (TextUtils.isEmpty(packageName)) 
	    {
	        return false;
	    }
	    
	    try
		{
	        return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES) != null;  
	    } 
	    catch (PackageManager.NameNotFoundException e) 
		{  
	        return false;  
	    }  
	}

	/**
	 * Keeps "0.0.0" when the lookup fails, and logs the exception through Logs.
	 */
	public static String getVersionName(Context context) {
		String versionName = "0.0.0";
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
			Logs.e(e);
		}
		return versionName;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * Treats a missing device id, or one made entirely of zeros, as an emulator.
	 */
	public static boolean isEmulator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		return (imei == null || imei.equals("000000000000000"));
	}

	/**
	 * Any exception from the provider query leaves the result false.
	 */
	public static boolean getGPSStatus(Context context) {
		LocationManager alm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean isOpen = false;
		try {
			isOpen = alm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {

		}

		return isOpen;
	}

	/**
	 * Both off-hook (a call in progress) and ringing count as calling; idle and every other state
	 * return false.
	 */
	public static boolean isCalling(Context context) {
		TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int call_state = telephonymanager.getCallState();
		switch (call_state) {
		case TelephonyManager.CALL_STATE_OFFHOOK:
		case TelephonyManager.CALL_STATE_RINGING:
			return true;
		}
		return false;
	}
}
