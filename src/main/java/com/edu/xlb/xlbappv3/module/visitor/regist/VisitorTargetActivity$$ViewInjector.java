/*
 * Binds the teacher-picker screen's views by id onto the fields of VisitorTargetActivity and sends
 * clicks on the search bar and the back icon to its onViewClicked(View); reset nulls those five
 * fields.
 */
package com.edu.xlb.xlbappv3.module.visitor.regist;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class VisitorTargetActivity$$ViewInjector<T extends VisitorTargetActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.title_tv, "field 'tv_title'");
    // The expandable list field elv_target comes from the view with id visitor_search_target.
    view = finder.findRequiredView(source, R.id.visitor_search_target, "field 'elv_target'");
    target.elv_target = finder.castView(view, R.id.visitor_search_target, "field 'elv_target'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'");
    target.tv_empty = finder.castView(view, R.id.tv_empty, "field 'tv_empty'");
    // ll_search is both stored as a field and given a click listener; the activity also sets its
    // own touch listener on it to recolour the search text.
    view = finder.findRequiredView(source, R.id.ll_search, "field 'll_search' and method 'onViewClicked'");
    target.ll_search = finder.castView(view, R.id.ll_search, "field 'll_search'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tv_search'");
    target.tv_search = finder.castView(view, R.id.tv_search, "field 'tv_search'");
    // back_iv is not kept as a field; only its click is wired.
    view = finder.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.tv_title = null;
    target.elv_target = null;
    target.tv_empty = null;
    target.ll_search = null;
    target.tv_search = null;
  }
}
