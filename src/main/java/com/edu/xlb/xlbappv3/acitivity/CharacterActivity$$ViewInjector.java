/*
 * Binds each view field of a CharacterActivity to the view with the matching id in source, and
 * routes clicks on the back button and the three role rows to the target's single onClick method.
 * inject must run after the layout is inflated and before the activity reads any of these fields.
 * reset nulls every field that inject assigned. The quoted descriptions passed to the finder are
 * used only to name the field or method in the error raised when a required id is missing.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class CharacterActivity$$ViewInjector<T extends CharacterActivity> implements ButterKnife.Injector<T> {
  /**
   * Each step finds a view by id, casts it to the field's type and assigns it. The single local
   * view is reused, so each listener is attached to the view found just before it. target is final
   * so the anonymous listeners can call it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    // The description names both the field and onClick because this view also gets a listener, so
    // a missing back_iv reports both bindings.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'tv_back' and method 'onClick'");
    target.tv_back = finder.castView(view, R.id.back_iv, "field 'tv_back'");
    // DebouncingOnClickListener collapses rapid repeated taps into one doClick, which only
    // forwards the tapped view to target.onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.character_family_head, "field 'iv_fam_head'");
    target.iv_fam_head = finder.castView(view, R.id.character_family_head, "field 'iv_fam_head'");
    view = finder.findRequiredView(source, R.id.character_family_name, "field 'tv_fam_name'");
    target.tv_fam_name = finder.castView(view, R.id.character_family_name, "field 'tv_fam_name'");
    view = finder.findRequiredView(source, R.id.character_family_select, "field 'iv_fam_select'");
    target.iv_fam_select = finder.castView(view, R.id.character_family_select, "field 'iv_fam_select'");
    view = finder.findRequiredView(source, R.id.character_teacher_head, "field 'iv_tea_head'");
    target.iv_tea_head = finder.castView(view, R.id.character_teacher_head, "field 'iv_tea_head'");
    view = finder.findRequiredView(source, R.id.character_teacher_name, "field 'tv_tea_name'");
    target.tv_tea_name = finder.castView(view, R.id.character_teacher_name, "field 'tv_tea_name'");
    view = finder.findRequiredView(source, R.id.character_teacher_role, "field 'tv_tea_role'");
    target.tv_tea_role = finder.castView(view, R.id.character_teacher_role, "field 'tv_tea_role'");
    view = finder.findRequiredView(source, R.id.character_teacher_select, "field 'iv_tea_select'");
    target.iv_tea_select = finder.castView(view, R.id.character_teacher_select, "field 'iv_tea_select'");
    view = finder.findRequiredView(source, R.id.character_master_head, "field 'iv_mas_head'");
    target.iv_mas_head = finder.castView(view, R.id.character_master_head, "field 'iv_mas_head'");
    view = finder.findRequiredView(source, R.id.character_master_name, "field 'tv_mas_name'");
    target.tv_mas_name = finder.castView(view, R.id.character_master_name, "field 'tv_mas_name'");
    view = finder.findRequiredView(source, R.id.character_master_role, "field 'tv_mas_role'");
    target.tv_mas_role = finder.castView(view, R.id.character_master_role, "field 'tv_mas_role'");
    view = finder.findRequiredView(source, R.id.character_master_select, "field 'iv_mas_select'");
    target.iv_mas_select = finder.castView(view, R.id.character_master_select, "field 'iv_mas_select'");
    view = finder.findRequiredView(source, R.id.tv_student_name, "field 'tv_student_name'");
    target.tv_student_name = finder.castView(view, R.id.tv_student_name, "field 'tv_student_name'");
    view = finder.findRequiredView(source, R.id.tv_class_name, "field 'tv_class_name'");
    target.tv_class_name = finder.castView(view, R.id.tv_class_name, "field 'tv_class_name'");
    view = finder.findRequiredView(source, R.id.tv_school_name, "field 'tv_school_name'");
    target.tv_school_name = finder.castView(view, R.id.tv_school_name, "field 'tv_school_name'");
    // The three role rows share the same onClick as the back button; onClick tells them apart by
    // view id.
    view = finder.findRequiredView(source, R.id.character_rl_fam, "field 'rl_fam' and method 'onClick'");
    target.rl_fam = finder.castView(view, R.id.character_rl_fam, "field 'rl_fam'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.character_rl_tea, "field 'rl_tea' and method 'onClick'");
    target.rl_tea = finder.castView(view, R.id.character_rl_tea, "field 'rl_tea'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.character_rl_master, "field 'rl_master' and method 'onClick'");
    target.rl_master = finder.castView(view, R.id.character_rl_master, "field 'rl_master'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // teaLine is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.tea_line, "field 'teaLine'");
    target.teaLine = view;
  }

  /**
   * Clears every field set in inject so the target no longer references the views; the click
   * listeners stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.title_tv = null;
    target.tv_back = null;
    target.iv_fam_head = null;
    target.tv_fam_name = null;
    target.iv_fam_select = null;
    target.iv_tea_head = null;
    target.tv_tea_name = null;
    target.tv_tea_role = null;
    target.iv_tea_select = null;
    target.iv_mas_head = null;
    target.tv_mas_name = null;
    target.tv_mas_role = null;
    target.iv_mas_select = null;
    target.tv_student_name = null;
    target.tv_class_name = null;
    target.tv_school_name = null;
    target.rl_fam = null;
    target.rl_tea = null;
    target.rl_master = null;
    target.teaLine = null;
  }
}
