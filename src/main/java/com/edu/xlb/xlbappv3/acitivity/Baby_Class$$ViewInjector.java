/*
 * Binds the list view with id lv_class from the given source into the target's lv_class field,
 * throwing if the view is absent, and nulls that field on reset.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class Baby_Class$$ViewInjector<T extends Baby_Class> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_class, "field 'lv_class'");
    target.lv_class = finder.castView(view, R.id.lv_class, "field 'lv_class'");
  }

  @Override public void reset(T target) {
    target.lv_class = null;
  }
}
