/*
 * Binds the eleven view fields of HomeWorkAddActivity to their layout views and clears them again.
 * inject looks up each id in source through the Finder, which requires the view to be present, and
 * casts it to the field's declared type. reset nulls the same fields so the activity no longer
 * holds the views.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.ui.view.CustomGridView;

public class HomeWorkAddActivity$$ViewInjector<T extends HomeWorkAddActivity> implements ButterKnife.Injector<T> {
  /**
   * Four fields are bound to ids whose names differ from the field: tv_subject to pop_subject,
   * rela_class_select to pop, tv_class to pop_name and iv_class_xiala to pop_icon. The quoted text
   * names the field, not the id, and ButterKnife uses it in the message when a lookup or cast
   * fails.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    view = finder.findRequiredView(source, R.id.edt_content, "field 'edt_content'");
    target.edt_content = finder.castView(view, R.id.edt_content, "field 'edt_content'");
    view = finder.findRequiredView(source, R.id.gv_photo, "field 'gv_photo'");
    target.gv_photo = finder.castView(view, R.id.gv_photo, "field 'gv_photo'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btn_send'");
    target.btn_send = finder.castView(view, R.id.btn_send, "field 'btn_send'");
    view = finder.findRequiredView(source, R.id.rela_subject_select, "field 'rela_subject_select'");
    target.rela_subject_select = finder.castView(view, R.id.rela_subject_select, "field 'rela_subject_select'");
    view = finder.findRequiredView(source, R.id.pop_subject, "field 'tv_subject'");
    target.tv_subject = finder.castView(view, R.id.pop_subject, "field 'tv_subject'");
    view = finder.findRequiredView(source, R.id.iv_sub_xiala, "field 'iv_sub_xiala'");
    target.iv_sub_xiala = finder.castView(view, R.id.iv_sub_xiala, "field 'iv_sub_xiala'");
    view = finder.findRequiredView(source, R.id.pop, "field 'rela_class_select'");
    target.rela_class_select = finder.castView(view, R.id.pop, "field 'rela_class_select'");
    view = finder.findRequiredView(source, R.id.pop_name, "field 'tv_class'");
    target.tv_class = finder.castView(view, R.id.pop_name, "field 'tv_class'");
    view = finder.findRequiredView(source, R.id.pop_icon, "field 'iv_class_xiala'");
    target.iv_class_xiala = finder.castView(view, R.id.pop_icon, "field 'iv_class_xiala'");
  }

  /**
   * Must mirror inject field for field: a field bound above but not nulled here keeps its view
   * referenced after reset.
   */
  @Override public void reset(T target) {
    target.title_tv = null;
    target.back_iv = null;
    target.edt_content = null;
    target.gv_photo = null;
    target.btn_send = null;
    target.rela_subject_select = null;
    target.tv_subject = null;
    target.iv_sub_xiala = null;
    target.rela_class_select = null;
    target.tv_class = null;
    target.iv_class_xiala = null;
  }
}
