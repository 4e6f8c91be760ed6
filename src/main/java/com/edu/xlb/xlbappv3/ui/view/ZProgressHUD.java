/*
 * A title-less dialog with a transparent window background that shows a spinning image and a
 * message while work runs, then swaps in a success or failure icon and closes itself about one
 * second later. Callers open it with show or showMessage and finish with dismissWithSuccess or
 * dismissWithFailure. Those methods post this object, as a Runnable, on the root view with a 1000
 * ms delay, and run() then calls dismiss(). dismiss() resets the icons and drops any pending
 * close, so the next show starts again from the spinner. show and dismiss cast the constructor's
 * Context to Activity, so that Context must be an Activity, and both do nothing once it is
 * finishing.
 */
package com.edu.xlb.xlbappv3.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;

@Deprecated
public class ZProgressHUD extends Dialog implements Runnable { // 自定义的等待状态Dialog

    /**
     * Public result codes; nothing in this class reads either of them.
     */
    public static int REQUEST_SUCCESS = 90001; // 请求成功

    public static int REQUEST_FAILED = 90000; // 请求失败

    private TextView tvMessage; // TextView，显示信息

    private ImageView ivProgressSpinner; // ImageView，显示进度动画

    private Animation progressSpinnerAnim; // 转动的动画

    private ImageView ivSuccess; // 请求成功时的图标

    private ImageView ivFailure; // 请求失败时的图标

    private View view; // 对话框的根布局

    private Context context;

    /**
     * Set only in the constructor; when true, showSuccessImage swaps in the phone-specific
     * drawable before showing the success icon.
     */
    private boolean isPhone;//包名中是否含有phone


    public OnDialogDismiss getOnDialogDismiss() {
        return onDialogDismiss;
    }

    public void setOnDialogDismiss(OnDialogDismiss onDialogDismiss) {
        this.onDialogDismiss = onDialogDismiss;
    }

    /**
     * Attached to the dialog only by dismissDialog, so a plain dismiss() fires it only after a
     * success or failure call has run; once attached, the listener stays on the dialog for later
     * dismissals too.
     */
    OnDialogDismiss onDialogDismiss;

    public interface OnDialogDismiss {
        void onDismiss();
    }

