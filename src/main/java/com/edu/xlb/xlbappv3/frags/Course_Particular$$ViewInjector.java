/*
 * Binds the back button and class list fields of the `Course_Particular` activity to their views,
 * and clears both fields on reset.
 */
package com.edu.xlb.xlbappv3.frags;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class Course_Particular$$ViewInjector<T extends Course_Particular> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field `btn_food_back` is bound to the `btn_course_back` id.
    view = finder.findRequiredView(source, R.id.btn_course_back, "field 'btn_food_back'");
    target.btn_food_back = finder.castView(view, R.id.btn_course_back, "field 'btn_food_back'");
    view = finder.findRequiredView(source, R.id.lv_course_particular, "field 'mlistView'");
    target.mlistView = finder.castView(view, R.id.lv_course_particular, "field 'mlistView'");
  }

  @Override public void reset(T target) {
    target.btn_food_back = null;
    target.mlistView = null;
  }
}
