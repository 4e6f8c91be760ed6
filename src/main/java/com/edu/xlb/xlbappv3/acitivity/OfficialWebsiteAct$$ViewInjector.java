/*
 * Binds the official-site screen's back button, title, web view and progress bar to the activity's
 * fields through ButterKnife. inject fails if any id is missing from the layout, and reset clears
 * all four fields so the views are released.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class OfficialWebsiteAct$$ViewInjector<T extends com.edu.xlb.xlbappv3.acitivity.OfficialWebsiteAct> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back'");
    target.back = finder.castView(view, R.id.back_iv, "field 'back'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title'");
    target.title = finder.castView(view, R.id.title_tv, "field 'title'");
    view = finder.findRequiredView(source, R.id.ow_web, "field 'web'");
    target.web = finder.castView(view, R.id.ow_web, "field 'web'");
    view = finder.findRequiredView(source, R.id.ow_pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.ow_pb, "field 'pb'");
  }

  @Override public void reset(T target) {
    target.back = null;
    target.title = null;
    target.web = null;
    target.pb = null;
  }
}
