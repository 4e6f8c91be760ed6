/*
 * Binds the back button and the reminder switch of TeachRemindSetAct by resource id, and
 * findRequiredView fails if either id is missing from the layout. reset nulls both fields again.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class TeachRemindSetAct$$ViewInjector<T extends com.edu.xlb.xlbappv3.acitivity.TeachRemindSetAct> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_iv, "field 'back'");
        target.back = finder.castView(view, R.id.back_iv, "field 'back'");
        view = finder.findRequiredView(source, R.id.set_switch, "field 'setSwitch'");
        target.setSwitch = finder.castView(view, R.id.set_switch, "field 'setSwitch'");
    }

    @Override public void reset(T target) {
        target.back = null;
        target.setSwitch = null;
    }
}
