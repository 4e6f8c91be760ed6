/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): only the members this app calls. */
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Item touch listener for a RecyclerView showing a BaseQuickAdapter. A tap on a data row calls
 * onSimpleItemClick, or onItemChildClick when it lands on a child registered with
 * BaseViewHolder.addOnClickListener. Taps inside a setNestView child are left to that child.
 * Positions are data indexes (headers not counted). Touches are only watched, never consumed.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector mGestureDetector;
    private RecyclerView mRecyclerView;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mGestureDetector == null || mRecyclerView != rv) {
            mRecyclerView = rv;
            mGestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    onTap(e);
                    return false;
                }
            });
        }
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void onTap(MotionEvent e) {
        RecyclerView rv = mRecyclerView;
        if (!(rv.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child == null) {
            return;
        }
        RecyclerView.ViewHolder vh = rv.getChildViewHolder(child);
        int position = vh.getLayoutPosition() - adapter.getHeaderLayoutCount();
        if (!(vh instanceof BaseViewHolder) || position < 0 || position >= adapter.getData().size()) {
            return;
        }
        BaseViewHolder holder = (BaseViewHolder) vh;
        int x = (int) e.getX();
        int y = (int) e.getY();
        for (int id : holder.getChildClickViewIds()) {
            View view = holder.getView(id);
            if (hit(rv, view, x, y)) {
                onItemChildClick(adapter, view, position);
                return;
            }
        }
        for (int id : holder.getNestViewIds()) {
            if (hit(rv, holder.getView(id), x, y)) {
                return;
            }
        }
        onSimpleItemClick(adapter, child, position);
    }

    /** Whether (x, y), in the RecyclerView's coordinates, falls on the shown view. */
    private static boolean hit(RecyclerView rv, View view, int x, int y) {
        if (view == null || !view.isShown()) {
            return false;
        }
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        rv.offsetDescendantRectToMyCoords(view, rect);
        return rect.contains(x, y);
    }
}
