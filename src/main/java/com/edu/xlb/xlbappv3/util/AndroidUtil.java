/*
 * Builds a titled AlertDialog list without showing it; the listener gets the tapped item's index
 * as which.
 */
package com.edu.xlb.xlbappv3.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 通用对话框
 */
public class AndroidUtil {

    /**
     * 带标题的列表对话框，点中第 which 项回调 listener
     */
    public static AlertDialog.Builder getListDialogBuilder(Context context, String[] items, String title,
                                                           DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context).setTitle(title).setItems(items, listener);
    }
}
