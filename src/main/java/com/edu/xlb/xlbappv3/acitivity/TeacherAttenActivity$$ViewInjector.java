/*
 * Binds the views of TeacherAttenActivity's layout to its annotated fields, and clears them again.
 * inject runs one lookup-then-cast pair per field, taking each view from source through the Finder
 * by its R.id. reset sets the same fifteen fields to null, so the activity drops its view
 * references. Both methods must cover the same set of fields, so adding or removing an @InjectView
 * field means editing both.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.ui.CustomListView;

public class TeacherAttenActivity$$ViewInjector<T extends com.edu.xlb.xlbappv3.acitivity.TeacherAttenActivity>  implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids fails the whole
   * injection. The quoted string names the target field in that failure message and in the cast
   * check.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id and the field name differ here: the back_iv view is stored in tv_back, which the
    // activity declares as an ImageButton, so the cast must find an ImageButton-compatible view.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'tv_back'");
    target.tv_back = finder.castView(view, R.id.back_iv, "field 'tv_back'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_weiqiandao, "field 'weiqiandao'");
    target.weiqiandao = finder.castView(view, R.id.tv_weiqiandao, "field 'weiqiandao'");
    view = finder.findRequiredView(source, R.id.tv_class, "field 'tv_class'");
    target.tv_class = finder.castView(view, R.id.tv_class, "field 'tv_class'");
    view = finder.findRequiredView(source, R.id.tv_zongcount, "field 'tv_zongcount'");
    target.tv_zongcount = finder.castView(view, R.id.tv_zongcount, "field 'tv_zongcount'");
    view = finder.findRequiredView(source, R.id.tv_atted, "field 'tv_atted'");
    target.tv_atted = finder.castView(view, R.id.tv_atted, "field 'tv_atted'");
    view = finder.findRequiredView(source, R.id.tv_unatt, "field 'tv_unatt'");
    target.tv_unatt = finder.castView(view, R.id.tv_unatt, "field 'tv_unatt'");
    view = finder.findRequiredView(source, R.id.leave_tv, "field 'mLeaveTv'");
    target.mLeaveTv = finder.castView(view, R.id.leave_tv, "field 'mLeaveTv'");
    // student_list is cast to the app's CustomListView, not a plain ListView, so the layout
    // element with this id must be of that type.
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
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
  }

  /**
   * Nulls the fields that inject sets. After this, any activity code that touches a view field
   * gets a NullPointerException.
   */
  @Override public void reset(T target) {
    target.tv_back = null;
    target.tv_time = null;
    target.weiqiandao = null;
    target.tv_class = null;
    target.tv_zongcount = null;
    target.tv_atted = null;
    target.tv_unatt = null;
    target.mLeaveTv = null;
    target.student_list = null;
    target.rela_time_select = null;
    target.rela_class_select = null;
    target.iv_time_xiala = null;
    target.iv_class_xiala = null;
    target.teach_atten = null;
    target.titleTv = null;
  }
}
