/*
 * Binds the seven view fields of AlterFood to views in its layout, and later clears them. inject
 * looks up each id in the given source through the ButterKnife finder, casts the view to the
 * field's declared type and stores it. reset sets the same seven fields back to null. AlterFood
 * reads these fields only after calling ButterKnife.inject in onCreate.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.ui.view.CustomGridView;

public class AlterFood$$ViewInjector<T extends AlterFood> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call stops injection with an error if the id is not found in source, and
   * the quoted field name goes into that error text. So a layout that lacks any of these ids fails
   * here, not at a later use of the field.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    view = finder.findRequiredView(source, R.id.tv_foodname, "field 'tv_foodname'");
    target.tv_foodname = finder.castView(view, R.id.tv_foodname, "field 'tv_foodname'");
    view = finder.findRequiredView(source, R.id.tv_weekday, "field 'tv_weekday'");
    target.tv_weekday = finder.castView(view, R.id.tv_weekday, "field 'tv_weekday'");
    view = finder.findRequiredView(source, R.id.edt_content, "field 'edt_content'");
    target.edt_content = finder.castView(view, R.id.edt_content, "field 'edt_content'");
    view = finder.findRequiredView(source, R.id.gv_photo, "field 'gv_photo'");
    target.gv_photo = finder.castView(view, R.id.gv_photo, "field 'gv_photo'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btn_send'");
    target.btn_send = finder.castView(view, R.id.btn_send, "field 'btn_send'");
  }

  /**
   * Drops every view reference so the target no longer holds its views; any use of these fields
   * after this point reads null.
   */
  @Override public void reset(T target) {
    target.title_tv = null;
    target.back_iv = null;
    target.tv_foodname = null;
    target.tv_weekday = null;
    target.edt_content = null;
    target.gv_photo = null;
    target.btn_send = null;
  }
}
