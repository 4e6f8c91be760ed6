/*
 * Binds the required lv_class list view of a Work_ClassName by id in inject and clears that field
 * in reset.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class Work_ClassName$$ViewInjector<T extends Work_ClassName> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_class, "field 'lv_class'");
    target.lv_class = finder.castView(view, R.id.lv_class, "field 'lv_class'");
  }

  @Override public void reset(T target) {
    target.lv_class = null;
  }
}
