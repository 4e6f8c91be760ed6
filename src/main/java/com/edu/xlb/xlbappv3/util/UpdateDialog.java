/*
 * Shows three kinds of update dialogs on an Activity: an offer to download a new version
 * (optionally forced), a prompt to install a package already fetched over WIFI, and a notice that
 * no update exists. Each method first checks that the context is a live Activity, then builds an
 * AlertDialog, inflates a custom layout, shows the dialog and only then puts the layout into its
 * window. Declining an offer, or pressing back, passes the URL to WIFIUpdateUtil for a background
 * download, while accepting starts DownloadService. For the first two dialogs, any dismissal on
 * StartPagerActivity continues to its login step.
 */
package com.edu.xlb.xlbappv3.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.StartPagerActivity;
import com.cysatix.xlb.xlbgeneric.update.DownloadService;

public class UpdateDialog {
    private UpdateDialog() {
    }

    /**
     * When isForce is true, the decline button is hidden, the dialog cannot be cancelled, and
     * stopApp is called after accepting; otherwise stopApp is never called.
     */
    public static void showUpdate(final Context context, final boolean isForce, final String downloadUrl, final String message, final StopApp stopApp) {
        if (!isContextValid(context)) {
            return;
        }
        final Dialog update_dialog = new AlertDialog.Builder(context).create();
        update_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 返回键：在WIFI环境下后台下载安装包
                    WIFIUpdateUtil.downloadAPKWithWIFI(context, downloadUrl);
                }
                // Returning false leaves normal back handling in place, so a cancelable dialog
                // still closes; in forced mode back starts the WIFI download but the dialog stays
                // open.
                return false;
            }
        });
        LinearLayout dialog_layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
        final TextView updateContent = (TextView) dialog_layout.findViewById(R.id.update_content);
        final Button update_yes = (Button) dialog_layout.findViewById(R.id.update_yes);
        final Button update_no = (Button) dialog_layout.findViewById(R.id.update_no);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cast to Activity in runOnUiThread holds because isContextValid already
                // required an Activity.
                update_yes.setText("下载并更新");
                update_no.setVisibility(isForce ? View.GONE : View.VISIBLE);

                if (message != null) {
                    updateContent.setText(message);
                }
            }
        });
        update_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 不更新：在WIFI环境下后台下载安装包
                WIFIUpdateUtil.downloadAPKWithWIFI(context, downloadUrl);
                update_dialog.dismiss();
            }
        });
        update_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToDownload(context, downloadUrl);
                T.showShort(context, "开始下载");
                update_dialog.dismiss();
                // In forced mode the app is stopped right after the download service starts, so
                // the user cannot continue on the old version.
                if (isForce) {
                    stopApp.stopApplication();
                }
            }
        });

        update_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The dismiss listener runs for every way the dialog closes (either button, back
                // cancel, or the null-window dismissal), so StartPagerActivity always moves on.
                if (context instanceof StartPagerActivity) {
                    ((StartPagerActivity) context).preLoginActivity();
                }
            }
        });
        update_dialog.setCanceledOnTouchOutside(false);
        update_dialog.setCancelable(!isForce);
        // The content view is set after show() so it replaces the content AlertDialog installs
        // when first shown.
        update_dialog.show();
        Window window = update_dialog.getWindow();
        if (window == null) {
            // Without a window the layout cannot be shown, so the dialog is closed instead of
            // staying empty.
            update_dialog.dismiss();
        } else {
            window.setContentView(dialog_layout);
        }
    }

    /**
     * 下载安装dialog
     *
     * @param context
     * @param path    安装包路径
     */
    public static void showWIFIUpdate(final Context context, final String path, final String message) {
        if (!isContextValid(context)) {
            return;
        }
        // This dialog has no key listener and no decline button; the only action installs the file
        // at path.
        final Dialog update_dialog = new AlertDialog.Builder(context).create();
        LinearLayout dialog_layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
        final TextView update_type = (TextView) dialog_layout.findViewById(R.id.update_type);
        final TextView updateContent = (TextView) dialog_layout.findViewById(R.id.update_content);
        final Button update_yes = (Button) dialog_layout.findViewById(R.id.update_yes);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                update_type.setText("已在WIFI环境下为您准备好新版本的安装包");
                if (message != null) {
                    updateContent.setText(message);
                }
            }
        });
        update_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (context instanceof StartPagerActivity) {
                    ((StartPagerActivity) context).preLoginActivity();
                }
            }
        });
        update_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageUtils.InstallApk(context, path);
                update_dialog.dismiss();
            }
        });
        // Unlike the forced offer, touching outside closes this prompt, which still triggers the
        // login step through the dismiss listener.
        update_dialog.setCanceledOnTouchOutside(true);
        update_dialog.show();
        Window window = update_dialog.getWindow();
        if (window == null) {
            update_dialog.dismiss();
        } else {
            window.setContentView(dialog_layout);
        }
    }

    /**
     * This dialog has no dismiss listener, so closing it does not advance StartPagerActivity.
     */
    public static void showNoUpdate(Context context) {
        if (!isContextValid(context)) {
            return;
        }
        final AlertDialog noupdate_dialog = new AlertDialog.Builder(context).create();
        LinearLayout dialog_layout = (LinearLayout) LinearLayout.inflate(context, R.layout.no_update_dialog, null);
        Button update_yes = (Button) dialog_layout.findViewById(R.id.update_yes);
        update_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noupdate_dialog.dismiss();
            }
        });
        noupdate_dialog.show();
        Window window = noupdate_dialog.getWindow();
        if (window == null) {
            noupdate_dialog.dismiss();
        } else {
            window.setContentView(dialog_layout);
        }
    }

    /**
     * Returns true only for an Activity that is not finishing; any other Context type is rejected,
     * so no dialog is shown.
     */
    private static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        return context instanceof Activity && !((Activity) context).isFinishing();
    }

    private static void goToDownload(Context context, String downloadUrl) {
        // The service is started with the application context, and the URL is passed under the
        // extra key "url".
        Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
        intent.putExtra("url", downloadUrl);
        context.startService(intent);
    }

    /**
     * Supplied by callers of showUpdate to end the app after a forced update begins.
     */
    public interface StopApp {
        void stopApplication();
    }
}
