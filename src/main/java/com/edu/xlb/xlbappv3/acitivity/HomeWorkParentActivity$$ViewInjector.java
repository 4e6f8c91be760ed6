/*
 * Binds the homework activity's views and click handlers. inject looks up each required view by id
 * in the source through the Finder, casts it into the matching target field, and gives pop and
 * back_iv a DebouncingOnClickListener that forwards to target.onClick. reset clears the same
 * fields again. The description strings name the field and method, and ButterKnife uses them in
 * the error it raises when a required id is absent from the layout.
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
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class HomeWorkParentActivity$$ViewInjector<T extends com.edu.xlb.xlbappv3.acitivity.HomeWorkParentActivity>
        implements ButterKnife.Injector<T> {
    /**
     * Views are fetched in the activity's declaration order, and the single local view is reused
     * for each lookup, so each listener must be attached before the next lookup overwrites it.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pop, "field 'mPop' and method 'onClick'");
        target.mPop = finder.castView(view, R.id.pop, "field 'mPop'");
        // The listener goes on the view just found for R.id.pop, not on the cast field, so the
        // click reaches onClick with that view.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        // The raw clicked view is passed on so the activity's onClick can switch
                        // on its id.
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.pop_name, "field 'mPopName'");
        target.mPopName = finder.castView(view, R.id.pop_name, "field 'mPopName'");
        view = finder.findRequiredView(source, R.id.pop_icon, "field 'mPopIcon'");
        target.mPopIcon = finder.castView(view, R.id.pop_icon, "field 'mPopIcon'");
        view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
        target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
        view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'onClick'");
        target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_nowork, "field 'tv_nowork'");
        target.tv_nowork = finder.castView(view, R.id.tv_nowork, "field 'tv_nowork'");
        view = finder.findRequiredView(source, R.id.recycler_parent_work, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_parent_work, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
    }

    /**
     * Nulls each of the eight fields set in inject. The click listeners stay attached to the views
     * themselves.
     */
    @Override public void reset(T target) {
        target.mPop = null;
        target.mPopName = null;
        target.mPopIcon = null;
        target.title_tv = null;
        target.back_iv = null;
        target.tv_nowork = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
