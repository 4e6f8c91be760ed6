/*
 * Looks up the nine views that InviteActivity declares by id from the given source and casts each
 * one into its field; reset sets them all back to null. No click listeners are attached here,
 * since InviteActivity sets its own in initEvent and initData.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class InviteActivity$$ViewInjector<T extends InviteActivity> implements ButterKnife.Injector<T> {
        @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
            View view;
            // Each findRequiredView call fails with the quoted field description if the id is
            // absent, so every one of these ids must exist in the layout the activity has set.
            view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
            target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
            view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
            target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
            view = finder.findRequiredView(source, R.id.invite_student_tv, "field 'mInviteStudentTv'");
            target.mInviteStudentTv = finder.castView(view, R.id.invite_student_tv, "field 'mInviteStudentTv'");
            // castView converts to the declared field type, so invite_selector must be a
            // MultiSelectSpinner and invite_nickname a TextView or subclass.
            view = finder.findRequiredView(source, R.id.invite_selector, "field 'sp_selector'");
            target.sp_selector = finder.castView(view, R.id.invite_selector, "field 'sp_selector'");
            view = finder.findRequiredView(source, R.id.invite_nickname, "field 'et_nick'");
            target.et_nick = finder.castView(view, R.id.invite_nickname, "field 'et_nick'");
            view = finder.findRequiredView(source, R.id.invite_name, "field 'et_name'");
            target.et_name = finder.castView(view, R.id.invite_name, "field 'et_name'");
            view = finder.findRequiredView(source, R.id.invite_phone, "field 'et_phone'");
            target.et_phone = finder.castView(view, R.id.invite_phone, "field 'et_phone'");
            view = finder.findRequiredView(source, R.id.invite_submit, "field 'btn_submit'");
            target.btn_submit = finder.castView(view, R.id.invite_submit, "field 'btn_submit'");
            view = finder.findRequiredView(source, R.id.invite_student_icon, "field 'iv_student'");
            target.iv_student = finder.castView(view, R.id.invite_student_icon, "field 'iv_student'");
        }

        /**
         * Clearing the fields drops the activity's references to its views.
         */
        @Override public void reset(T target) {
            target.title_tv = null;
            target.back_iv = null;
            target.mInviteStudentTv = null;
            target.sp_selector = null;
            target.et_nick = null;
            target.et_name = null;
            target.et_phone = null;
            target.btn_submit = null;
            target.iv_student = null;
        }
    }
