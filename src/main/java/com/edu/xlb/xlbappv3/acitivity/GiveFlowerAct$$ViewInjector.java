/*
 * Wires GiveFlowerAct to its layout. inject looks up each required view by id in source and casts
 * it into the matching field of target. For the clickable ids it also attaches a debouncing
 * listener that forwards the click to target.onClick, which branches on the view id. reset clears
 * the same fields so the activity drops its view references; the listeners set during inject stay
 * on the views.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class GiveFlowerAct$$ViewInjector<T extends com.edu.xlb.xlbappv3.acitivity.GiveFlowerAct> implements ButterKnife.Injector<T> {

  /**
   * The description string passed with each lookup names the field or method that needs the view,
   * so a missing id fails with a message that points at it rather than leaving a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edNumber, "field 'edNumber'");
    target.edNumber = finder.castView(view, R.id.edNumber, "field 'edNumber'");
    view = finder.findRequiredView(source, R.id.gvBtnSend, "field 'gvBtnSend' and method 'onClick'");
    target.gvBtnSend = finder.castView(view, R.id.gvBtnSend, "field 'gvBtnSend'");
    // ButterKnife's debouncing wrapper lets one click through and ignores clicks that follow at
    // once, so a double tap on send does not reach onClick twice in a row.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.contentView, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.contentView, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.imageView3, "field 'imageView3'");
    target.imageView3 = finder.castView(view, R.id.imageView3, "field 'imageView3'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
    target.bottomView = finder.castView(view, R.id.bottomView, "field 'bottomView'");
    view = finder.findRequiredView(source, R.id.save_to_local, "field 'saveToLocal' and method 'onClick'");
    target.saveToLocal = finder.castView(view, R.id.save_to_local, "field 'saveToLocal'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.gfIv, "field 'gfIv' and method 'onClick'");
    target.gfIv = finder.castView(view, R.id.gfIv, "field 'gfIv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The layout id is videoStub but the field is viewStub; the activity inflates this stub later,
    // and only in video mode.
    view = finder.findRequiredView(source, R.id.videoStub, "field 'viewStub'");
    target.viewStub = finder.castView(view, R.id.videoStub, "field 'viewStub'");
    // These three ids have no field: they are looked up only to attach the shared click handler.
    view = finder.findRequiredView(source, R.id.btnPlus, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnReduce, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.back_iv, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only fields are nulled here; views bound solely for clicks have nothing to clear.
   */
  @Override public void reset(T target) {
    target.edNumber = null;
    target.gvBtnSend = null;
    target.contentView = null;
    target.imageView3 = null;
    target.title_tv = null;
    target.bottomView = null;
    target.saveToLocal = null;
    target.gfIv = null;
    target.viewStub = null;
  }
}
