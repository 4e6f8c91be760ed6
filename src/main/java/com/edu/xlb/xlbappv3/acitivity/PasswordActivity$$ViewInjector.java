/*
 * Binds the password screen's title, back button, three password fields and submit button to the
 * activity's fields through ButterKnife. inject looks each id up with findRequiredView, so a
 * layout lacking one of them stops injection, and casts each view to its field's type. reset sets
 * all six fields back to null so the activity no longer holds its views.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class PasswordActivity$$ViewInjector<T extends com.edu.xlb.xlbappv3.acitivity.PasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    view = finder.findRequiredView(source, R.id.pswd_old, "field 'et_old'");
    target.et_old = finder.castView(view, R.id.pswd_old, "field 'et_old'");
    view = finder.findRequiredView(source, R.id.pswd_new, "field 'et_new'");
    target.et_new = finder.castView(view, R.id.pswd_new, "field 'et_new'");
    view = finder.findRequiredView(source, R.id.pswd_renew, "field 'et_renew'");
    target.et_renew = finder.castView(view, R.id.pswd_renew, "field 'et_renew'");
    view = finder.findRequiredView(source, R.id.pswd_submit, "field 'btn_submit'");
    target.btn_submit = finder.castView(view, R.id.pswd_submit, "field 'btn_submit'");
  }

  @Override public void reset(T target) {
    target.title_tv = null;
    target.back_iv = null;
    target.et_old = null;
    target.et_new = null;
    target.et_renew = null;
    target.btn_submit = null;
  }
}
