/*
 * Binds four annotated ChatActivity fields to their views by id. inject looks up and casts each
 * view into its field, and reset sets the same four fields back to null.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class ChatActivity$$ViewInjector<T extends ChatActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is the required kind, so ButterKnife throws here if the layout lacks one of these
   * ids; no field is left null after a successful inject.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_iv, "field 'record'");
    target.record = finder.castView(view, R.id.edit_iv, "field 'record'");
    view = finder.findRequiredView(source, R.id.ll_more, "field 'mMoreLL'");
    target.mMoreLL = finder.castView(view, R.id.ll_more, "field 'mMoreLL'");
    view = finder.findRequiredView(source, R.id.btn_more, "field 'mMoreBtn'");
    target.mMoreBtn = finder.castView(view, R.id.btn_more, "field 'mMoreBtn'");
    view = finder.findRequiredView(source, R.id.btn_send_video, "field 'mSendVideoBtn'");
    target.mSendVideoBtn = finder.castView(view, R.id.btn_send_video, "field 'mSendVideoBtn'");
  }

  @Override public void reset(T target) {
    target.record = null;
    target.mMoreLL = null;
    target.mMoreBtn = null;
    target.mSendVideoBtn = null;
  }
}
