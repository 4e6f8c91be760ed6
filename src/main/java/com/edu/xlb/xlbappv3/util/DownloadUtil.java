/*
 * A lazily created singleton that starts xUtils file downloads, first deleting any leftover file
 * at the target path plus ".tmp".
 */
package com.edu.xlb.xlbappv3.util;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description : 下载相关工具类
 */

public class DownloadUtil {

    private static DownloadUtil downloadUtil;

    public static DownloadUtil getInstance(){
        if(downloadUtil==null){
            downloadUtil=new DownloadUtil();
        }
        return downloadUtil;
    }


    /**
     * 下载文件，先删除遗留的临时文件
     */
    public Callback.Cancelable downloadFile(String url, String fileDir, Callback.CommonCallback cb) {
        File tmp = new File(fileDir + ".tmp");
        if (tmp.exists()) {
            tmp.delete();
        }

        RequestParams requestParams = new RequestParams(url);
        // 设置是否根据头信息自动命名文件
        requestParams.setAutoRename(true);
        requestParams.setSaveFilePath(fileDir);
        // Allows up to 5 retries and a 10 000 ms connect timeout; results arrive through cb, and
        // the returned Cancelable lets the caller abort.
        requestParams.setMaxRetryCount(5);
        requestParams.setConnectTimeout(10 * 1000);
        return x.http().get(requestParams, cb);
    }
}
