/*
 * Puts one vertical LinearLayout inside the ScrollView, holding a header TextView, a FrameLayout
 * for the setView content, and a footer TextView. dispatchTouchEvent grows the header while the
 * view is scrolled to the top; on release it starts a refresh or collapses the header. An upward
 * drag at the bottom followed by a release, or a footer tap, starts a load, and autoRefresh opens
 * the header without a gesture. mRefreshing and mLoading stay set until stopRefresh and
 * stopLoadMore.
 */
package com.edu.xlb.xlbappv3.ui.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ScrollView。内容由 setView 放入，头部和底部是代码生成的 TextView：
 * 顶部下拉超过一定高度松手调用 onRefresh，滚到底部再上拉松手（或点击底部）调用 onLoadMore，
 * 分别由 stopRefresh / stopLoadMore 结束。
 */
public class XScrollView extends ScrollView {

    private final TextView mHeaderText;
    private final FrameLayout mContent;
    private final TextView mFooterText;
    private final int mRefreshHeight;
    private IXScrollViewListener mListener;
    private boolean mPullLoadEnable;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mPulledUp;
    private float mLastY = -1;
    private String mRefreshTime;

    public XScrollView(Context context) {
        this(context, null);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels. Reaching it arms the refresh, and the footer uses a quarter of it as
        // padding.
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mHeaderText = XListView.makeText(context);
        layout.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        mContent = new FrameLayout(context);
        layout.addView(mContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mFooterText = XListView.makeText(context);
        mFooterText.setPadding(0, mRefreshHeight / 4, 0, mRefreshHeight / 4);
        mFooterText.setText("上拉加载更多");
        mFooterText.setVisibility(GONE);
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        layout.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The ScrollView's only child; isAtBottom measures this layout's height.
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateHeaderText();
    }

    /** 设置滚动的内容 */
    public void setView(View content) {
        // Replaces any earlier content, so only one view is held at a time.
        mContent.removeAllViews();
        mContent.addView(content);
    }

    public void setIXScrollViewListener(IXScrollViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooterText.setVisibility(enable ? VISIBLE : GONE);
        if (!enable) {
            mLoading = false;
        }
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time;
        updateHeaderText();
    }

    /** 显示刷新中的头部并调用 onRefresh */
    public void autoRefresh() {
        // Ignored while refreshing, so onRefresh is not called twice.
        if (mRefreshing) {
            return;
        }
        // Scrolls back to the top so the opened header is in sight.
        smoothScrollTo(0, 0);
        startRefresh();
    }

    public void stopRefresh() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooterText.setText("上拉加载更多");
    }

    private int getHeaderHeight() {
        return mHeaderText.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        mHeaderText.getLayoutParams().height = Math.max(0, height);
        mHeaderText.requestLayout();
        updateHeaderText();
    }

    private void updateHeaderText() {
        String state = mRefreshing ? "正在刷新..." : getHeaderHeight() >= mRefreshHeight ? "松开刷新数据" : "下拉刷新";
        mHeaderText.setText(mRefreshTime == null ? state : state + "\n上次更新：" + mRefreshTime);
    }

    private void startRefresh() {
        mRefreshing = true;
        // Holds the header at exactly the threshold height while the refresh runs.
        setHeaderHeight(mRefreshHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!mPullLoadEnable || mLoading) {
            return;
        }
        mLoading = true;
        mFooterText.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private boolean isAtBottom() {
        // True when the visible bottom reaches the child's bottom, e.g. scrollY 900 plus height
        // 1000 against a 1900 px child.
        return getScrollY() + getHeight() >= getChildAt(0).getHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPulledUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // A pull stretches the header only at scroll 0 and when idle. An upward drag
                // shrinks an open header before the view scrolls.
                if (!mRefreshing && getScrollY() == 0 && (getHeaderHeight() > 0 || dy > 0)) {
                    // The cancel is sent only while the header is still closed, so the ScrollView
                    // drops its own drag and pressed state. Later moves are consumed without
                    // reaching it.
                    if (getHeaderHeight() == 0) {
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Adds half the finger distance, e.g. a 60 px move down adds 30 px; the sum is
                    // clamped at 0.
                    setHeaderHeight((int) (getHeaderHeight() + dy / 2));
                    return true;
                }
                // Only an upward move while the bottom is in view counts toward a load.
                if (dy < 0 && isAtBottom()) {
                    mPulledUp = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mRefreshing && getHeaderHeight() > 0) {
                    // A release at or past the threshold starts a refresh; shorter pulls collapse
                    // to 0.
                    if (getHeaderHeight() >= mRefreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // Checked again on release, so a drag that left the bottom does not load.
                if (mPulledUp && isAtBottom()) {
                    startLoadMore();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface IXScrollViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
