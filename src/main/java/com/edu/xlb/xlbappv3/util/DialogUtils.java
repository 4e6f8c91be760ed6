/*
 * Builds and shows the arrival/departure dialog for one student. It inflates a layout, loads the
 * avatar with Glide, labels the action button from the status text, and wires the cancel and
 * sign-in clicks. After show(), setDialogWindowAttr centres the window and sizes it to 70% of the
 * display width. A sign-in tap goes to the caller's OnDialogClickListener before the dialog
 * closes.
 */
package com.edu.xlb.xlbappv3.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.R;

/**
 * Description : 到离校中的Dialog
 */

public class DialogUtils {

    //到离校弹窗
    public static void dialog(
            final Context context, Display display, String studentName, final String img, String msg, final OnDialogClickListener onDialogClickListener
    ) {

        final Dialog dialog = new Dialog(context, R.style.dialog);
        //只更改dialog的样式不需要改此处代码
        View view = View.inflate(context, R.layout.maps_att_dialog, null);

        ImageView head = (ImageView) view.findViewById(R.id.head);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView state = (TextView) view.findViewById(R.id.state);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView signIn = (TextView) view.findViewById(R.id.sign_in);

        if (!StringUtil.isEmpty(img)) {
            // Any string containing "http" is loaded as an absolute address; otherwise it is
            // treated as a file name on the upload server, and a failed load falls back to the
            // student drawable.
            if (img.contains("http")) {
                Glide.with(context).load(img).asBitmap().centerCrop().error(R.drawable.student).into(head);
            } else {
                Glide.with(context).load("http://wx.schoolapp.example:88/upload/UserImg/" + img).asBitmap().centerCrop().error(R.drawable.student).into(head);
            }
        } else {
            head.setImageResource(R.drawable.student);
        }

        name.setText(studentName);

        state.setText("状态: " + msg);

        // Only the exact status "未签到" gives the sign-in label; every other status, including null,
        // shows "未到".
        if ("未签到".equals(msg)) {
            signIn.setText("签到");
        } else {
            signIn.setText("未到");
        }

        cancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }
        );

        // Without a listener the sign-in button gets no handler, so tapping it neither calls back
        // nor closes the dialog.
        if (onDialogClickListener != null) {
            signIn.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onDialogClickListener.onDialogClick(view);
                            dialog.dismiss();
                        }
                    }
            );
        }

        //将布局设置给Dialog
        dialog.setContentView(view);
        dialog.show();
        //设置窗体的大小。 注意：一定要在show方法调用后再写设置窗口大小的语句,否则不起效果.
        setDialogWindowAttr(display, dialog, context);
    }

    public static void setDialogWindowAttr(Display display, Dialog dlg, Context context) {
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Example: a 1080-pixel-wide display gives 756, truncated toward zero by the int cast; the
        // height keeps the window's existing value.
        lp.width = (int) (display.getWidth() * 0.7); //设置宽度
        dlg.getWindow().setAttributes(lp);
    }

    public interface OnDialogClickListener {
        void onDialogClick(View v);
    }

}
