/*
 * Downloads an install package in the background from the URL passed in the start intent, then
 * opens the system installer on it. Each start writes to a fixed file name in the app's download
 * directory, falling back to the cache directory, and removes any earlier copy first. The xUtils
 * HTTP callback installs on success or shows a toast on error. onFinished stops the service for
 * that start id.
 */
package com.cysatix.xlb.xlbgeneric.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 后台下载新版本安装包（intent 的 Constants.APK_DOWNLOAD_URL 为下载地址），下载完成后打开安装界面
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String url = intent == null ? null : intent.getStringExtra(Constants.APK_DOWNLOAD_URL);
        // With no intent or no URL the start is stopped at once and not redelivered.
        if (url == null || url.length() == 0) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // cache directory is used instead.
        if (dir == null) {
            dir = getCacheDir();
        }
        dir.mkdirs();
        final File apk = new File(dir, "update.apk");
        // The old file is removed because auto-rename is off and the download must land at exactly
        // this path.
        if (apk.exists()) {
            apk.delete();
        }
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(apk.getAbsolutePath());
        params.setAutoRename(false);
        // Up to three retries, with a 10 second connect timeout each, before onError fires.
        params.setMaxRetryCount(3);
        params.setConnectTimeout(10 * 1000);
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                install(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(Constants.TAG, "download failed", ex);
                Toast.makeText(getApplicationContext(), "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Stopping with this start id ends the service only if no later start has arrived
                // meanwhile.
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the installer is launched from a Service, which has no task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // 与应用的 FileProvider（PackageUtils 安装时用的同一个）一致
            uri = FileProvider.getUriForFile(this, "com.science.fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
