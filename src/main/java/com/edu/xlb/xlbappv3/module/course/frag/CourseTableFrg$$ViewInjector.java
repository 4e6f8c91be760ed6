/*
 * Binds the six annotated view fields of CourseTableFrg to views found in the given source, and
 * clears them again. inject looks up each id with findRequiredView, which names the field in its
 * failure message, then casts the view to the field's type; reset sets the same six fields back to
 * null.
 */
package com.edu.xlb.xlbappv3.module.course.frag;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class CourseTableFrg$$ViewInjector<T extends CourseTableFrg> implements ButterKnife.Injector<T> {
    /**
     * CourseTableFrg calls this through ButterKnife.inject(this, view) right after inflating its
     * layout, so every id here must exist in fragment_course_table or the lookup fails.
     */
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view = finder.findRequiredView(source, R.id.tv_month, "field 'mMonth'");
        target.mMonth = finder.castView(view, R.id.tv_month, "field 'mMonth'");
        view = finder.findRequiredView(source, R.id.rl_user_courses, "field 'rl_user_courses'");
        target.rl_user_courses = finder.castView(view, R.id.rl_user_courses, "field 'rl_user_courses'");
        view = finder.findRequiredView(source, R.id.ll_time, "field 'll_time'");
        target.ll_time = finder.castView(view, R.id.ll_time, "field 'll_time'");
        view = finder.findRequiredView(source, R.id.ll_weekDay, "field 'weekday'");
        target.weekday = finder.castView(view, R.id.ll_weekDay, "field 'weekday'");
        view = finder.findRequiredView(source, R.id.sc_couse_tab, "field 'sc_couse_tab'");
        target.sc_couse_tab = finder.castView(view, R.id.sc_couse_tab, "field 'sc_couse_tab'");
        view = finder.findRequiredView(source, R.id.tv_course_context, "field 'tv_course_context'");
        target.tv_course_context = finder.castView(view, R.id.tv_course_context, "field 'tv_course_context'");
    }

    /**
     * After this runs, the fragment no longer holds references to these views.
     */
    public void reset(T target) {
        target.mMonth = null;
        target.rl_user_courses = null;
        target.ll_time = null;
        target.weekday = null;
        target.sc_couse_tab = null;
        target.tv_course_context = null;
    }
}
