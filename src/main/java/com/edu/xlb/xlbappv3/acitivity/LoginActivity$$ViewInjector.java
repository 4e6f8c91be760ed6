/*
 * Binds the three annotated LoginActivity views by id. inject looks up each view in the given
 * source, casts it to the field's type and assigns it, and reset sets the same three fields back
 * to null.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent, so a
        // layout missing any of these ids stops inject.
        view = finder.findRequiredView(source, R.id.forgetpswd, "field 'tv_forgetPswd'");
        target.tv_forgetPswd = finder.castView(view, R.id.forgetpswd, "field 'tv_forgetPswd'");
        view = finder.findRequiredView(source, R.id.tv_activate, "field 'tv_activate'");
        target.tv_activate = finder.castView(view, R.id.tv_activate, "field 'tv_activate'");
        view = finder.findRequiredView(source, R.id.login_remb_pwd_iv, "field 'mLoginRembPwdIv'");
        target.mLoginRembPwdIv = finder.castView(view, R.id.login_remb_pwd_iv, "field 'mLoginRembPwdIv'");
    }

    @Override
    public void reset(T target) {
        target.tv_forgetPswd = null;
        target.tv_activate = null;
        target.mLoginRembPwdIv = null;
    }
}
