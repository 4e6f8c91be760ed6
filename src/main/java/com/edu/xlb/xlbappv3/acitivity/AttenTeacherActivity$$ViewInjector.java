/*
 * Binds the attendance screen's layout views to the activity's fields by resource ID, and later
 * clears those fields again. inject runs during setup so the views exist before the activity uses
 * them. reset drops the references afterwards.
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

public class AttenTeacherActivity$$ViewInjector<T extends com.edu.xlb.xlbappv3.acitivity.AttenTeacherActivity> implements ButterKnife.Injector<T>{
  /**
   * Each view is looked up by ID in source, cast to the field's declared type and stored on
   * target. ButterKnife's findRequiredView fails at once if the ID is absent from the layout.
   * Several fields carry other names than their IDs: back_iv goes to tv_back, pop_name to
   * tv_class, pop to rela_class_select and pop_icon to iv_class_xiala. The activity's click switch
   * therefore tests R.id.pop, not a rela_class_select ID.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_iv, "field 'tv_back'");
    target.tv_back = finder.castView(view, R.id.back_iv, "field 'tv_back'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.pop_name, "field 'tv_class'");
    target.tv_class = finder.castView(view, R.id.pop_name, "field 'tv_class'");
    view = finder.findRequiredView(source, R.id.attent_nodata, "field 'attentNodata'");
    target.attentNodata = finder.castView(view, R.id.attent_nodata, "field 'attentNodata'");
    view = finder.findRequiredView(source, R.id.student_list, "field 'student_list_recycler'");
    target.student_list_recycler = finder.castView(view, R.id.student_list, "field 'student_list_recycler'");
    view = finder.findRequiredView(source, R.id.rela_time_select, "field 'rela_time_select'");
    target.rela_time_select = finder.castView(view, R.id.rela_time_select, "field 'rela_time_select'");
    view = finder.findRequiredView(source, R.id.pop, "field 'rela_class_select'");
    target.rela_class_select = finder.castView(view, R.id.pop, "field 'rela_class_select'");
    view = finder.findRequiredView(source, R.id.iv_time_xiala, "field 'iv_time_xiala'");
    target.iv_time_xiala = finder.castView(view, R.id.iv_time_xiala, "field 'iv_time_xiala'");
    view = finder.findRequiredView(source, R.id.pop_icon, "field 'iv_class_xiala'");
    target.iv_class_xiala = finder.castView(view, R.id.pop_icon, "field 'iv_class_xiala'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
  }

  /**
   * Sets every bound field back to null so the target no longer holds references to the released
   * views.
   */
  @Override public void reset(T target) {
    target.tv_back = null;
    target.tv_time = null;
    target.tv_class = null;
    target.attentNodata = null;
    target.student_list_recycler = null;
    target.rela_time_select = null;
    target.rela_class_select = null;
    target.iv_time_xiala = null;
    target.iv_class_xiala = null;
    target.titleTv = null;
  }
}
