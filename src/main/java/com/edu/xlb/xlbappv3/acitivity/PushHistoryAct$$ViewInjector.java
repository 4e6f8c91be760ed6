/*
 * Binds PushHistoryAct's back button, title, empty-state label, list and swipe-refresh container
 * to its fields from the inflated layout, and routes back-button clicks to the activity's onClick.
 * reset nulls the same five fields.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class PushHistoryAct$$ViewInjector<T extends PushHistoryAct> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, so each of
    // these ids must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back_iv, "field 'back'");
    // The debouncing listener passes the clicked view on, and onClick switches on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title'");
    target.title = finder.castView(view, R.id.title_tv, "field 'title'");
    view = finder.findRequiredView(source, R.id.pu_none, "field 'puNone'");
    target.puNone = finder.castView(view, R.id.pu_none, "field 'puNone'");
    view = finder.findRequiredView(source, R.id.ph_recy, "field 'phRecy'");
    target.phRecy = finder.castView(view, R.id.ph_recy, "field 'phRecy'");
    view = finder.findRequiredView(source, R.id.ph_swipe, "field 'phSwipe'");
    target.phSwipe = finder.castView(view, R.id.ph_swipe, "field 'phSwipe'");
  }

  @Override public void reset(T target) {
    target.back = null;
    target.title = null;
    target.puNone = null;
    target.phRecy = null;
    target.phSwipe = null;
  }
}
