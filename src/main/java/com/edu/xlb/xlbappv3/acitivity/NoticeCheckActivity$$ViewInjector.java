/*
 * Binds the notice-check screen's views to the activity's fields through ButterKnife. inject looks
 * each layout id up in the source, casts it to the field's declared type and stores it on the
 * target. reset clears the same nine fields so the views are no longer held. inject must run after
 * the activity's content view is set, since every lookup is required.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class NoticeCheckActivity$$ViewInjector<T extends com.edu.xlb.xlbappv3.acitivity.NoticeCheckActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so a layout that
    // lacks any of these views stops injection at that point.
    view = finder.findRequiredView(source, R.id.check_rb_read, "field 'checkRbRead'");
    target.checkRbRead = finder.castView(view, R.id.check_rb_read, "field 'checkRbRead'");
    view = finder.findRequiredView(source, R.id.check_rb_check, "field 'checkRbCheck'");
    target.checkRbCheck = finder.castView(view, R.id.check_rb_check, "field 'checkRbCheck'");
    view = finder.findRequiredView(source, R.id.check_rb_unread, "field 'checkRbUnread'");
    target.checkRbUnread = finder.castView(view, R.id.check_rb_unread, "field 'checkRbUnread'");
    view = finder.findRequiredView(source, R.id.check_rg, "field 'checkRg'");
    target.checkRg = finder.castView(view, R.id.check_rg, "field 'checkRg'");
    view = finder.findRequiredView(source, R.id.check_fl, "field 'checkFl'");
    target.checkFl = finder.castView(view, R.id.check_fl, "field 'checkFl'");
    view = finder.findRequiredView(source, R.id.check_close, "field 'checkClose'");
    target.checkClose = finder.castView(view, R.id.check_close, "field 'checkClose'");
    view = finder.findRequiredView(source, R.id.check_read_div, "field 'checkReadDiv'");
    // The three indicator views are declared as plain View, so they are stored without a cast.
    target.checkReadDiv = view;
    view = finder.findRequiredView(source, R.id.check_check_div, "field 'checkCheckDiv'");
    target.checkCheckDiv = view;
    view = finder.findRequiredView(source, R.id.check_unread_div, "field 'checkUnreadDiv'");
    target.checkUnreadDiv = view;
  }

  @Override public void reset(T target) {
    target.checkRbRead = null;
    target.checkRbCheck = null;
    target.checkRbUnread = null;
    target.checkRg = null;
    target.checkFl = null;
    target.checkClose = null;
    target.checkReadDiv = null;
    target.checkCheckDiv = null;
    target.checkUnreadDiv = null;
  }
}
