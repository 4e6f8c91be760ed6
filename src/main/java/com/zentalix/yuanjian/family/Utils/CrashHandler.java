/*
 * Handles uncaught exceptions: logs the trace, writes it to a timestamped file in a "crash" folder
 * under the app's files directory, then passes the exception to the handler that was the default
 * when this one was built. The constructor records that handler but does not install this one.
 */
package com.zentalix.yuanjian.family.Utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常写进应用的 crash 目录，再交给原来的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private final Context mContext;
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    public CrashHandler(Context context) {
        mContext = context;
        // The handler in place before this one (the system's) still gets every exception; a
        // second init does not chain two CrashHandlers.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        mDefaultHandler = previous instanceof CrashHandler ? ((CrashHandler) previous).mDefaultHandler : previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Logging comes first, so the trace reaches logcat even if the file cannot be written.
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        saveCrashInfo(ex);
        if (mDefaultHandler != null) {
            // Runs after the file is written, so the log exists before the previous handler takes
            // over.
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Throwable ex) {
        if (mContext == null) {
            return;
        }
        File dir = new File(mContext.getFilesDir(), "crash");
        // If the folder is missing and cannot be made, no file is written but the previous handler
        // still runs.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Fourteen digits from year to second name the file.
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
            ex.printStackTrace(writer);
        } catch (Exception e) {
            Log.e(TAG, "cannot save crash log", e);
        } finally {
            if (writer != null) {
                // Closed in finally so the file is flushed even if printing fails.
                writer.close();
            }
        }
    }
}
