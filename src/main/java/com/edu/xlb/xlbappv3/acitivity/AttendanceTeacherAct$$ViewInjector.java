/*
 * Binds the ten views of the teacher attendance screen to the fields of an AttendanceTeacherAct
 * and clears them again. inject finds each view by its layout id in the given source, casts it to
 * the field's type and assigns it. reset sets the same fields back to null. inject has to run
 * before the activity touches any of these fields, which AttendanceTeacherAct.onCreate does right
 * after setContentView.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class AttendanceTeacherAct$$ViewInjector<T extends AttendanceTeacherAct> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the source, and the description string names
    // the field in that failure. The id back_iv is bound to the field tv_back, so the message
    // carries the field name, not the id.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'tv_back'");
    target.tv_back = finder.castView(view, R.id.back_iv, "field 'tv_back'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.pop_subject, "field '_subjectName'");
    target._subjectName = finder.castView(view, R.id.pop_subject, "field '_subjectName'");
    view = finder.findRequiredView(source, R.id.pop_name, "field '_className'");
    target._className = finder.castView(view, R.id.pop_name, "field '_className'");
    view = finder.findRequiredView(source, R.id.att_subject_rl, "field '_subject'");
    target._subject = finder.castView(view, R.id.att_subject_rl, "field '_subject'");
    view = finder.findRequiredView(source, R.id.att_class_rl, "field '_class'");
    target._class = finder.castView(view, R.id.att_class_rl, "field '_class'");
    view = finder.findRequiredView(source, R.id.att_subject_iv, "field '_subjectIcon'");
    target._subjectIcon = finder.castView(view, R.id.att_subject_iv, "field '_subjectIcon'");
    view = finder.findRequiredView(source, R.id.att_class_iv, "field '_classIcon'");
    target._classIcon = finder.castView(view, R.id.att_class_iv, "field '_classIcon'");
    view = finder.findRequiredView(source, R.id.att_recycler, "field 'attRecycler'");
    target.attRecycler = finder.castView(view, R.id.att_recycler, "field 'attRecycler'");
    view = finder.findRequiredView(source, R.id.att_platform, "field 'attPlatform'");
    target.attPlatform = finder.castView(view, R.id.att_platform, "field 'attPlatform'");
  }

  /**
   * Each field that inject assigns is nulled here, so a view added to inject needs a matching line
   * in reset.
   */
  @Override public void reset(T target) {
    target.tv_back = null;
    target.titleTv = null;
    target._subjectName = null;
    target._className = null;
    target._subject = null;
    target._class = null;
    target._subjectIcon = null;
    target._classIcon = null;
    target.attRecycler = null;
    target.attPlatform = null;
  }
}
