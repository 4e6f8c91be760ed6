/*
 * Connects RegistBusAdapter.ViewHolder's eleven view fields to the views with matching ids in a
 * row's layout, and clears them again. inject fills every field, and reset sets the same eleven
 * fields back to null.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class RegistBusAdapter$ViewHolder$$ViewInjector<T extends RegistBusAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls looks up one id under source with findRequiredView, then casts the result
   * to the field's declared type with castView. The quoted string names the field so that a
   * missing id or a wrong view type can be reported against it. All eleven lookups are required,
   * so the row layout must contain every id listed here.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_student_head, "field 'ivStudentHead'");
    target.ivStudentHead = finder.castView(view, R.id.iv_student_head, "field 'ivStudentHead'");
    view = finder.findRequiredView(source, R.id.iv_dottedline1, "field 'ivDottedline1'");
    target.ivDottedline1 = finder.castView(view, R.id.iv_dottedline1, "field 'ivDottedline1'");
    view = finder.findRequiredView(source, R.id.tv_school_line1, "field 'tvSchoolLine1'");
    target.tvSchoolLine1 = finder.castView(view, R.id.tv_school_line1, "field 'tvSchoolLine1'");
    view = finder.findRequiredView(source, R.id.iv_dottedline2, "field 'ivDottedline2'");
    target.ivDottedline2 = finder.castView(view, R.id.iv_dottedline2, "field 'ivDottedline2'");
    view = finder.findRequiredView(source, R.id.iv_dottedline3, "field 'ivDottedline3'");
    target.ivDottedline3 = finder.castView(view, R.id.iv_dottedline3, "field 'ivDottedline3'");
    view = finder.findRequiredView(source, R.id.imageView3, "field 'imageView3'");
    target.imageView3 = finder.castView(view, R.id.imageView3, "field 'imageView3'");
    view = finder.findRequiredView(source, R.id.iv_net, "field 'ivNet'");
    target.ivNet = finder.castView(view, R.id.iv_net, "field 'ivNet'");
    view = finder.findRequiredView(source, R.id.tv_school_line2, "field 'tvSchoolLine2'");
    target.tvSchoolLine2 = finder.castView(view, R.id.tv_school_line2, "field 'tvSchoolLine2'");
    view = finder.findRequiredView(source, R.id.ll_xinxi2, "field 'llXinxi2'");
    target.llXinxi2 = finder.castView(view, R.id.ll_xinxi2, "field 'llXinxi2'");
    // The field llXinxi1 is bound to the id ll_xinxi, not to an id ending in 1.
    view = finder.findRequiredView(source, R.id.ll_xinxi, "field 'llXinxi1'");
    target.llXinxi1 = finder.castView(view, R.id.ll_xinxi, "field 'llXinxi1'");
    view = finder.findRequiredView(source, R.id.tv_student_name11, "field 'tvStudentName11'");
    target.tvStudentName11 = finder.castView(view, R.id.tv_student_name11, "field 'tvStudentName11'");
  }

  /**
   * Nulls exactly the fields set in inject, so the holder no longer holds references to the row's
   * views.
   */
  @Override public void reset(T target) {
    target.ivStudentHead = null;
    target.ivDottedline1 = null;
    target.tvSchoolLine1 = null;
    target.ivDottedline2 = null;
    target.ivDottedline3 = null;
    target.imageView3 = null;
    target.ivNet = null;
    target.tvSchoolLine2 = null;
    target.llXinxi2 = null;
    target.llXinxi1 = null;
    target.tvStudentName11 = null;
  }
}
