/*
 * Wires the collects screen's views to the activity. Each of the six ids is looked up as a
 * required view and cast into its field. The back, edit and delete views also get a click listener
 * that forwards to the activity's single onClick. reset nulls the same six fields.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class CollectsActivity$$ViewInjector<T extends CollectsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.collects_back_iv, "field 'mCollectsBackIv' and method 'onClick'");
    target.mCollectsBackIv = finder.castView(view, R.id.collects_back_iv, "field 'mCollectsBackIv'");
    // DebouncingOnClickListener ignores further clicks on bound views until the main loop
    // re-enables them, so quick double taps reach onClick once. The clicked view is passed on, and
    // onClick tells the three apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.collects_edit_tv, "field 'mCollectsEditTv' and method 'onClick'");
    target.mCollectsEditTv = finder.castView(view, R.id.collects_edit_tv, "field 'mCollectsEditTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.collects_delete, "field 'collectsDelete' and method 'onClick'");
    target.collectsDelete = finder.castView(view, R.id.collects_delete, "field 'collectsDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The empty-text view, the list and the refresh layout get no listener here; the activity
    // attaches their behaviour itself.
    view = finder.findRequiredView(source, R.id.collects_none_tv, "field 'mCollectsNoneTv'");
    target.mCollectsNoneTv = finder.castView(view, R.id.collects_none_tv, "field 'mCollectsNoneTv'");
    view = finder.findRequiredView(source, R.id.recycler_collects, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_collects, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
  }

  @Override public void reset(T target) {
    target.mCollectsBackIv = null;
    target.mCollectsEditTv = null;
    target.collectsDelete = null;
    target.mCollectsNoneTv = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
