/*
 * Binds VisitorDelayWinAct's views after its layout is set. It finds the delay text, the
 * over-length warning, and the confirm and cancel buttons by id, and stores the two text views in
 * the activity's fields. Clicks on the delay text, confirm and cancel all go to the single
 * onViewClicked handler, which tells them apart by view id.
 */
package com.edu.xlb.xlbappv3.module.visitor.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class VisitorDelayWinAct$$ViewInjector<T extends com.edu.xlb.xlbappv3.module.visitor.detail.VisitorDelayWinAct> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, so the layout must contain
    // all four ids; the description string is only used in that error message.
    view = finder.findRequiredView(source, R.id.visitor_dialog_delay, "field 'tv_delay' and method 'onViewClicked'");
    target.tv_delay = finder.castView(view, R.id.visitor_dialog_delay, "field 'tv_delay'");
    // A debouncing listener drops a click that arrives right after another, which stops a double
    // tap from opening the picker or posting the request twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.visitor_dialog_overLen, "field 'tv_overLen'");
    target.tv_overLen = finder.castView(view, R.id.visitor_dialog_overLen, "field 'tv_overLen'");
    view = finder.findRequiredView(source, R.id.visitor_dialog_confirm, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.visitor_dialog_cancel, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears only the two field references; the click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.tv_delay = null;
    target.tv_overLen = null;
  }
}
