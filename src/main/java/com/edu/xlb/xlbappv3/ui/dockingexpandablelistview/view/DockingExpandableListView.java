/*
 * An expandable list that draws a pinned group header above its rows. On every scroll and layout,
 * updateDockingHeader maps the first visible row to a group and child and asks the adapter, which
 * must implement IDockingController, for the header state. bindHeader then fills and measures the
 * header for that group, and the header is placed at the top or pushed upward. dispatchDraw paints
 * the header over the rows, and dispatchTouchEvent turns a tap on it into collapsing that group.
 * setDockingHeader must be called with a header view for anything to show.
 */
package com.edu.xlb.xlbappv3.ui.dockingexpandablelistview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.edu.xlb.xlbappv3.ui.dockingexpandablelistview.controller.IDockingController;
import com.edu.xlb.xlbappv3.ui.dockingexpandablelistview.controller.IDockingHeaderUpdateListener;

/**
 * 顶部悬停分组头的 ExpandableListView。适配器需实现 IDockingController；
 * 点击悬停的分组头收起该分组。
 */
public class DockingExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * Drawn by this list but never added as a child, so it is measured, laid out and drawn by
     * hand.
     */
    private View mDockingHeader;
    private IDockingHeaderUpdateListener mListener;
    private boolean mDockingHeaderVisible;
    /**
     * The group the header currently shows; -1 until the first bind.
     */
    private int mDockingGroup = -1;
    /**
     * The Y of the last ACTION_DOWN, used to tell a tap from a drag.
     */
    private float mDownY;

    public DockingExpandableListView(Context context) {
        this(context, null);
    }

    public DockingExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setDockingHeader(View header, IDockingHeaderUpdateListener listener) {
        mDockingHeader = header;
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mDockingHeader != null) {
            measureChild(mDockingHeader, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mDockingHeader != null) {
            mDockingHeader.layout(0, 0, mDockingHeader.getMeasuredWidth(), mDockingHeader.getMeasuredHeight());
            // Re-evaluated after layout because rows may have moved without a scroll.
            updateDockingHeader(getFirstVisiblePosition());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDockingHeader != null && mDockingHeaderVisible) {
            // Drawn after the rows so it covers them.
            drawChild(canvas, mDockingHeader, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateDockingHeader(firstVisibleItem);
    }

    private void updateDockingHeader(int firstVisiblePos) {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (mDockingHeader == null || !(adapter instanceof IDockingController) || getChildCount() == 0) {
            mDockingHeaderVisible = false;
            return;
        }
        // The packed position holds a group and a child index; a negative group means the first
        // row belongs to no group, so the header hides.
        long packed = getExpandableListPosition(firstVisiblePos);
        int group = getPackedPositionGroup(packed);
        int child = getPackedPositionChild(packed);
        if (group < 0) {
            mDockingHeaderVisible = false;
            return;
        }
        int state = ((IDockingController) adapter).getDockingState(group, child);
        switch (state) {
            case IDockingController.DOCKING_HEADER_HIDDEN:
                mDockingHeaderVisible = false;
                break;
            case IDockingController.DOCKING_HEADER_DOCKED:
                bindHeader(group);
                mDockingHeader.layout(0, 0, mDockingHeader.getMeasuredWidth(), mDockingHeader.getMeasuredHeight());
                mDockingHeaderVisible = true;
                break;
            case IDockingController.DOCKING_HEADER_DOCKING:
                // 被下一个分组头往上顶
                bindHeader(group);
                int headerHeight = mDockingHeader.getMeasuredHeight();
                int bottom = getChildAt(0).getBottom();
                // Example: with a 60 px header and the first row ending at 40, y is -20, so the
                // header slides up by 20; once that row ends at 60 or lower, the header sits at
                // the top.
                int y = bottom < headerHeight ? bottom - headerHeight : 0;
                mDockingHeader.layout(0, y, mDockingHeader.getMeasuredWidth(), y + headerHeight);
                mDockingHeaderVisible = true;
                break;
        }
        invalidate();
    }

    private void bindHeader(int group) {
        mDockingGroup = group;
        if (mListener != null) {
            mListener.onUpdate(mDockingHeader, group, isGroupExpanded(group));
        }
        // Width is forced to the list's width and height is left free, so the header fits whatever
        // content the listener just set.
        mDockingHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 点击（未拖动）悬停的分组头：收起该分组并回到分组位置
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && mDockingHeaderVisible && mDockingGroup >= 0
                && ev.getY() <= mDockingHeader.getBottom()
                && Math.abs(ev.getY() - mDownY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            // Cancelling the event for the list stops the row under the header from also handling
            // the tap.
            ev.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(ev);
            collapseGroup(mDockingGroup);
            // Scrolls so the collapsed group's row is at the top.
            setSelectedGroup(mDockingGroup);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
