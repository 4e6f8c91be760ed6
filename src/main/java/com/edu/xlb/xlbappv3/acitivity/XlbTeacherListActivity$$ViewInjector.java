/*
 * Binds the teacher list screen's views into the fields of an XlbTeacherListActivity, and can
 * clear them again. inject looks up each view by its resource id in the given source and casts it
 * to the type of the matching field. reset sets the same ten fields back to null. The ids and
 * field names here must match the activity's @InjectView fields, and ButterKnife.inject in the
 * activity's onCreate is what runs this.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.ui.xlistview.XListView;

public class XlbTeacherListActivity$$ViewInjector<T extends XlbTeacherListActivity>  implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so a layout without one of these ids fails here instead of leaving a
   * null field. The quoted text names that field in the failure message. Each cast takes its type
   * from the field it is assigned to, for example RecyclerView for lv_teacher_list.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_teacher_list, "field 'lv_teacher_list'");
    target.lv_teacher_list = finder.castView(view, R.id.lv_teacher_list, "field 'lv_teacher_list'");
    view = finder.findRequiredView(source, R.id.rela_subject_select, "field 'rela_subject_select'");
    target.rela_subject_select = finder.castView(view, R.id.rela_subject_select, "field 'rela_subject_select'");
    view = finder.findRequiredView(source, R.id.tv_subject, "field 'tv_subject'");
    target.tv_subject = finder.castView(view, R.id.tv_subject, "field 'tv_subject'");
    view = finder.findRequiredView(source, R.id.iv_sub_xiala, "field 'iv_sub_xiala'");
    target.iv_sub_xiala = finder.castView(view, R.id.iv_sub_xiala, "field 'iv_sub_xiala'");
    view = finder.findRequiredView(source, R.id.edit_iv, "field 'edit_iv'");
    target.edit_iv = finder.castView(view, R.id.edit_iv, "field 'edit_iv'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.rela_class_select, "field 'rela_class_select'");
    target.rela_class_select = finder.castView(view, R.id.rela_class_select, "field 'rela_class_select'");
    view = finder.findRequiredView(source, R.id.tv_class, "field 'tv_class'");
    target.tv_class = finder.castView(view, R.id.tv_class, "field 'tv_class'");
    view = finder.findRequiredView(source, R.id.iv_class_xiala, "field 'iv_class_xiala'");
    target.iv_class_xiala = finder.castView(view, R.id.iv_class_xiala, "field 'iv_class_xiala'");
  }

  /**
   * Nulls exactly the fields that inject set, so the activity stops holding those views after
   * reset.
   */
  @Override public void reset(T target) {
    target.lv_teacher_list = null;
    target.rela_subject_select = null;
    target.tv_subject = null;
    target.iv_sub_xiala = null;
    target.edit_iv = null;
    target.back_iv = null;
    target.title_tv = null;
    target.rela_class_select = null;
    target.tv_class = null;
    target.iv_class_xiala = null;
  }
}
