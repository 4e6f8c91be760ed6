/*
 * Sets up SwipeRefreshLayout with one spinner colour and a listener, can show the spinner at once,
 * and ties whether pull-to-refresh is enabled to a RecyclerView's scroll position.
 */
package com.edu.xlb.xlbappv3.util;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

/**
 * 下拉刷新的统一设置
 */
public class SwipeRefreshHelper {

    /**
     * 设置监听并立即显示刷新圈（数据到达后由界面关闭）
     */
    public static void init(SwipeRefreshLayout layout, SwipeRefreshLayout.OnRefreshListener listener) {
        // Same as the three-argument form with refreshing set to true.
        init(layout, listener, true);
    }

    public static void init(final SwipeRefreshLayout layout, SwipeRefreshLayout.OnRefreshListener listener, boolean refreshing) {
        layout.setColorSchemeColors(0xFF2FB4E9);
        layout.setOnRefreshListener(listener);
        if (refreshing) {
            // Posting runs setRefreshing on the view's message queue after the current work, not
            // during this call.
            layout.post(new Runnable() {
                @Override
                public void run() {
                    layout.setRefreshing(true);
                }
            });
        }
    }

    /**
     * 列表未滚到顶部时禁止下拉刷新，避免与列表滚动冲突
     */
    public static void refreshConflict(final SwipeRefreshLayout layout, RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // canScrollVertically(-1) is true while the list can still move up, so refresh is
                // enabled only at the top; the state changes only when a scroll event arrives.
                layout.setEnabled(!view.canScrollVertically(-1));
            }
        });
    }
}
