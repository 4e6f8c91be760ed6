/*
 * Tracks vertical finger movement in dispatchTouchEvent to grow a header's height while the list
 * is at its top. On release it either starts a refresh, holding the header at the threshold
 * height, or collapses the header. An upward drag at the last row followed by a release, or a tap
 * on the footer, starts a load. mRefreshing and mLoading block repeat callbacks until stopRefresh
 * or stopLoadMore clears them.
 */
package com.edu.xlb.xlbappv3.ui.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。头部和底部是代码生成的 TextView：
 * 下拉超过一定高度松手调用 onRefresh，滑到底部再上拉松手（或点击底部）调用 onLoadMore，
 * 分别由 stopRefresh / stopLoadMore 结束。
 */
public class XListView extends ListView {

    private final TextView mHeaderText;
    private final TextView mFooterText;
    /**
     * Trigger height is 60 dp in pixels, e.g. 180 px at density 3. The footer padding is a quarter
     * of it.
     */
    private final int mRefreshHeight;
    private IXListViewListener mListener;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mPulledUp;
    private float mLastY = -1;
    private String mRefreshTime;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        // 头部：外层随内层高度变化，内层高度为 0 时不可见
        LinearLayout header = new LinearLayout(context);
        mHeaderText = makeText(context);
        // Height 0 hides the header until a pull sets it through the layout params.
        header.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        mFooterText = makeText(context);
        mFooterText.setPadding(0, mRefreshHeight / 4, 0, mRefreshHeight / 4);
        mFooterText.setVisibility(GONE);
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
        updateHeaderText();
        mFooterText.setText("上拉加载更多");
    }

    static TextView makeText(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#999999"));
        tv.setTextSize(13);
        return tv;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        if (!enable) {
            // Collapses a partly pulled header. A refresh already running keeps mRefreshing until
            // stopRefresh.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooterText.setVisibility(enable ? VISIBLE : GONE);
        if (!enable) {
            // Clears a pending load so that re-enabling lets the footer start a new one.
            mLoading = false;
        }
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time;
        updateHeaderText();
    }

    public void stopRefresh() {
        mRefreshing = false;
        // The header hides and its text goes back to the idle label, because mRefreshing is
        // already false when setHeaderHeight recomputes it.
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
        // Refreshing takes priority over height; otherwise the release label shows from
        // mRefreshHeight up.
        String state = mRefreshing ? "正在刷新..." : getHeaderHeight() >= mRefreshHeight ? "松开刷新数据" : "下拉刷新";
        mHeaderText.setText(mRefreshTime == null ? state : state + "\n上次更新：" + mRefreshTime);
    }

    private void startLoadMore() {
        // Blocks repeat taps or pulls while a load is pending or when loading is off.
        if (!mPullLoadEnable || mLoading) {
            return;
        }
        mLoading = true;
        mFooterText.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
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
                // Counts as at the top when the first position is visible and its top edge is not
                // above the list, or when the list has no children.
                boolean atTop = getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
                // A pull moves the header only when refresh is on and idle, and either the header
                // is already open or the finger moves down, so an upward drag first closes the
                // header.
                if (mPullRefreshEnable && !mRefreshing && atTop && (getHeaderHeight() > 0 || dy > 0)) {
                    // Adds half the finger distance: a 40 px move down adds 20 px.
                    setHeaderHeight((int) (getHeaderHeight() + dy / 2));
                    // The list gets a cancel instead of the move, so it neither scrolls nor keeps
                    // a pressed row while the header stretches. The move itself is consumed here.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                // Marks an upward drag while the last position, the footer, is visible. The load
                // starts only on release.
                if (dy < 0 && getLastVisiblePosition() == getCount() - 1) {
                    mPulledUp = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mRefreshing && getHeaderHeight() > 0) {
                    // E.g. with a 180 px threshold, a release at 200 px snaps to 180 and
                    // refreshes, and a release at 120 px collapses to 0.
                    if (getHeaderHeight() >= mRefreshHeight && mPullRefreshEnable) {
                        mRefreshing = true;
                        setHeaderHeight(mRefreshHeight);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // Checked again on release, so a drag that scrolled away from the end does not
                // load.
                if (mPulledUp && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
