/*
 * Binds HistoryListFrag's no-data text and history RecyclerView by id into its fields, and clears
 * both references on reset. Each lookup is required, so the layout must contain both ids.
 */
package com.edu.xlb.xlbappv3.module.visitor.history;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class HistoryListFrag$$ViewInjector<T extends com.edu.xlb.xlbappv3.module.visitor.history.HistoryListFrag> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_recycle_nodata_tv, "field 'tv_noData'");
    target.tv_noData = finder.castView(view, R.id.swipe_recycle_nodata_tv, "field 'tv_noData'");
    view = finder.findRequiredView(source, R.id.swipe_recycle_list_rlv, "field 'rlv_history'");
    target.rlv_history = finder.castView(view, R.id.swipe_recycle_list_rlv, "field 'rlv_history'");
  }

  @Override public void reset(T target) {
    target.tv_noData = null;
    target.rlv_history = null;
  }
}
