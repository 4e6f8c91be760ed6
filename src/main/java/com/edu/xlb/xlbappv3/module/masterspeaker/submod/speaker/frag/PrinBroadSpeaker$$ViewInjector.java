/*
 * Binds the two press views of PrinBroadSpeaker: inject looks up rl_press and tv_press in the
 * source by id and assigns them to the target's fields, and reset sets both fields to null so the
 * views are no longer referenced.
 */
package com.edu.xlb.xlbappv3.module.masterspeaker.submod.speaker.frag;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class PrinBroadSpeaker$$ViewInjector<T extends PrinBroadSpeaker> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_press, "field 'rl_press'");
    target.rl_press = finder.castView(view, R.id.rl_press, "field 'rl_press'");
    view = finder.findRequiredView(source, R.id.tv_press, "field 'tv_press'");
    target.tv_press = finder.castView(view, R.id.tv_press, "field 'tv_press'");
  }

  @Override public void reset(T target) {
    target.rl_press = null;
    target.tv_press = null;
  }
}
