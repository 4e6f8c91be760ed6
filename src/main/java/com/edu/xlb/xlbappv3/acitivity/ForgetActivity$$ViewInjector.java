/*
 * Binds ForgetActivity's phone, password, repeated password and code inputs, its send-code and
 * submit buttons and its back image to the views with matching ids, and clears those fields on
 * reset.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class ForgetActivity$$ViewInjector<T extends ForgetActivity> implements ButterKnife.Injector<T> {
  /**
   * The layout ids do not share the field names: for example, forget_sendvft fills btn_vft and
   * forget_verification fills et_vft. findRequiredView reports a missing id using the quoted field
   * name, and castView converts each view to its field type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forget_password, "field 'et_pswd'");
    target.et_pswd = finder.castView(view, R.id.forget_password, "field 'et_pswd'");
    view = finder.findRequiredView(source, R.id.forget_phonenum, "field 'et_phoneNum'");
    target.et_phoneNum = finder.castView(view, R.id.forget_phonenum, "field 'et_phoneNum'");
    view = finder.findRequiredView(source, R.id.forget_repswd, "field 'et_repswd'");
    target.et_repswd = finder.castView(view, R.id.forget_repswd, "field 'et_repswd'");
    view = finder.findRequiredView(source, R.id.forget_verification, "field 'et_vft'");
    target.et_vft = finder.castView(view, R.id.forget_verification, "field 'et_vft'");
    view = finder.findRequiredView(source, R.id.forget_sendvft, "field 'btn_vft'");
    target.btn_vft = finder.castView(view, R.id.forget_sendvft, "field 'btn_vft'");
    view = finder.findRequiredView(source, R.id.forget_submit, "field 'btn_submit'");
    target.btn_submit = finder.castView(view, R.id.forget_submit, "field 'btn_submit'");
    view = finder.findRequiredView(source, R.id.forget_back, "field 'img_back'");
    target.img_back = finder.castView(view, R.id.forget_back, "field 'img_back'");
  }

  /**
   * Nulls all seven fields so the activity no longer refers to the views.
   */
  @Override public void reset(T target) {
    target.et_pswd = null;
    target.et_phoneNum = null;
    target.et_repswd = null;
    target.et_vft = null;
    target.btn_vft = null;
    target.btn_submit = null;
    target.img_back = null;
  }
}
