/*
 * Process-wide uncaught-exception handler, reached through getInstance. init must run first: it
 * remembers the previous default handler and installs this one. On a crash it logs the message,
 * shows a toast, notifies an optional listener, waits, and then kills the process.
 */
package com.cysatix.xlb.xlbgeneric.common;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

public class GlobalExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static GlobalExceptionHandler instatnce;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    GlobalExceptionHandler() {

    }

    /**
     * mContext set here is later used by the toast, so init has to run before any crash is
     * handled.
     */
    public void init(Context ctx) {
        mContext = ctx;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public interface OnGlobalExceptionHandler {
        void onError(Throwable ex);
    }

    private OnGlobalExceptionHandler mExceptionHandler;

    public void setOnGlobalExceptionHandler(OnGlobalExceptionHandler onHandler) {
        mExceptionHandler = onHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Only a null throwable is passed to the previous handler; every real throwable takes the
        // logging-and-kill path below.
        if (ex == null) {
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, ex);
            }
        } else {
            handlerException(ex);
            android.os.Process.killProcess(android.os.Process.myPid());
            // Exits with status 10 after killProcess, in case the process has not already ended.
            System.exit(10);
        }
    }

    /**
     * 记录并提示错误信息，再通知监听者
     *
     * @param ex
     */
    private void handlerException(Throwable ex) {
        String error = ex.getMessage();
        if (error == null || error.equals("")) {
            error = "Unkow Error!";
        }

        Logs.e(error);
        toastError(error);

        if (mExceptionHandler != null) {
            mExceptionHandler.onError(ex);
        }
        // Sleeps 3000 ms on the crashing thread so the toast thread gets time to show before the
        // process is killed.
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {

        }
    }

    private void toastError(final String error) {

        // Runs the toast on a new thread with its own Looper, because Toast needs a looper and the
        // crashing thread may not have one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }).start();
    }

    /**
     * Creates the single instance on first call; the constructor is package-private.
     */
    public static GlobalExceptionHandler getInstance() {
        if (instatnce == null) {
            instatnce = new GlobalExceptionHandler();
        }
        return instatnce;
    }
}