    public ZProgressHUD(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏Title
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible, not the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0)); // 设置对话框背景色
        // Only outside touches are blocked; setCancelable is never called here, so the back key
        // still cancels the dialog.
        setCanceledOnTouchOutside(false); // 屏幕点击无效

        this.context = context;

        view = LayoutInflater.from(context).inflate(R.layout.dialog_progress_hud_while, null); // 加载进度的布局
        setContentView(view); // 设置的进度的布局

        tvMessage = (TextView) view.findViewById(R.id.tv_progress_dialog_message); // 获取TextView
        ivSuccess = (ImageView) view.findViewById(R.id.iv_progress_dialog_success); // 获取当请求成功的imageView
        ivFailure = (ImageView) view.findViewById(R.id.iv_progress_dialog_failure); // 获取当请求失败的ImageView
        ivProgressSpinner = (ImageView) view.findViewById(R.id.iv_progress_dialog_spinner); // 获取转动的动画View
        String packageName = context.getPackageName();
        isPhone = false;
        // Checks for the substring "phone" anywhere in the package name; a null name leaves
        // isPhone false and keeps the layout's default spinner image.
        if (packageName != null && packageName.contains("phone")) {
            ivProgressSpinner.setImageResource(R.drawable.icon_success_forphone);
            isPhone = true;
        }



        // Loaded once and reused: every show() restarts this same animation, and reset() or the
        // icon methods stop it.
        progressSpinnerAnim = AnimationUtils.loadAnimation(context, R.anim.progress_dialog_rotate); // 获取转动的动画
        progressSpinnerAnim.setInterpolator(new LinearInterpolator()); // 设置动画插值器
    }

    /**
     * 设置信息
     *
     * @param message
     */
    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    /**
     * 显示信息
     *
     * @param resourceId
     */
    public void showMessage(int resourceId) {
        // Resolves the string resource id before showing, so an invalid id throws before the
        // dialog appears.
        tvMessage.setText(resourceId);
        show();
    }

    /**
     * 显示信息
     *
     * @param message
     */
    public void showMessage(String message) {
        tvMessage.setText(message);
        show();
    }

    @Override
    public void show() {
        // Skips showing once the Activity is finishing, because showing a window for a dying
        // Activity fails; a non-Activity context throws ClassCastException here.
        if (!(((Activity) context))
                .isFinishing()) {
            // The window is shown first and the spinner is made visible again after, because the
            // success and failure paths set it to GONE.
            super.show();
            ivProgressSpinner.setVisibility(View.VISIBLE);
            ivProgressSpinner.startAnimation(progressSpinnerAnim);
        }
    }

    @Override
    public void dismiss() {
        if (!(((Activity) context))
                .isFinishing()) {
            // reset runs before the real dismiss so that a delayed close posted earlier is
            // removed; without it, dismissing by hand and showing again within one second would
            // let the stale run() close the new dialog.
            reset();
            super.dismiss();
        }
    }

    /**
     * 请求成功
     *
     * @param resId 请求完成时的文字信息(资源id)
     */
    public void dismissWithSuccess(int resId) {
        // getString throws Resources.NotFoundException for an unknown id, so nothing is shown or
        // closed in that case.
        String message = context.getResources().getString(resId);
        dismissWithSuccess(message);
    }

    /**
     * 请求成功
     */
    public void dismissWithSuccess(String message) {
        // A null message clears the text rather than leaving the previous progress message in
        // place.
        if (message != null) {
            tvMessage.setText(message);
        } else {
            tvMessage.setText("");
        }
        // The icon is shown first and the close is delayed, so the result stays visible for about
        // 1000 ms before the dialog goes away.
        showSuccessImage();
        dismissDialog();
    }

    /**
     * 请求失败
     */
    public void dismissWithFailure(int resId) {
        String message = context.getResources().getString(resId);
        dismissWithFailure(message);
    }

    /**
     * 请求失败并显示信息
     */
    public void dismissWithFailure(String message) {
        if (message != null) {
            tvMessage.setText(message);
        } else {
            tvMessage.setText("");
        }
        showFailureImage();
        dismissDialog();
    }

    /**
     * 显示成功的图标
     */
    protected void showSuccessImage() {
        // The animation is cleared before hiding because a running view animation can keep drawing
        // after visibility changes.
        ivProgressSpinner.clearAnimation();
        ivProgressSpinner.setVisibility(View.GONE);
        if (isPhone) {
            ivSuccess.setImageResource(R.drawable.icon_success_forphone);
        }
        ivSuccess.setVisibility(View.VISIBLE);
    }

    /**
     * 显示失败的图标
     */
    protected void showFailureImage() {
        ivProgressSpinner.clearAnimation();
        ivProgressSpinner.setVisibility(View.GONE);
        ivFailure.setVisibility(View.VISIBLE);
    }

    /**
     * 移除动画
     */
    protected void reset() {
        // Removing the callback only works because dismissHUD posts this same Runnable on this
        // same view.
        view.removeCallbacks(this);
        ivProgressSpinner.clearAnimation();
        ivFailure.setVisibility(View.GONE);
        ivSuccess.setVisibility(View.GONE);
    }

    /**
     * 设置消失回调并延迟关闭对话框.
     */
    private void dismissDialog() {
        if (onDialogDismiss != null) {
            // A new listener is set on each success or failure call and replaces any earlier one;
            // it runs the user callback after the dialog has really closed.
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDialogDismiss.onDismiss();
                }
            });
        }

        dismissHUD();
    }

    /**
     * 开始延迟后关闭
     */
    protected void dismissHUD() {
        // The post runs on the UI thread, so run() and dismiss() execute there one second later.
        view.postDelayed(this, 1000L);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        ivProgressSpinner.post(new Runnable() {
            @Override
            public void run() {
            }
        });


    }

    @Override
    public void run() {
        // Goes through the overridden dismiss(), so the finishing-Activity check and reset also
        // apply to the delayed close.
        dismiss();
    }

}
