/*
 * Binds the six view fields of the teacher search screen to views in the given source and clears
 * them again. inject finds each required view by its id, casts it to the field's type and stores
 * it on the target. reset nulls the same six fields. The quoted field name in each call is the
 * label the finder uses to report a view that is missing or of the wrong type.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class XlbTeacherListSeachAct$$ViewInjector<T extends com.edu.xlb.xlbappv3.acitivity.XlbTeacherListSeachAct> implements ButterKnife.Injector<T> {
    /**
     * Each lookup and cast happens before the next field, so a missing id stops binding at that
     * field and leaves the later fields unset.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
        target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
        view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
        target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
        view = finder.findRequiredView(source, R.id.searchview, "field 'mSearchView'");
        target.mSearchView = finder.castView(view, R.id.searchview, "field 'mSearchView'");
        view = finder.findRequiredView(source, R.id.search_tv, "field 'mSearchTv'");
        target.mSearchTv = finder.castView(view, R.id.search_tv, "field 'mSearchTv'");
        view = finder.findRequiredView(source, R.id.recycler_search_teacher, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_search_teacher, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
    }

    /**
     * Nulls exactly the fields that inject sets, in the same order.
     */
    @Override public void reset(T target) {
        target.title_tv = null;
        target.back_iv = null;
        target.mSearchView = null;
        target.mSearchTv = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
