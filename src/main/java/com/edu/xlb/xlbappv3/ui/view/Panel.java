/*
 * A collapsible container. After inflation the last child is hidden as content, and when there are
 * at least two children the first one toggles it on click. setOpen changes the content's
 * visibility, can slide it up from a third of the screen height, and then tells the
 * OnPanelListener.
 */
package com.edu.xlb.xlbappv3.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * 可收起的面板：第一个子 View 是把手（点击开合），最后一个子 View 是内容，初始收起
 */
public class Panel extends LinearLayout {

    private View mHandle;
    private View mContent;
    private boolean mOpen;
    private Interpolator mInterpolator;
    private OnPanelListener mListener;

    public Panel(Context context) {
        super(context);
    }

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs at least one inflated child. With a single child, that child is the content and no
        // handle is wired.
        mContent = getChildAt(getChildCount() - 1);
        mContent.setVisibility(GONE);
        if (getChildCount() > 1) {
            mHandle = getChildAt(0);
            mHandle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOpen(!mOpen, true);
                }
            });
        }
    }

    public void setOnPanelListener(OnPanelListener listener) {
        mListener = listener;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void setOpen(boolean open, boolean animate) {
        // Does nothing when the state is unchanged or before onFinishInflate has set the content,
        // so listeners fire only on real changes.
        if (open == mOpen || mContent == null) {
            return;
        }
        mOpen = open;
        // Drops any running slide so that closing right after opening hides the content at once.
        mContent.clearAnimation();
        mContent.setVisibility(open ? VISIBLE : GONE);
        if (open && animate) {
            // 内容从底部滑入
            float height = getResources().getDisplayMetrics().heightPixels / 3f;
            TranslateAnimation anim = new TranslateAnimation(0, 0, height, 0);
            anim.setDuration(500);
            if (mInterpolator != null) {
                anim.setInterpolator(mInterpolator);
            }
            mContent.startAnimation(anim);
        }
        if (mListener != null) {
            if (open) {
                mListener.onPanelOpened(this);
            } else {
                mListener.onPanelClosed(this);
            }
        }
    }

    public interface OnPanelListener {
        void onPanelClosed(Panel panel);

        void onPanelOpened(Panel panel);
    }
}
