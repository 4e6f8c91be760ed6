/*
 * Binds the parent leave-list screen's views into a LeaveParListActivity. inject finds each
 * required view by ID in the source and casts it to the field's type, and reset nulls the same
 * fields. Field names differ from IDs in places: back_iv fills tv_back, edit_iv fills imaView and
 * swipeLayout fills mSwipeRefreshLayout.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class LeaveParListActivity$$ViewInjector<T extends LeaveParListActivity> implements ButterKnife.Injector<T> {
    /**
     * A missing ID or a view of the wrong type makes inject throw with the quoted field name, so
     * the layout must contain all nine views with matching types.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pop, "field 'mPop'");
        target.mPop = finder.castView(view, R.id.pop, "field 'mPop'");
        view = finder.findRequiredView(source, R.id.pop_name, "field 'mPopName'");
        target.mPopName = finder.castView(view, R.id.pop_name, "field 'mPopName'");
        view = finder.findRequiredView(source, R.id.pop_icon, "field 'mPopIcon'");
        target.mPopIcon = finder.castView(view, R.id.pop_icon, "field 'mPopIcon'");
        view = finder.findRequiredView(source, R.id.back_iv, "field 'tv_back'");
        target.tv_back = finder.castView(view, R.id.back_iv, "field 'tv_back'");
        view = finder.findRequiredView(source, R.id.edit_iv, "field 'imaView'");
        target.imaView = finder.castView(view, R.id.edit_iv, "field 'imaView'");
        view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.leave_no_children, "field 'tv_nochild'");
        target.tv_nochild = finder.castView(view, R.id.leave_no_children, "field 'tv_nochild'");
        view = finder.findRequiredView(source, R.id.recycler_parent_leave, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_parent_leave, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
    }

    /**
     * Drops every view reference that inject set, leaving the target holding no views.
     */
    @Override public void reset(T target) {
        target.mPop = null;
        target.mPopName = null;
        target.mPopIcon = null;
        target.tv_back = null;
        target.imaView = null;
        target.titleTv = null;
        target.tv_nochild = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
