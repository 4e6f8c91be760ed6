/*
 * Binds the search screen's views by id onto the fields of SearchTargetActivity and sends clicks
 * on the delete and back buttons to its onClick(View); reset nulls the bound fields again.
 */
package com.edu.xlb.xlbappv3.module.visitor.regist;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class SearchTargetActivity$$ViewInjector<T extends SearchTargetActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and puts the quoted
    // description in its message, so a renamed layout id fails at inject time.
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    // The list field rlv_target is filled from the view with id rlv_roster.
    view = finder.findRequiredView(source, R.id.rlv_roster, "field 'rlv_target'");
    target.rlv_target = finder.castView(view, R.id.rlv_roster, "field 'rlv_target'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'");
    target.tv_empty = finder.castView(view, R.id.tv_empty, "field 'tv_empty'");
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'onClick'");
    target.btn_delete = finder.castView(view, R.id.btn_delete, "field 'btn_delete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The back button is not kept as a field; only its click is wired.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.et_search = null;
    target.rlv_target = null;
    target.tv_empty = null;
    target.btn_delete = null;
  }
}
