/*
 * Connects FeedbackActivity's title text, back button, feedback input and submit button fields to
 * the views with matching ids in the given source, and sets those fields back to null on reset.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class FeedbackActivity$$ViewInjector<T extends FeedbackActivity> implements ButterKnife.Injector<T> {
  /**
   * Each id is looked up with findRequiredView, so a missing view stops the binding with an error
   * naming the field; castView then converts the view to the field's declared type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    view = finder.findRequiredView(source, R.id.feedback_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.feedback_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.feedback_submit, "field 'btn_submit'");
    target.btn_submit = finder.castView(view, R.id.feedback_submit, "field 'btn_submit'");
  }

  @Override public void reset(T target) {
    target.title_tv = null;
    target.back_iv = null;
    target.et_content = null;
    target.btn_submit = null;
  }
}
