/*
 * Binds the thirteen views of the receive-review screen to fields of XlbNewRegisterReceiveAct. It
 * also sends clicks on three of them to that activity's onClick. inject finds each view in source
 * by id, casts it to the field's declared type and stores it on target. For back_iv, tv_agree and
 * tv_next it also attaches a listener that forwards to the single onClick, which then branches on
 * the view id. reset clears the same fields, so the target no longer holds the views.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

/**
 * Pairs with XlbNewRegisterReceiveAct through T, so every field named here must exist on that
 * activity and be reachable from this package.
 */
public class XlbNewRegisterReceiveAct$$ViewInjector<T extends XlbNewRegisterReceiveAct> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted description names
    // the field and method in that error; the same view object is reused for the listener below.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'onClick'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    // DebouncingOnClickListener drops a second click that arrives while one is still being
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // All three listeners call the same target.onClick, so adding a clickable view here also
          // needs a matching case in that switch.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.tv_agree, "field 'tv_agree' and method 'onClick'");
    target.tv_agree = finder.castView(view, R.id.tv_agree, "field 'tv_agree'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_stuName, "field 'tv_stuName'");
    target.tv_stuName = finder.castView(view, R.id.tv_stuName, "field 'tv_stuName'");
    view = finder.findRequiredView(source, R.id.tv_stuSex, "field 'tv_stuSex'");
    target.tv_stuSex = finder.castView(view, R.id.tv_stuSex, "field 'tv_stuSex'");
    view = finder.findRequiredView(source, R.id.tv_stuage, "field 'tv_stuage'");
    target.tv_stuage = finder.castView(view, R.id.tv_stuage, "field 'tv_stuage'");
    view = finder.findRequiredView(source, R.id.tv_stuWeight, "field 'tv_stuWeight'");
    target.tv_stuWeight = finder.castView(view, R.id.tv_stuWeight, "field 'tv_stuWeight'");
    view = finder.findRequiredView(source, R.id.tv_stuHeight, "field 'tv_stuHeight'");
    target.tv_stuHeight = finder.castView(view, R.id.tv_stuHeight, "field 'tv_stuHeight'");
    view = finder.findRequiredView(source, R.id.tv_stuPar, "field 'tv_stuPar'");
    target.tv_stuPar = finder.castView(view, R.id.tv_stuPar, "field 'tv_stuPar'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onClick'");
    target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_stuPho, "field 'tv_stuPho'");
    target.tv_stuPho = finder.castView(view, R.id.tv_stuPho, "field 'tv_stuPho'");
    view = finder.findRequiredView(source, R.id.tv_stuAddress, "field 'tv_stuAddress'");
    target.tv_stuAddress = finder.castView(view, R.id.tv_stuAddress, "field 'tv_stuAddress'");
    // rl_agree gets no listener; the activity only changes its background, and the clickable part
    // is tv_agree.
    view = finder.findRequiredView(source, R.id.rl_agree, "field 'rl_agree'");
    target.rl_agree = finder.castView(view, R.id.rl_agree, "field 'rl_agree'");
  }

  /**
   * Sets to null exactly the fields that inject assigned, so any field added to inject needs a
   * matching line here.
   */
  @Override public void reset(T target) {
    target.back_iv = null;
    target.title_tv = null;
    target.tv_agree = null;
    target.tv_stuName = null;
    target.tv_stuSex = null;
    target.tv_stuage = null;
    target.tv_stuWeight = null;
    target.tv_stuHeight = null;
    target.tv_stuPar = null;
    target.tv_next = null;
    target.tv_stuPho = null;
    target.tv_stuAddress = null;
    target.rl_agree = null;
  }
}
