/*
 * Binds the text broadcast fragment's text field and send button to its fields and sends taps on
 * either one to its `onViewClicked`. `reset` nulls both fields when the view is destroyed.
 */
package com.edu.xlb.xlbappv3.module.masterspeaker.submod.task.frag;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class BroadcastEditor$$ViewInjector<T extends BroadcastEditor> implements ButterKnife.Injector<T> {
  /**
   * Both lookups use `findRequiredView`, so a layout missing either id fails here instead of
   * leaving a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_prinbroad_text, "field 'et_text' and method 'onViewClicked'");
    target.et_text = finder.castView(view, R.id.et_prinbroad_text, "field 'et_text'");
    // The text field also gets a click listener, so a tap on it goes through the same handler as
    // the send button.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_prinbroad_send, "field 'btn_send' and method 'onViewClicked'");
    target.btn_send = finder.castView(view, R.id.btn_prinbroad_send, "field 'btn_send'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.et_text = null;
    target.btn_send = null;
  }
}
