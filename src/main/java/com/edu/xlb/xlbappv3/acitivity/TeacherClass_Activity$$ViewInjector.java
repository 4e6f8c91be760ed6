/*
 * Binds the single RecyclerView field of a TeacherClass_Activity, and clears it on reset.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class TeacherClass_Activity$$ViewInjector<T extends TeacherClass_Activity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {

        // A missing `rec_course` view makes injection fail with this field named in the message.
        View view1 = finder.findRequiredView(source, R.id.rec_course,"field 'recCourse'");

        target.recCourse = finder.castView(view1, R.id.rec_course, "field 'recCourse'");
    }

    @Override
    public void reset(T target) {
        target.recCourse=null;
    }
}
