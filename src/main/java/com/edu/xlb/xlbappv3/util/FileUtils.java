/*
 * Builds file paths under the public DCIM folder, takes the last part of a path, and reads or
 * formats file sizes. The formatter steps by 1024 and prints two decimals above bytes.
 */
package com.edu.xlb.xlbappv3.util;

import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件名、文件大小及相册保存路径
 */
public class FileUtils {

    /**
     * 下载图片保存在相册（DCIM）下的目录
     */
    public static final String PATH_PHOTOGRAPH = "/xlb/";

    /**
     * 相册目录 DCIM 下 filePath 目录中名为 fileName 的文件，目录不存在时先创建
     */
    public static File getDCIMFile(String filePath, String fileName) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    /**
     * 路径中最后一个 "/" 起的部分，含 "/"，如 "/sdcard/DCIM/a.jpg" 得到 "/a.jpg"
     */
    public static String getFileName(String path) {
        int index = path.lastIndexOf("/");
        // With no slash the name is still prefixed, so "a.jpg" also gives "/a.jpg"; the result
        // always starts with "/".
        return index < 0 ? "/" + path : path.substring(index);
    }

    /**
     * 文件字节数，不存在时为 0
     */
    public static long getFileSize(String path) {
        File file = new File(path);
        return file.exists() ? file.length() : 0;
    }

    /**
     * 字节数转成可读大小，如 1536 得到 "1.50KB"
     */
    public static String getFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            // Sizes below 1024 stay whole, with no decimals, e.g. 512 gives "512B".
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            // For example, 5242880 bytes is 5 × 1024 × 1024, so it gives "5.00MB".
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
