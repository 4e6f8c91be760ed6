/*
 * Static helpers that set up a RecyclerView with a vertical list, horizontal list, grid, home-page
 * grid or staggered grid layout. Each one attaches its layout manager, then any load animation or
 * one-pixel divider, and the adapter last. The short overloads fill in defaults and delegate to a
 * fuller version. The load-more variants register the adapter's listener after that setup, so the
 * adapter is already attached to the view. BaseQuickAdapter's openLoadAnimation receives the
 * numeric animation types 1 and 4 or a caller's mode.
 */
package com.edu.xlb.xlbappv3.util;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.ui.recyclerviewdivider.HorizontalDividerItemDecoration;
import com.edu.xlb.xlbappv3.ui.recyclerviewdivider.VerticalDividerItemDecoration;

/**
 * recyclerView的辅助类
 */

public class RecyclerViewHelper {
    /**
     * Throws even when reached by reflection, so the class stays a pure holder of static methods.
     */
    private RecyclerViewHelper() {
        throw new RuntimeException("RecyclerViewHelper cannot be initialized!");
    }

    /**
     * A mode of 0 selects animation type 4; any other value goes through unchanged, so mode 2
     * opens type 2.
     */
    public static void initRecyclerViewV(Context context, RecyclerView recyclerView, boolean
            isAnimation, int mode, BaseQuickAdapter adapter) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Tells the view its own size does not change with adapter contents, letting it skip
        // re-measuring on item changes.
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(manager);
        if (isAnimation) {
            adapter.openLoadAnimation(mode == 0 ? 4 : mode);
        }
        recyclerView.setAdapter(adapter);

    }

    /**
     * Full vertical setup; the other vertical overloads end up here with animation turned on.
     */
    public static void initRecyclerViewV(Context context, RecyclerView recyclerView, boolean
            isDivided, boolean isAnimation, BaseQuickAdapter adapter) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(manager);
        if (isAnimation) {
            adapter.openLoadAnimation(4);
        }

        if (isDivided) {
            // The divider is drawn with a one-pixel stroke in the albumdevider color.
            Paint paint = new Paint();
            paint.setStrokeWidth(1);
            paint.setColor(context.getResources().getColor(R.color.albumdevider));
            HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder
                    (context).paint(paint).build();
            recyclerView.addItemDecoration(divider);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * 用于带分割线
     *
     * @param isDivided    是否需要分割线
     */
    public static void initRecyclerViewV(Context context, RecyclerView recyclerView, boolean
            isDivided, BaseQuickAdapter adapter) {
        // Animation is always on in this path, with type 4.
        initRecyclerViewV(context, recyclerView, isDivided, true, adapter);
    }

    /**
     * 用于不带分割线
     */
    public static void initRecyclerViewV(Context context, RecyclerView recyclerView,
                                         BaseQuickAdapter adapter) {
        // No divider, but animation type 4 stays on.
        initRecyclerViewV(context, recyclerView, false, adapter);
    }

    /***
     * 用于带加载逻辑
     *
     * @param isDivided              是否带分割线
     */
    public static void initRecyclerViewV(Context context, RecyclerView recyclerView, boolean
            isDivided, BaseQuickAdapter adapter, BaseQuickAdapter
                                                 .RequestLoadMoreListener requestLoadMoreListener) {
        initRecyclerViewV(context, recyclerView, isDivided, adapter);
        // The view is already set up when the listener is bound, since the delegate attached the
        // adapter first.
        adapter.setOnLoadMoreListener(requestLoadMoreListener, recyclerView);
    }

    /**
     * 用于不带分割线
     */
    public static void initRecyclerViewV(Context context, RecyclerView recyclerView, BaseQuickAdapter adapter, BaseQuickAdapter
			.RequestLoadMoreListener requestLoadMoreListener) {
        initRecyclerViewV(context, recyclerView, false, adapter);
        // Same as the divided version, with the divider forced off.
        adapter.setOnLoadMoreListener(requestLoadMoreListener, recyclerView);
    }

    /**
     * 用于带分割线
     */
    public static void initRecyclerViewH(Context context, RecyclerView recyclerView, boolean
            isDivided, BaseQuickAdapter adapter) {
        // Turns animation on and passes isDivided through to the five-argument version.
        initRecyclerViewH(context, recyclerView, true, isDivided, adapter);
    }

    /**
     * 用于不带分割线
     */
    public static void initRecyclerViewH(Context context, RecyclerView recyclerView,
                                         BaseQuickAdapter adapter) {
        // Reaches the five-argument version with animation on and no divider.
        initRecyclerViewH(context, recyclerView, false, adapter);

    }

    /**
     * Unlike the vertical setup, this does not call setHasFixedSize; any divider is a vertical
     * line between columns.
     */
    public static void initRecyclerViewH(Context context, RecyclerView recyclerView, boolean
            isAnimation, boolean isDivided, BaseQuickAdapter adapter) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        if (isAnimation) {
            adapter.openLoadAnimation(1);
        }
        if (isDivided) {
            Paint paint = new Paint();
            paint.setStrokeWidth(1);
            paint.setColor(context.getResources().getColor(R.color.albumdevider));
            VerticalDividerItemDecoration divider = new VerticalDividerItemDecoration.Builder
                    (context).paint(paint).build();
            recyclerView.addItemDecoration(divider);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Grid of spanCount columns, always opening animation type 1 and adding no decoration.
     */
    public static void initRecyclerViewG(Context context, RecyclerView recyclerView, boolean
            isDivided, BaseQuickAdapter adapter, int spanCount) {
        GridLayoutManager manager = new GridLayoutManager(context, spanCount, GridLayoutManager
                .VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        adapter.openLoadAnimation(1);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 首页网格，图标不可滑动
     */
    public static void initRecyclerViewHomepageG(Context context, RecyclerView recyclerView,
                                                 boolean isDivided, BaseQuickAdapter adapter,
                                                 int spanCount) {
        // The anonymous subclass refuses vertical scrolling, so the grid never scrolls itself.
        GridLayoutManager manager = new GridLayoutManager(context, spanCount, GridLayoutManager
                .VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        adapter.openLoadAnimation(1);
        Paint paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(context.getResources().getColor(R.color.albumdevider));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 用于不带分割线
     */
    public static void initRecyclerViewG(Context context, RecyclerView recyclerView, BaseQuickAdapter adapter, int spanCount) {
        // Fills in false for isDivided and delegates to the grid setup.
        initRecyclerViewG(context, recyclerView, false, adapter, spanCount);
    }

    /**
     * 用于加载逻辑
     */
    public static void initRecyclerViewG(Context context, RecyclerView recyclerView, BaseQuickAdapter adapter, int spanCount, BaseQuickAdapter
            .RequestLoadMoreListener requestLoadMoreListener) {
        // Sets up the grid first, then binds load-more to the attached adapter.
        initRecyclerViewG(context, recyclerView, false, adapter, spanCount);
        adapter.setOnLoadMoreListener(requestLoadMoreListener, recyclerView);
    }

    public static void initRecyclerViewSV(Context context, RecyclerView recyclerView, boolean
            isDivided, RecyclerView.Adapter adapter, int spanCount) {
        // spanCount columns, with items of different heights packed vertically.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(spanCount,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Sets the default item animator explicitly instead of relying on a BaseQuickAdapter load
        // animation.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (isDivided) {
            Paint paint = new Paint();
            paint.setStrokeWidth(1);
            paint.setColor(context.getResources().getColor(R.color.albumdevider));
            HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder
                    (context).paint(paint).build();
            recyclerView.addItemDecoration(divider);
        }
        recyclerView.setAdapter(adapter);
    }
    /**
     * 用于不带分割线
     */
    public static void initRecyclerViewSV(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter, int spanCount) {
        // Fills in false for isDivided, so no divider is added.
        initRecyclerViewSV(context, recyclerView, false, adapter, spanCount);
    }
}
