/*
 * A pull-to-refresh container that lets horizontal swipes pass through to a paging child.
 * onInterceptTouchEvent records the down point. Once a move exceeds the touch slop and is more
 * sideways than vertical, it stops intercepting for the rest of that gesture. Vertical moves fall
 * through to the normal refresh logic.
 */
package com.edu.xlb.xlbappv3.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 内含 ViewPager 的下拉刷新：横向滑动时不拦截，交给 ViewPager
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float mStartX, mStartY;
    private boolean mDraggingH;

    public VpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                // Each new gesture starts undecided.
                mDraggingH = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDraggingH) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - mStartX);
                float dy = Math.abs(ev.getY() - mStartY);
                // Example: with a slop of 8, a move of dx 20 and dy 10 counts as horizontal; dx 20
                // and dy 25 does not.
                if (dx > mTouchSlop && dx > dy) {
                    mDraggingH = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDraggingH = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
