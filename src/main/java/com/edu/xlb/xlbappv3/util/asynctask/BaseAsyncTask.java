/*
 * Narrows CAsyncTask to tasks that report no progress, leaving only the parameter and result types
 * open.
 */
package com.edu.xlb.xlbappv3.util.asynctask;

import android.annotation.SuppressLint;

@SuppressLint("NewApi")
public abstract class BaseAsyncTask<Param, Result> extends CAsyncTask<Param, Void, Result> {

}
