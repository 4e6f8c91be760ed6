/*
 * Binds the no-info label, recycler view and swipe-refresh layout of CourseTablePMFrg: inject
 * looks each id up in the source view, casts it and stores it in the target's matching field.
 */
package com.edu.xlb.xlbappv3.module.course.frag;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class CourseTablePMFrg$$ViewInjector<T extends com.edu.xlb.xlbappv3.module.course.frag.CourseTablePMFrg> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when an id is absent, so the layout must contain all three ids; the
   * quoted string only names the field in that error.
   */
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_info_tv, "field 'tvNoInfo'");
    target.tvNoInfo = finder.castView(view, R.id.no_info_tv, "field 'tvNoInfo'");
    view = finder.findRequiredView(source, R.id.recycler_coures_tab_pm, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_coures_tab_pm, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
  }

  /**
   * Nulls every bound field so the target stops holding views after unbinding.
   */
  @Override public void reset(T target) {
    target.tvNoInfo = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
