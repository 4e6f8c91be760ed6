/*
 * Binds the WorkTeacherActivity's header views to its fields and wires their clicks. inject looks
 * up each view by id through findRequiredView, casts it to the field's type, and attaches a
 * DebouncingOnClickListener that forwards to target.onClick for edit_iv, rela_baby_select and
 * back_iv. The description string passed with each lookup names the field or method that needs the
 * view. reset nulls the same five fields that inject filled.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class WorkTeacherActivity$$ViewInjector<T extends WorkTeacherActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // edit_iv is both stored in a field and given a click handler, so its description names both
    // the field and the method.
    view = finder.findRequiredView(source, R.id.edit_iv, "field 'edit_iv' and method 'onClick'");
    target.edit_iv = finder.castView(view, R.id.edit_iv, "field 'edit_iv'");
    // The debouncing listener wraps the activity's onClick, so rapid repeat taps are dropped
    // before they reach it.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.iv_xiala, "field 'iv_xiala'");
    target.iv_xiala = finder.castView(view, R.id.iv_xiala, "field 'iv_xiala'");
    view = finder.findRequiredView(source, R.id.tv_mine, "field 'tv_mine'");
    target.tv_mine = finder.castView(view, R.id.tv_mine, "field 'tv_mine'");
    view = finder.findRequiredView(source, R.id.rela_baby_select, "field 'rela_baby_select' and method 'onClick'");
    target.rela_baby_select = finder.castView(view, R.id.rela_baby_select, "field 'rela_baby_select'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // back_iv only gets a click listener and is never stored, which is why reset has no field to
    // clear for it.
    view = finder.findRequiredView(source, R.id.back_iv, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears only the fields assigned in inject; the click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.edit_iv = null;
    target.title_tv = null;
    target.iv_xiala = null;
    target.tv_mine = null;
    target.rela_baby_select = null;
  }
}
