/*
 * Lays out two children side by side, with the first hidden just left of the visible area and the
 * second filling it from x = 0. open scrolls the content right by the first child's width to
 * reveal it, and close scrolls back to 0.
 */
package com.edu.xlb.xlbappv3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 左右滑删除View
 *
 */

public class SwipeLayout extends ViewGroup {
    private View mLeftChild;
    private View mRightChild;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Exactly two children are required; both are read on every measure pass.
        mLeftChild = this.getChildAt(0);
        mRightChild = this.getChildAt(1);
        ViewGroup.LayoutParams leftlayoutParams = mLeftChild
                .getLayoutParams();
        int leftChildWidth = leftlayoutParams.width;
        // The first child's layout width and height are used as exact pixel sizes, so they must be
        // explicit dimensions rather than match_parent or wrap_content.
        int leftChildWidthMeasureSpe = MeasureSpec.makeMeasureSpec(
                leftChildWidth, MeasureSpec.EXACTLY);
        int leftChildHeight = leftlayoutParams.height;
        int leftChildHeightMeasureSpe = MeasureSpec.makeMeasureSpec(
                leftChildHeight, MeasureSpec.EXACTLY);
        mLeftChild.measure(leftChildWidthMeasureSpe,
                leftChildHeightMeasureSpe);
        // The second child takes the parent's width spec and the first child's height.
        mRightChild.measure(widthMeasureSpec, leftChildHeightMeasureSpe);
        int measureWith = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        this.setMeasuredDimension(measureWith, measureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        mLeftChild.layout(-mLeftChild.getMeasuredWidth(), 0, 0,
                mLeftChild.getMeasuredHeight());
        mRightChild.layout(0, 0, mRightChild.getMeasuredWidth(),
                mLeftChild.getMeasuredHeight());
    }


    public void open() {//开
        // A negative scroll shows content left of x = 0; with a first child 200 pixels wide this
        // scrolls to -200 and shows the range -200 to 0.
        scrollTo(-mLeftChild.getWidth(), 0);
    }

    public void close() {//关
        scrollTo(0, 0);
    }
    /**
     * 具体用法scollTo(changeX,changeY);
     *               scollBy(changeX,changeY)实际上最终调用的是scollTo
     */

}
