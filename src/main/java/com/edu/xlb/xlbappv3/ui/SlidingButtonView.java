/*
 * A horizontally scrolling row that reveals a trailing menu. Its single child is a ViewGroup whose
 * last child is the menu, and that view's width is how far the row can open. While touched, the
 * row reports to the listener so the owner can react, for example by closing other rows. On
 * release it snaps open or shut and reports any opening. mOpen tracks whether closeMenu has
 * anything to undo.
 */
package com.edu.xlb.xlbappv3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 左滑出删除按钮的条目：唯一的子布局中，最后一个子 View 是菜单（如删除按钮）
 */
public class SlidingButtonView extends HorizontalScrollView {

    private IonSlidingButtonListener mListener;
    private boolean mOpen;

    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        mListener = listener;
    }

    /** 菜单宽度 */
    private int getMenuWidth() {
        // No content, or fewer than two children, means there is no menu; a width of 0 keeps the
        // row from opening.
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return 0;
        }
        ViewGroup content = (ViewGroup) getChildAt(0);
        if (content.getChildCount() < 2) {
            return 0;
        }
        return content.getChildAt(content.getChildCount() - 1).getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mListener != null) {
                    mListener.onDownOrMove(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 滑过菜单一半即打开，否则收回
                if (getScrollX() >= getMenuWidth() / 2 && getMenuWidth() > 0) {
                    openMenu();
                } else {
                    closeMenu();
                }
                // Returning here skips the scroll view's own release handling, so only the snap
                // moves the row.
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void openMenu() {
        smoothScrollTo(getMenuWidth(), 0);
        mOpen = true;
        if (mListener != null) {
            mListener.onMenuIsOpen(this);
        }
    }

    public void closeMenu() {
        // Also resets a row that was dragged partway without being opened.
        if (mOpen || getScrollX() != 0) {
            smoothScrollTo(0, 0);
            mOpen = false;
        }
    }

    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(SlidingButtonView slidingButtonView);
    }
}
