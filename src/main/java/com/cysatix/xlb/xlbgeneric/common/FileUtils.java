/*
 * Helpers for app-private directories and for file size, reading, writing and deletion. Write
 * calls funnel into writeFile(byte[], String, boolean), which creates missing parent directories
 * through createDir. Readers load a whole file in one buffer sized by available(). Most failures
 * are logged through Logs, or swallowed, and reported as false, null or 0 instead of thrown.
 */
package com.cysatix.xlb.xlbgeneric.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

import org.apache.http.util.EncodingUtils;

public class FileUtils {

    public static boolean exists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Uses the external Pictures directory when Commons reports external storage usable, otherwise
     * a path under the cache directory. The result always ends with a slash, so a file name can be
     * appended directly.
     */
    public static String getLocalImageDir(Context context) {
        String tourDir = "";
        if (Commons.checkExternalStorageStatus()) {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            tourDir = dir.getPath() + "/";
        } else {
            tourDir = context.getCacheDir().getPath() + "/files/Pictures/";
        }
        return tourDir;
    }


    public static String getLocalAudioDir(Context context) {
        String tourDir = "";
        if (Commons.checkExternalStorageStatus()) {
            File dir = context.getExternalFilesDir("Audio");
            tourDir = dir.getPath() + "/";
        } else {
            tourDir = context.getCacheDir().getPath() + "/files/Audio/";
        }
        return tourDir;
    }

    /**
     * Starts from a path under the internal files directory, which survives only if the storage
     * branch below throws.
     */
    public static String getLocalDataDir(Context context) {
        String tourDir = context.getFilesDir().getAbsolutePath() + "/DataCach/";
        try {
            if (Commons.checkExternalStorageStatus()) {
                File dir = context.getExternalFilesDir("DataCach");
                tourDir = dir.getPath() + "/";
            } else {
                tourDir = context.getCacheDir().getPath() + "/files/DataCach/";
            }
        } catch (Exception e) {

        }
        return tourDir;
    }

    /**
     * Picks the unit by thresholds of 1024² and 1024³ and formats to one decimal. For example,
     * 1536 gives 1536/1024 = 1.5 and so "1.5K", and 512 gives "#.0" applied to 0.5, which is
     * ".5K".
     */
    @SuppressLint("DefaultLocale")
    public static String formatFileSize(long size) {
        String ret = "";
        DecimalFormat df = new DecimalFormat("#.0");
        if (size < Math.pow(1024, 2)) {
            ret = df.format(size / 1024.0) + "K";
        } else if (size < Math.pow(1024, 3)) {
            ret = df.format(size / Math.pow(1024, 2)) + "M";
        } else {
            ret = df.format(size / Math.pow(1024, 3)) + "G";
        }

        return ret;
    }

