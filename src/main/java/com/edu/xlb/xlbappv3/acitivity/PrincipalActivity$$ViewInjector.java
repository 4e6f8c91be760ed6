/*
 * Binds the views of a PrincipalActivity layout to its fields. inject looks up each id in source
 * through the ButterKnife finder and casts it to the field's declared type. reset sets the same
 * fields back to null.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class PrincipalActivity$$ViewInjector<T extends PrincipalActivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls first requires the view to exist under source, then casts it to the type of
   * the target field. The quoted field name is the text ButterKnife puts in its error if the id is
   * not found.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back_iv view goes into the field named tv_back. In the activity that field is an
    // ImageButton, so the cast yields an ImageButton, not a TextView.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'tv_back'");
    target.tv_back = finder.castView(view, R.id.back_iv, "field 'tv_back'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_class, "field 'tv_class'");
    target.tv_class = finder.castView(view, R.id.tv_class, "field 'tv_class'");
    view = finder.findRequiredView(source, R.id.tv_zongcount, "field 'tv_zongcount'");
    target.tv_zongcount = finder.castView(view, R.id.tv_zongcount, "field 'tv_zongcount'");
    view = finder.findRequiredView(source, R.id.tv_atted, "field 'tv_atted'");
    target.tv_atted = finder.castView(view, R.id.tv_atted, "field 'tv_atted'");
    view = finder.findRequiredView(source, R.id.tv_unatt, "field 'tv_unatt'");
    target.tv_unatt = finder.castView(view, R.id.tv_unatt, "field 'tv_unatt'");
    view = finder.findRequiredView(source, R.id.tv_weiqiandao, "field 'tv_weiqiandao'");
    target.tv_weiqiandao = finder.castView(view, R.id.tv_weiqiandao, "field 'tv_weiqiandao'");
    // The id and the field name differ here. tv_leave_num is stored in mLeaveNumTv, which the
    // activity uses for the leave count.
    view = finder.findRequiredView(source, R.id.tv_leave_num, "field 'mLeaveNumTv'");
    target.mLeaveNumTv = finder.castView(view, R.id.tv_leave_num, "field 'mLeaveNumTv'");
    view = finder.findRequiredView(source, R.id.student_list, "field 'student_list'");
    target.student_list = finder.castView(view, R.id.student_list, "field 'student_list'");
    view = finder.findRequiredView(source, R.id.rela_time_select, "field 'rela_time_select'");
    target.rela_time_select = finder.castView(view, R.id.rela_time_select, "field 'rela_time_select'");
    view = finder.findRequiredView(source, R.id.rela_class_select, "field 'rela_class_select'");
    target.rela_class_select = finder.castView(view, R.id.rela_class_select, "field 'rela_class_select'");
    view = finder.findRequiredView(source, R.id.iv_time_xiala, "field 'iv_time_xiala'");
    target.iv_time_xiala = finder.castView(view, R.id.iv_time_xiala, "field 'iv_time_xiala'");
    view = finder.findRequiredView(source, R.id.iv_class_xiala, "field 'iv_class_xiala'");
    target.iv_class_xiala = finder.castView(view, R.id.iv_class_xiala, "field 'iv_class_xiala'");
    view = finder.findRequiredView(source, R.id.teach_atten, "field 'teach_atten'");
    target.teach_atten = finder.castView(view, R.id.teach_atten, "field 'teach_atten'");
    // title_tv fills titleTv, which the activity sets to its screen title right after injection.
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
  }

  /**
   * Clears the same fields that inject fills. After this, any use of them in the activity would
   * read null.
   */
  @Override public void reset(T target) {
    target.tv_back = null;
    target.tv_time = null;
    target.tv_class = null;
    target.tv_zongcount = null;
    target.tv_atted = null;
    target.tv_unatt = null;
    target.tv_weiqiandao = null;
    target.mLeaveNumTv = null;
    target.student_list = null;
    target.rela_time_select = null;
    target.rela_class_select = null;
    target.iv_time_xiala = null;
    target.iv_class_xiala = null;
    target.teach_atten = null;
    target.titleTv = null;
  }
}
