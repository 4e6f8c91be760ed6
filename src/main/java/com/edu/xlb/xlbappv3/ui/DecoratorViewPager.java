/*
 * Lets an outer scroll container leave touch gestures to this pager's pages. While interception is
 * off and a parent is set, each event dispatched here tells that parent not to intercept.
 */
package com.edu.xlb.xlbappv3.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * 嵌在 ScrollView 中的 ViewPager。isIntercept 为 false 时禁止外层拦截触摸，
 * 让页面内的列表自己滚动；为 true 时外层照常拦截。
 */
public class DecoratorViewPager extends ViewPager {

    private ViewGroup mNestedParent;
    private boolean mIsIntercept = true;

    public DecoratorViewPager(Context context) {
        super(context);
    }

    public DecoratorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Without a parent set, setIsIntercept has no effect.
     */
    public void setNestedpParent(ViewGroup nestedParent) {
        mNestedParent = nestedParent;
    }

    public void setIsIntercept(boolean isIntercept) {
        mIsIntercept = isIntercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mNestedParent != null && !mIsIntercept) {
            // Asked again on every event, because a ViewGroup clears this request at the start of
            // each new gesture.
            mNestedParent.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
