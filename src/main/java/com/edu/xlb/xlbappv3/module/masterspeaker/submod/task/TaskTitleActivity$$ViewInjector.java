/*
 * Binds TaskTitleActivity's title text and editor fields. It sends taps on the back image and the
 * clear button to the target's onViewClicked handler through debouncing listeners; reset nulls
 * only the two fields.
 */
package com.edu.xlb.xlbappv3.module.masterspeaker.submod.task;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class TaskTitleActivity$$ViewInjector<T extends TaskTitleActivity> implements ButterKnife.Injector<T> {

  /**
   * Every id here is required, so an absent view makes inject fail with a message naming the
   * quoted field or method instead of leaving a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.title_tv, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.title_editor, "field 'et_title'");
    target.et_title = finder.castView(view, R.id.title_editor, "field 'et_title'");
    view = finder.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // title_clear is wired only as a click target and is never stored on the target.
    view = finder.findRequiredView(source, R.id.title_clear, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override public void reset(T target) {
    target.tv_title = null;
    target.et_title = null;
  }
}
