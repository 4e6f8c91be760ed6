/*
 * Binds the views of TaskRepeatActivity's layout to its fields and routes taps to its
 * onViewClicked handler. inject looks up each id in source and stores the title text, the
 * right-hand text and the seven day images on the target. It also attaches a debouncing click
 * listener to the back image, the right-hand text and the seven day rows. Each listener forwards
 * the tapped view, so the one handler can switch on its id. reset clears only the stored field
 * references; the listeners stay attached to the views.
 */
package com.edu.xlb.xlbappv3.module.masterspeaker.submod.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class TaskRepeatActivity$$ViewInjector<T extends TaskRepeatActivity> implements ButterKnife.Injector<T> {

  /**
   * findRequiredView fails with an error naming the quoted field or method when an id is absent
   * from source. So every id listed here must exist in the layout the target inflated before
   * inject runs.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.title_tv, "field 'tv_title'");
    // The rightTv view is both a stored field and a click target, so it is looked up once and the
    // same view gets the listener.
    view = finder.findRequiredView(source, R.id.rightTv, "field 'tv_right' and method 'onViewClicked'");
    target.tv_right = finder.castView(view, R.id.rightTv, "field 'tv_right'");
    // DebouncingOnClickListener drops a tap that arrives while an earlier one is still being
    // dispatched, so a quick double tap fires onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_mon, "field 'iv_mon'");
    target.iv_mon = finder.castView(view, R.id.iv_mon, "field 'iv_mon'");
    view = finder.findRequiredView(source, R.id.iv_tues, "field 'iv_tues'");
    target.iv_tues = finder.castView(view, R.id.iv_tues, "field 'iv_tues'");
    view = finder.findRequiredView(source, R.id.iv_wed, "field 'iv_wed'");
    target.iv_wed = finder.castView(view, R.id.iv_wed, "field 'iv_wed'");
    view = finder.findRequiredView(source, R.id.iv_thur, "field 'iv_thur'");
    target.iv_thur = finder.castView(view, R.id.iv_thur, "field 'iv_thur'");
    view = finder.findRequiredView(source, R.id.iv_fri, "field 'iv_fri'");
    target.iv_fri = finder.castView(view, R.id.iv_fri, "field 'iv_fri'");
    view = finder.findRequiredView(source, R.id.iv_sat, "field 'iv_sat'");
    target.iv_sat = finder.castView(view, R.id.iv_sat, "field 'iv_sat'");
    view = finder.findRequiredView(source, R.id.iv_sun, "field 'iv_sun'");
    target.iv_sun = finder.castView(view, R.id.iv_sun, "field 'iv_sun'");
    // From here on the views are only click targets: the back image and the seven day rows are
    // never stored on the target, only wired to the shared handler.
    view = finder.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.task_mon, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.task_tues, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.task_wed, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.task_thur, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.task_fri, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.task_sat, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.task_sun, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  /**
   * Only the fields set in inject are nulled. The click listeners keep a reference to target
   * through their closures for as long as the views themselves are alive.
   */
  @Override public void reset(T target) {
    target.tv_title = null;
    target.tv_right = null;
    target.iv_mon = null;
    target.iv_tues = null;
    target.iv_wed = null;
    target.iv_thur = null;
    target.iv_fri = null;
    target.iv_sat = null;
    target.iv_sun = null;
  }
}
