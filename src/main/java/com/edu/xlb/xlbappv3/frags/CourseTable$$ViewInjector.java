/*
 * Binds the six view fields of the `CourseTable` fragment to views looked up by id in the given
 * source, and clears those fields again on reset.
 */
package com.edu.xlb.xlbappv3.frags;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class CourseTable$$ViewInjector<T extends CourseTable> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls first finds the view by id, which throws if that id is absent, then casts
   * it to the field's declared type. The quoted string names the field in the error text.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_month, "field 'mMonth'");
    target.mMonth = finder.castView(view, R.id.tv_month, "field 'mMonth'");
    view = finder.findRequiredView(source, R.id.rl_user_courses, "field 'rl_user_courses'");
    target.rl_user_courses = finder.castView(view, R.id.rl_user_courses, "field 'rl_user_courses'");
    view = finder.findRequiredView(source, R.id.ll_time, "field 'll_time'");
    target.ll_time = finder.castView(view, R.id.ll_time, "field 'll_time'");
    // The field is named `weekday` but is bound to the `ll_weekDay` id.
    view = finder.findRequiredView(source, R.id.ll_weekDay, "field 'weekday'");
    target.weekday = finder.castView(view, R.id.ll_weekDay, "field 'weekday'");
    view = finder.findRequiredView(source, R.id.sc_couse_tab, "field 'sc_couse_tab'");
    target.sc_couse_tab = finder.castView(view, R.id.sc_couse_tab, "field 'sc_couse_tab'");
    view = finder.findRequiredView(source, R.id.tv_course_context, "field 'tv_course_context'");
    target.tv_course_context = finder.castView(view, R.id.tv_course_context, "field 'tv_course_context'");
  }

  /**
   * Nulls all six fields so the fragment keeps no references to views that have been released.
   */
  @Override public void reset(T target) {
    target.mMonth = null;
    target.rl_user_courses = null;
    target.ll_time = null;
    target.weekday = null;
    target.sc_couse_tab = null;
    target.tv_course_context = null;
  }
}
