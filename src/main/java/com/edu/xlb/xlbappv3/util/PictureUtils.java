/*
 * Shows a bottom popup for a picture, with save and cancel buttons and, in one variant, a delete
 * button that calls the caller's ItemClick. Save loads the URL as a Bitmap through Glide and
 * writes it as a PNG in the DCIM photo folder, then toasts the result. The Activity and URL pass
 * from the popup to download through static fields, so only the latest popup's values are held. A
 * dismiss listener clears the stored Activity unless a newer popup has already replaced it.
 * download takes its own copy of the Activity first, because the dismiss that follows the save
 * click would otherwise leave it unreachable when Glide's callback runs.
 */
package com.edu.xlb.xlbappv3.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.edu.xlb.xlbappv3.Intface.ItemClick;
import com.edu.xlb.xlbappv3.R;

import java.io.File;
import java.io.FileOutputStream;

public class PictureUtils {
    /**
     * Set by each getPicturePopup and read by download; a second popup overwrites the first one's
     * value.
     */
    private static Activity activity;
    /**
     * Never cleared; download reads whatever URL the latest popup stored.
     */
    private static String imageUrl;

    public static void getPicturePopup(final Activity activity, String url, View view,
                                       final ItemClick clickListener) {
        PictureUtils.activity = activity;
        imageUrl = url;
        View contentView = LayoutInflater.from(PictureUtils.activity).inflate
                (R.layout.children_details_popupwindow, null);

        // Full width and only as tall as its content; the last argument makes the popup focusable.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 为按钮绑定事件
        Button btnSave = (Button) contentView
                .findViewById(R.id.popupwindow_save_pic_btn);
        Button btnCancel = (Button) contentView
                .findViewById(R.id.popupwindow_cancel_btn);
        Button btnDelete = (Button) contentView
                .findViewById(R.id.popupwindow_delete_pic_btn);
        // Only this variant forces the delete button visible; the other leaves it as the layout
        // defines it.
        btnDelete.setVisibility(View.VISIBLE);
        forgetActivityOnDismiss(popupWindow, activity);
        // 保存文件
        btnSave.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Starts the download, then dismisses. The download runs later through Glide, after
                // the popup is gone.
                download();
                popupWindow.dismiss();
            }
        });
        // With a null listener the delete button is still shown, but tapping it does nothing.
        if (clickListener != null) {
            btnDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //删除监听
                    clickListener.ItemClick(v);
                    popupWindow.dismiss();
                }
            });
        }
        btnCancel.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);

        // 在底部显示
        popupWindow.showAtLocation(view,
                Gravity.BOTTOM, 0, 0);

    }

    public static void getPicturePopup(final Activity activity, String url, View view) {
        PictureUtils.activity = activity;
        imageUrl = url;
        View contentView = LayoutInflater.from(PictureUtils.activity).inflate
                (R.layout.children_details_popupwindow, null);

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 为按钮绑定事件
        Button btnSave = (Button) contentView
                .findViewById(R.id.popupwindow_save_pic_btn);
        Button btnCancel = (Button) contentView
                .findViewById(R.id.popupwindow_cancel_btn);
        // Same dismiss handling as the delete variant, so the Activity is released however the
        // popup closes.
        forgetActivityOnDismiss(popupWindow, activity);
        // 保存文件
        btnSave.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                download();
                popupWindow.dismiss();
            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);

        // 在底部显示
        popupWindow.showAtLocation(view,
                Gravity.BOTTOM, 0, 0);

    }

    /**
     * Drops the stored Activity when the popup closes, unless a later popup has stored another.
     */
    private static void forgetActivityOnDismiss(PopupWindow popupWindow, final Activity activity) {
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Compares identity, so dismissing an older popup does not clear an Activity
                // stored by a newer one.
                if (PictureUtils.activity == activity) {
                    PictureUtils.activity = null;
                }
            }
        });
    }

    private static void download() {
        // Copied to a local before the field is cleared, so the later Glide callback and toasts
        // still have it while the static reference is gone.
        final Activity activity = PictureUtils.activity;
        PictureUtils.activity = null;
        Glide.with(activity)
                .load(imageUrl)
                .asBitmap()//强制Glide返回一个Bitmap对象
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap>
                            glideAnimation) {
                        // Names the file by the current millisecond count, for example
                        // "<millis>.png", so saves in different milliseconds do not collide.
                        String imageName = System.currentTimeMillis() + ".png";//文件名
                        File dcimFile = FileUtils.getDCIMFile(FileUtils.PATH_PHOTOGRAPH,
                                imageName);//获取相片路径
                        FileOutputStream out = null;
                        boolean saved = false;
                        try {
                            out = new FileOutputStream(dcimFile);
                            // compress returns false if writing fails; for PNG the quality value
                            // 100 is ignored because the format is lossless.
                            saved = resource.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.close();
                            // Nulled after a normal close so the finally block does not close the
                            // stream a second time.
                            out = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception, from opening or compressing, is reported as a failed
                            // save.
                            saved = false;
                        } finally {
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        // The success toast shows the full path of the saved file.
                        if (saved) {
                            Toast.makeText(activity
                                    , "图片下载至:" + dcimFile, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity
                                    , "图片保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
