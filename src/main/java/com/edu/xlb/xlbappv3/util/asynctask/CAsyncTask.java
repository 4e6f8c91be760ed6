/*
 * AsyncTask base that sends background work to the abstract doBackgroundWork. Any exception thrown
 * there is logged through Logs, and the task's result becomes null.
 */
package com.edu.xlb.xlbappv3.util.asynctask;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.cysatix.xlb.xlbgeneric.common.Logs;

@SuppressLint("NewApi")
public abstract class CAsyncTask<Param, Progress, Result>  extends AsyncTask<Param, Progress, Result> {

    /**
     * Catching here means onPostExecute receives null when doBackgroundWork throws, so subclasses
     * must handle a null result.
     */
    @Override
    protected Result doInBackground(Param... params) {
        Result ret = null;
        try {
            ret = doBackgroundWork(params);
        } catch (Exception ex) {
            Logs.e(ex);
        }

        return ret;
    }

    protected abstract Result doBackgroundWork(Param... params);

    private void saveError(String error) {
        Thread bacthThread = new Thread(new Runnable() {
            @Override
            public void run() {

            }
        });
        bacthThread.start();
    }
}
