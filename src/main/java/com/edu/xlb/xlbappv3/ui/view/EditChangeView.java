/*
 * A centered white text toggle that flips an edit flag on each click, shows one of two labels for
 * it, and reports the new flag to an EditChangeClickListener before the usual click listeners run.
 */
package com.edu.xlb.xlbappv3.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * “编辑/取消”切换按钮：点击切换编辑状态并通知监听器
 */
public class EditChangeView extends LinearLayout {

    private final TextView mText;
    private boolean mEnable;
    private EditChangeClickListener mListener;

    public EditChangeView(Context context) {
        this(context, null);
    }

    public EditChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setTextSize(16);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Sets the initial label while mEnable is still false.
        updateText();
    }

    public void setEditChangeClickListener(EditChangeClickListener listener) {
        mListener = listener;
    }

    /** 只改变显示的状态，不通知监听器 */
    public void setEnable(boolean enable) {
        mEnable = enable;
        updateText();
    }

    // 外部（如 ButterKnife）另设的 OnClickListener 仍会在 super.performClick() 中收到点击
    @Override
    public boolean performClick() {
        // The flag flips first, so the listener gets the new state: false becomes true, the label
        // switches to the cancel text, and stateClick(true) is called.
        setEnable(!mEnable);
        if (mListener != null) {
            mListener.stateClick(mEnable);
        }
        return super.performClick();
    }

    private void updateText() {
        mText.setText(mEnable ? "取消" : "编辑");
    }

    public interface EditChangeClickListener {
        void stateClick(boolean enable);
    }
}
