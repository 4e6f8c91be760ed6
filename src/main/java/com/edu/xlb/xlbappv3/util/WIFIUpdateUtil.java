/*
 * Downloads the update APK in the background to one fixed cache file and records in preferences
 * the URL of the last finished download. checkIsDownLoaded later compares the server's URL with
 * that record and, if the file exists and PackageUtils reports it is needed, shows the install
 * dialog. Clearing the record when a download starts means an interrupted download is never
 * matched.
 */
package com.edu.xlb.xlbappv3.util;

import android.content.Context;

import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.util.app.XlbAppV3;

import java.io.File;

import org.xutils.common.Callback;

public class WIFIUpdateUtil {
    private static final String SP = "updateAPKPath";//存放SP中apk的url的key值

    /**
     * Computed once when the class loads; every download overwrites this same file.
     */
    private static final String PATH = XlbAppV3.getUpdateCaheDir() + File.separator + "update.apk";

    /**
     * 根据下载地址下载对应的版本，
     *
     * @param context
     * @param content
     */
    public static void downloadAPKWithWIFI(final Context context, final String content) {
        //WIFI环境下开启下载
        if (NetUtil.getNetworkState(XlbAppV3.getInstance()) == 1) {
            DownloadUtil.getInstance().downloadFile(content, PATH, new Callback.ProgressCallback<File>() {
                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {
                    // The record is cleared first so a partial file is not treated as finished.
                    PreferenceUtils.setPrefString(context, SP, "");
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {

                }

                @Override
                public void onSuccess(File result) {
                    // Saved only on success, tying the file on disk to this URL.
                    PreferenceUtils.setPrefString(context, SP, content);

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }


    /**
     * 根据服务器的返回值判断是否进行升级安装
     *
     * @param returnBean 服务器返回信息
     * @return 是否允许安装apk
     */
    public static boolean checkIsDownLoaded(final Context context, ReturnBean<String> returnBean) {
        // returnBean must be non-null; its content is the APK URL.
        String path = returnBean.getContent();//返回apk的下载地址
        String message = returnBean.getMessage();
        // A null URL, or one equal to the saved URL, allows installing; for example, server "u2"
        // with saved "u1" returns false and shows nothing.
        if (path == null || path.equals(PreferenceUtils.getPrefString(context, SP, ""))) {//当url为空或者url存在在sp中已有，才会进行安装
            File file = new File(PATH);
            if (file.exists()) {//文件存在
                if (PackageUtils.checkIsNeedUpdate(PATH)) {//如果不是当前版本则进入安装流程
                    UpdateDialog.showWIFIUpdate(context, PATH, message);
                    return true;
                }
            }
        }
        return false;
    }

}
