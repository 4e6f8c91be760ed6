/*
 * Binds the views of the recorder fragment's layout to its fields and routes taps on the press
 * area, cancel button and send button to its single click handler. `inject` runs while the
 * fragment's view is being built, and `reset` clears the same fields when that view is torn down.
 */
package com.edu.xlb.xlbappv3.module.masterspeaker.submod.task.frag;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class BroadTaskRecoder$$ViewInjector<T extends BroadTaskRecoder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses `findRequiredView`, so a layout without one of these ids fails here rather
   * than leaving a null field. The quoted text only names the field or method in that failure
   * message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_press, "field 'tv_press'");
    target.tv_press = finder.castView(view, R.id.tv_press, "field 'tv_press'");
    view = finder.findRequiredView(source, R.id.btn_prinrecoder_cancle, "field 'btn_cancle' and method 'onViewClicked'");
    target.btn_cancle = finder.castView(view, R.id.btn_prinrecoder_cancle, "field 'btn_cancle'");
    // The debouncing listener forwards to `onViewClicked`, which tells the three clickable views
    // apart by `getId()`.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_prinrecoder_send, "field 'btn_send' and method 'onViewClicked'");
    target.btn_send = finder.castView(view, R.id.btn_prinrecoder_send, "field 'btn_send'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_prinrecoder_downloading, "field 'll_downloading'");
    target.ll_downloading = finder.castView(view, R.id.ll_prinrecoder_downloading, "field 'll_downloading'");
    // The press area is bound twice: once as a field, used to show or hide it, and once as a click
    // source, which drives recording and playback.
    view = finder.findRequiredView(source, R.id.rl_press, "field 'rl_press' and method 'onViewClicked'");
    target.rl_press = finder.castView(view, R.id.rl_press, "field 'rl_press'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_press, "field 'ivPress'");
    target.ivPress = finder.castView(view, R.id.iv_press, "field 'ivPress'");
  }

  /**
   * Nulls every bound field. The recorder's download callbacks test `rl_press` for null to detect
   * a view that is already gone.
   */
  @Override public void reset(T target) {
    target.tv_press = null;
    target.btn_cancle = null;
    target.btn_send = null;
    target.ll_downloading = null;
    target.rl_press = null;
    target.ivPress = null;
  }
}
