/*
 * Binds the activity's nine annotated view fields to views in its layout by resource id, and
 * attaches click listeners that call its pop, back and edit methods. Each lookup uses
 * findRequiredView, so a layout without one of these ids fails binding with the given description.
 * reset sets every bound field back to null.
 */
package com.edu.xlb.xlbappv3.module.notification.view;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class NotificationActivity$$ViewInjector<T extends NotificationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pop, "field 'mPop' and method 'pop'");
    target.mPop = finder.castView(view, R.id.pop, "field 'mPop'");
    // The listener only forwards to target.pop(); its debouncing base class drops clicks that
    // arrive in quick succession.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pop();
        }
      });
    view = finder.findRequiredView(source, R.id.pop_name, "field 'mPopName'");
    target.mPopName = finder.castView(view, R.id.pop_name, "field 'mPopName'");
    view = finder.findRequiredView(source, R.id.pop_icon, "field 'mPopIcon'");
    target.mPopIcon = finder.castView(view, R.id.pop_icon, "field 'mPopIcon'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back_iv, "field 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title'");
    target.title = finder.castView(view, R.id.title_tv, "field 'title'");
    view = finder.findRequiredView(source, R.id.edit_iv, "field 'edit' and method 'edit'");
    target.edit = finder.castView(view, R.id.edit_iv, "field 'edit'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.edit();
        }
      });
    // no_Data, the recycler view and the swipe layout get no listeners here; the activity wires
    // them itself in initListView.
    view = finder.findRequiredView(source, R.id.no_info_tv, "field 'no_Data'");
    target.no_Data = finder.castView(view, R.id.no_info_tv, "field 'no_Data'");
    view = finder.findRequiredView(source, R.id.recycler_news_nofi, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_news_nofi, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
  }

  /**
   * Clears the same nine fields that inject assigns, so the activity no longer holds those views.
   */
  @Override public void reset(T target) {
    target.mPop = null;
    target.mPopName = null;
    target.mPopIcon = null;
    target.back = null;
    target.title = null;
    target.edit = null;
    target.no_Data = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
