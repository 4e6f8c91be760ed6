/*
 * Binds the views of LeaveTeacherActivity's layout to its fields, wires its clicks, and later
 * clears those fields. inject looks up each view id in source through finder, casts it to the
 * field's type and assigns it on target. The pop area and the back button also get a debouncing
 * click listener that forwards to target.onClick, which tells them apart by view id. reset nulls
 * every field that inject set, so it is meant to follow an inject on the same target.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class LeaveTeacherActivity$$ViewInjector<T extends LeaveTeacherActivity> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field and the method, so a failed lookup reports which
        // binding had no view in the layout. The single local view is reused for each id in turn,
        // so each listener must be attached before view is reassigned.
        view = finder.findRequiredView(source, R.id.pop, "field 'mPop' and method 'onClick'");
        target.mPop = finder.castView(view, R.id.pop, "field 'mPop'");
        // The debouncing listener filters rapid repeat clicks before calling the activity's
        // handler.
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.pop_name, "field 'mPopName'");
        target.mPopName = finder.castView(view, R.id.pop_name, "field 'mPopName'");
        view = finder.findRequiredView(source, R.id.pop_icon, "field 'mPopIcon'");
        target.mPopIcon = finder.castView(view, R.id.pop_icon, "field 'mPopIcon'");
        view = finder.findRequiredView(source, R.id.back_iv, "field 'tv_back' and method 'onClick'");
        target.tv_back = finder.castView(view, R.id.back_iv, "field 'tv_back'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.tv_null, "field 'tv_null'");
        target.tv_null = finder.castView(view, R.id.tv_null, "field 'tv_null'");
        view = finder.findRequiredView(source, R.id.recycler_teacher_leave, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_teacher_leave, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
    }

    /**
     * Drops the references to all eight bound views; the click listeners stay set on the views
     * themselves.
     */
    public void reset(T target) {
        target.mPop = null;
        target.mPopName = null;
        target.mPopIcon = null;
        target.tv_back = null;
        target.titleTv = null;
        target.tv_null = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
