/*
 * Connects MasterBroadcastActivity's annotated fields to views found by id. It also sends clicks
 * on the add, back and start-speaking views to the activity's onViewClicked method. inject must
 * run after the layout is set, because every lookup is required; reset clears the fields again.
 */
package com.edu.xlb.xlbappv3.module.masterspeaker;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class MasterBroadcastActivity$$ViewInjector<T extends com.edu.xlb.xlbappv3.module.masterspeaker.MasterBroadcastActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from source; the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.title_tv, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.title_tv, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.swipe_recycle_nodata_tv, "field 'tv_nodata'");
    target.tv_nodata = finder.castView(view, R.id.swipe_recycle_nodata_tv, "field 'tv_nodata'");
    view = finder.findRequiredView(source, R.id.swipe_recycle_list_rlv, "field 'rlv_broadcast_his'");
    target.rlv_broadcast_his = finder.castView(view, R.id.swipe_recycle_list_rlv, "field 'rlv_broadcast_his'");
    view = finder.findRequiredView(source, R.id.swipe_recycle_content, "field 'sw_rlv_content'");
    target.sw_rlv_content = finder.castView(view, R.id.swipe_recycle_content, "field 'sw_rlv_content'");
    view = finder.findRequiredView(source, R.id.rightTv, "field 'tv_right' and method 'onViewClicked'");
    target.tv_right = finder.castView(view, R.id.rightTv, "field 'tv_right'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap on add opens the
    // task screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The back and start-speaking views get only a click handler and no field.
    view = finder.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ibtn_startspeak, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.tv_title = null;
    target.tv_nodata = null;
    target.rlv_broadcast_his = null;
    target.sw_rlv_content = null;
    target.tv_right = null;
  }
}