    /**
     * Sums directory contents recursively. For a plain file it takes available() from a fresh
     * stream as the byte count. A missing path gives 0, and an IOException keeps whatever total
     * was reached.
     */
    public static long getFileSize(String filePath) {
        FileInputStream is = null;
        long size = 0;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] list = file.listFiles();
                    if (list != null) {
                        for (int i = 0; i < list.length; i++) {
                            size += getFileSize(list[i].getPath());
                        }
                    }
                } else {
                    is = new FileInputStream(filePath);
                    size = is.available();
                }
            }
        } catch (IOException ioe) {

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
        }

        return size;
    }

    /**
     * Copies the stream into memory with a buffer sized by available(). If available() reports 0,
     * nothing is written and false is returned.
     */
    public static boolean writeFile(InputStream inputStream, String filePath) {
        int length = 0;
        boolean res = false;
        try {
            length = inputStream.available();
            if (length > 0) {
                ByteArrayOutputStream out = new ByteArrayOutputStream(length);
                byte[] buffer = new byte[length];
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                res = FileUtils.writeFile(out.toByteArray(), filePath, false);
            }
        } catch (IOException e) {
            Logs.e(e);
        }
        return res;
    }

    public static void writeFile(String str, String filePath) {
        writeFile(str, filePath, false);
    }

    /**
     * If building the path throws, the empty path falls through to writeFile, which rejects it and
     * writes nothing.
     */
    public static void writeJson(String str, String fileName, Context context) {
        String filePath = "";
        try {
            filePath = getLocalDataDir(context) + fileName;
        } catch (Exception e) {

        }

        writeFile(str, filePath, false);
    }

    public static void writeFile(String str, String filePath, boolean append) {
        // Encodes with the platform default charset.
        writeFile(str.getBytes(), filePath, append);
    }

    /**
     * Refuses to write anywhere, even to internal paths, unless Commons reports external storage
     * usable. Returns true only after a successful write to a path that contains a slash. Appends
     * when append is true, otherwise replaces the file.
     */
    public static boolean writeFile(byte[] bytes, String filePath, boolean append) {
        boolean ret = false;
        if (!Commons.checkExternalStorageStatus()) {
            return ret;
        }

        if (TextUtils.isEmpty(filePath)) {
            return ret;
        }

        try {
            int index = filePath.lastIndexOf("/");
            if (index != -1) {
                String path = filePath.substring(0, index);
                FileUtils.createDir(path);
                FileOutputStream fout = new FileOutputStream(filePath, append);
                try {
                    fout.write(bytes);
                    fout.flush();
                } finally {
                    fout.close();
                }
                ret = true;
            }
        } catch (IOException e) {
            Logs.e(e);
        } catch (Exception e) {
            Logs.e(e);
        } catch (Error e) {
            Logs.e(e);
        }
        return ret;
    }

    /**
     * Recurses to create the ancestors first, then creates this directory, so nested paths are
     * built top down.
     */
    public static void createDir(String dir_name) {
        File file = new File(dir_name);
        if (!file.exists()) {
            File tempFile = file.getParentFile();
            String tempDir = tempFile.getPath();
            createDir(tempDir);
            file.mkdir();
        }
    }

    /**
     * Reads the named file from getLocalDataDir in one read call of available() bytes and decodes
     * it as UTF-8. Returns null if the file is missing or reading fails.
     */
    public static String readJsonFile(String fileName, Context context) {
        String res = null;
        try {
            String filePath = getLocalDataDir(context) + fileName;
            File file = new File(filePath);
            if (!file.exists()) {
                res = null;
            } else {
                FileInputStream fin = new FileInputStream(filePath);
                try {
                    int length = fin.available();

                    byte[] buffer = new byte[length];
                    fin.read(buffer);
                    res = EncodingUtils.getString(buffer, "UTF8");
                } finally {
                    fin.close();
                }
            }

        } catch (Exception e) {
            Logs.e(e);
        }
        return res;
    }

    /**
     * Same single-read approach as readJsonFile, but on an absolute path with a caller-chosen
     * charset.
     */
    public static String readFile(String filePath, String charset) {
        String res = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                res = null;
            } else {
                FileInputStream fin = new FileInputStream(filePath);
                try {
                    int length = fin.available();

                    byte[] buffer = new byte[length];
                    fin.read(buffer);
                    res = EncodingUtils.getString(buffer, charset);
                } finally {
                    fin.close();
                }
            }

        } catch (Exception e) {
            Logs.e(e);
        }
        return res;
    }

    /**
     * Returns the raw bytes, or null when the file is missing or reading fails.
     */
    public static byte[] readFile(String filePath) {
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                buffer = null;
            } else {
                FileInputStream fin = new FileInputStream(filePath);
                try {
                    int length = fin.available();

                    buffer = new byte[length];
                    fin.read(buffer);
                } finally {
                    fin.close();
                }
            }

        } catch (Exception e) {
            Logs.e(e);
        }
        return buffer;
    }

    /**
     * Walks only the top level of srcPath. Each regular file's modification time is shifted
     * forward by day through DateTime, and the file is deleted when that date compares at or
     * before DateTime's current standard date.
     */
    public static void deleteOldFile(int day, String srcPath) {
        if (!TextUtils.isEmpty(srcPath)) {
            File dir = new File(srcPath);
            if (dir.isDirectory()) {
                try {
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (File srcFile : files) {
                            if (srcFile.isFile()) {
                                DateTime modifiedTime = new DateTime(srcFile.lastModified());
                                modifiedTime.addDayOfMonth(day);
                                if (modifiedTime.getStandardDate().compareTo(DateTime.getStandardNowDate()) <= 0) {
                                    srcFile.delete();
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    Logs.e(e);
                } catch (Error e) {
                    Logs.e(e);
                }
            }
        }
    }

    /**
     * Deletes a file, or an empty directory, if the path exists; errors are logged.
     */
    public static void deleteFile(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            Logs.e(e);
        } catch (Error e) {
            Logs.e(e);
        }
    }
}
