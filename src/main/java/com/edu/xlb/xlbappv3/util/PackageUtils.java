/*
 * Reads version and label data for the installed app, or for an APK file on disk, and starts the
 * system installer for such a file. checkIsNeedUpdate combines the two lookups by comparing the
 * file's versionCode with the running app's. All lookups go through the PackageManager of
 * XlbAppV3.getInstance(). A failed lookup returns null or 0 instead of throwing.
 */
package com.edu.xlb.xlbappv3.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.edu.xlb.xlbappv3.util.app.XlbAppV3;

import java.io.File;

/**
 * 包信息管理
 * 
 */
public class PackageUtils {
	/**
	 * 包信息-VersionName
	 */
	public static String getVersionName() {
	    PackageManager manager = XlbAppV3.getInstance().getPackageManager();
	    // Stays null when the package lookup fails.
	    String name = null;
	    try {
	        PackageInfo info = manager.getPackageInfo(XlbAppV3.getInstance().getPackageName(), 0);
	        name = info.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return name;
	}	 

	/**
	 * 包信息-VersionCode
	 */
 	public static int getVersionCode() {
 	    PackageManager manager = XlbAppV3.getInstance().getPackageManager();
 	    // Stays 0 when the package lookup fails.
 	    int code = 0;
 	    try {
 	        PackageInfo info = manager.getPackageInfo(XlbAppV3.getInstance().getPackageName(), 0);
 	        code = info.versionCode;
 	    } catch (PackageManager.NameNotFoundException e) {
 	        e.printStackTrace();
 	    }
 	    return code;
 	}	 
 	/**
 	 * 包信息-APPName
 	 */
 	public static String getAppName() {
 	    PackageManager manager = XlbAppV3.getInstance().getPackageManager();
 	    String name = null;
 	    try {
 	        PackageInfo info = manager.getPackageInfo(XlbAppV3.getInstance().getPackageName(), 0);
 	        ApplicationInfo app = info.applicationInfo;
 	        int labelRes = app.labelRes;
 	        // The label is resolved through its resource id, giving the app name in the current
 	        // locale.
 	        name = XlbAppV3.getInstance().getResources().getString(labelRes);
 	    } catch (PackageManager.NameNotFoundException e) {
 	        e.printStackTrace();
 	    }
 	    return name;
 	}
 	
	public static PackageInfo getAPKInfo(String filePath) {
		PackageManager pm = XlbAppV3.getInstance().getPackageManager();
		// Parses an archive file without installing it and returns null when the file cannot be
		// read as a package.
		return pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
	}

	public static int getAPKVersionCode(String filePath) {
		PackageInfo info = PackageUtils.getAPKInfo(filePath);
		// An unreadable or missing archive yields 0, so checkIsNeedUpdate reports no update for
		// it.
		return (info == null) ? 0 : info.versionCode;
 	}

	public static boolean checkIsNeedUpdate(String filePath) {
		int apkVersionCode = PackageUtils.getAPKVersionCode(filePath);
		int versionCode = PackageUtils.getVersionCode();

		// Only a strictly higher code counts. With 12 installed, an APK with 13 returns true and
		// an APK with 12 returns false.
		return (apkVersionCode > versionCode);
	}

  //安装apk
    public static void InstallApk(Context context, String filePath) {
		Intent localIntent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a non-activity context, such as the application, start the installer.
		localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       //授予读取权限
		Uri uri;
		if(Build.VERSION.SDK_INT >= 24){
			uri = FileProvider.getUriForFile(context, "com.science.fileprovider", new File(filePath));
			localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}else {
			uri = Uri.fromFile(new File(filePath));
		}
		localIntent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(localIntent);
	}
   
}
