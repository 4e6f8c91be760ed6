/*
 * Binds three views of the video picker screen into the activity's fields and sends back-button
 * clicks to its onClick. inject fills the fields from the given source and reset clears them, so
 * the fields hold views only between these two calls.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class SelectVideoAct$$ViewInjector<T extends com.edu.xlb.xlbappv3.acitivity.SelectVideoAct> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted text
    // names the field in that failure.
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.selectVideoRV, "field 'selectVideoRV'");
    target.selectVideoRV = finder.castView(view, R.id.selectVideoRV, "field 'selectVideoRV'");
    view = finder.findRequiredView(source, R.id.noVideo, "field 'noVideo'");
    target.noVideo = finder.castView(view, R.id.noVideo, "field 'noVideo'");
    view = finder.findRequiredView(source, R.id.back_iv, "method 'onClick'");
    // The debouncing listener drops a tap that follows too quickly on one it has just passed on,
    // so a fast double tap on back reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The click listener set in inject stays attached; only the three fields are nulled here.
   */
  @Override public void reset(T target) {
    target.title_tv = null;
    target.selectVideoRV = null;
    target.noVideo = null;
  }
}
