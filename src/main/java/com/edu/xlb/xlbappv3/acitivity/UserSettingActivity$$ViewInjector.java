/*
 * Binds the views of UserSettingActivity's layout to its fields and wires up click handling.
 * inject looks up each of twelve ids in source through the finder, casts the found view to the
 * field's type and stores it in target. Four of those views also get a debouncing listener that
 * forwards to target.onClick, so a single method dispatches on view id. reset clears the same
 * twelve fields. inject must run after the layout is in place, because a required view that cannot
 * be found stops the binding.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.ui.view.EditChangeView;
import com.cysatix.xlb.xlbgeneric.ui.CircleImageView;

public class UserSettingActivity$$ViewInjector<T extends UserSettingActivity> implements ButterKnife.Injector<T> {
  /**
   * The quoted description in each call names the field, and the bound method where there is one,
   * for the error raised when the id is missing or the cast fails.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.usersetting_name_tv, "field 'mUserSettingNameTv'");
    target.mUserSettingNameTv = finder.castView(view, R.id.usersetting_name_tv, "field 'mUserSettingNameTv'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'et_nickname'");
    target.et_nickname = finder.castView(view, R.id.et_nickname, "field 'et_nickname'");
    view = finder.findRequiredView(source, R.id.usersetting_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.usersetting_phone, "field 'tv_phone'");
    // The submit button is both stored and given a listener. DebouncingOnClickListener drops a
    // click that follows too closely on an earlier one, so a quick double tap reaches onClick
    // once.
    view = finder.findRequiredView(source, R.id.usersetting_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = finder.castView(view, R.id.usersetting_submit, "field 'btn_submit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'onClick'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.usersetting_headimg, "field 'iv_headimg' and method 'onClick'");
    target.iv_headimg = finder.castView(view, R.id.usersetting_headimg, "field 'iv_headimg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Clicks on editTextChange are forwarded to target.onClick as well, but that switch has no
    // case for this id; the activity reacts to this view through the EditChangeClickListener
    // registered in initClick.
    view = finder.findRequiredView(source, R.id.editTextChange, "field 'editTextChange' and method 'onClick'");
    target.editTextChange = finder.castView(view, R.id.editTextChange, "field 'editTextChange'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit_rl, "field 'mSubmitRl'");
    target.mSubmitRl = finder.castView(view, R.id.submit_rl, "field 'mSubmitRl'");
    view = finder.findRequiredView(source, R.id.safenum, "field 'mSafeNum'");
    target.mSafeNum = finder.castView(view, R.id.safenum, "field 'mSafeNum'");
    view = finder.findRequiredView(source, R.id.usersetting_camera, "field 'iv_camera'");
    target.iv_camera = finder.castView(view, R.id.usersetting_camera, "field 'iv_camera'");
  }

  /**
   * Releases every view reference set by inject; the listeners already attached to those views are
   * left in place.
   */
  @Override public void reset(T target) {
    target.title_tv = null;
    target.mUserSettingNameTv = null;
    target.et_name = null;
    target.et_nickname = null;
    target.tv_phone = null;
    target.btn_submit = null;
    target.back_iv = null;
    target.iv_headimg = null;
    target.editTextChange = null;
    target.mSubmitRl = null;
    target.mSafeNum = null;
    target.iv_camera = null;
  }
}
