/*
 * ButterKnife injector that binds the views of the student info edit screen to the fields of an
 * EditStudentInfoActivity and routes their clicks to it. inject looks up each view by resource id
 * in the given source, casts it to the field's type and stores it on the target. Seven of the
 * views also get a click listener that forwards to the target's single onClick method. reset
 * clears every bound field, so inject must run before the fields are read, and the fields are null
 * again after reset.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.ui.view.EditChangeView;
import com.cysatix.xlb.xlbgeneric.ui.CircleImageView;

/**
 * The type bound lets the injector assign the activity's package-visible fields directly, since
 * this class lives in the same package; Finder hides whether source is an activity, a view or a
 * dialog.
 */
public class EditStudentInfoActivity$$ViewInjector<T extends com.edu.xlb.xlbappv3.acitivity.EditStudentInfoActivity> implements ButterKnife.Injector<T> {
    /**
     * Called once with the target and the object whose view tree holds the ids; the single view
     * variable is reused for every lookup in turn.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error that quotes the description string when the layout
        // has no view with this id, so every id here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
        // castView checks the found view against the field's declared type and quotes the
        // description if the cast fails.
        target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
        view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'onClick'");
        target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
        // DebouncingOnClickListener drops a further click that arrives before the previous one has
        // been handled, which stops a double tap from running the handler twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // All seven listeners call the same onClick, which tells the views apart
                        // by their id.
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.editTextChange, "field 'editTextChange' and method 'onClick'");
        target.editTextChange = finder.castView(view, R.id.editTextChange, "field 'editTextChange'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.edit_student_info_headpic_iv, "field 'mEditStudentInfoHeadpicIv' and method 'onClick'");
        target.mEditStudentInfoHeadpicIv = finder.castView(view, R.id.edit_student_info_headpic_iv, "field 'mEditStudentInfoHeadpicIv'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.edit_student_info_invite, "field 'mEditStudentInfoInvite' and method 'onClick'");
        target.mEditStudentInfoInvite = finder.castView(view, R.id.edit_student_info_invite, "field 'mEditStudentInfoInvite'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.edit_student_info_name_tv, "field 'mEditStudentInfoNameTv'");
        target.mEditStudentInfoNameTv = finder.castView(view, R.id.edit_student_info_name_tv, "field 'mEditStudentInfoNameTv'");
        view = finder.findRequiredView(source, R.id.edit_student_info_nickname_et, "field 'mEditStudentInfoNicknameEt'");
        target.mEditStudentInfoNicknameEt = finder.castView(view, R.id.edit_student_info_nickname_et, "field 'mEditStudentInfoNicknameEt'");
        view = finder.findRequiredView(source, R.id.edit_student_info_alname_tv, "field 'mEditStudentInfoAlnameTv'");
        target.mEditStudentInfoAlnameTv = finder.castView(view, R.id.edit_student_info_alname_tv, "field 'mEditStudentInfoAlnameTv'");
        view = finder.findRequiredView(source, R.id.edit_student_info_gender_tv, "field 'mEditStudentInfoGenderTv'");
        target.mEditStudentInfoGenderTv = finder.castView(view, R.id.edit_student_info_gender_tv, "field 'mEditStudentInfoGenderTv'");
        view = finder.findRequiredView(source, R.id.edit_student_info_birthday_tv, "field 'mEditStudentInfoBirthdayTv'");
        target.mEditStudentInfoBirthdayTv = finder.castView(view, R.id.edit_student_info_birthday_tv, "field 'mEditStudentInfoBirthdayTv'");
        view = finder.findRequiredView(source, R.id.edit_student_info_age_tv, "field 'mEditStudentInfoAgeTv'");
        target.mEditStudentInfoAgeTv = finder.castView(view, R.id.edit_student_info_age_tv, "field 'mEditStudentInfoAgeTv'");
        view = finder.findRequiredView(source, R.id.edit_student_info_safenum_tv, "field 'mEditStudentInfoSafenumTv'");
        target.mEditStudentInfoSafenumTv = finder.castView(view, R.id.edit_student_info_safenum_tv, "field 'mEditStudentInfoSafenumTv'");
        // The bus row gets a click listener; the serve row bound just below gets only a field.
        view = finder.findRequiredView(source, R.id.edit_student_info_bus, "field 'mEditStudentInfoBus' and method 'onClick'");
        target.mEditStudentInfoBus = finder.castView(view, R.id.edit_student_info_bus, "field 'mEditStudentInfoBus'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.edit_student_info_serve, "field 'mEditStudentInfoServe'");
        target.mEditStudentInfoServe = finder.castView(view, R.id.edit_student_info_serve, "field 'mEditStudentInfoServe'");
        view = finder.findRequiredView(source, R.id.edit_student_info_school_tv, "field 'mEditStudentInfoSchoolTv'");
        target.mEditStudentInfoSchoolTv = finder.castView(view, R.id.edit_student_info_school_tv, "field 'mEditStudentInfoSchoolTv'");
        view = finder.findRequiredView(source, R.id.edit_student_info_class_tv, "field 'mEditStudentInfoClassTv'");
        target.mEditStudentInfoClassTv = finder.castView(view, R.id.edit_student_info_class_tv, "field 'mEditStudentInfoClassTv'");
        // The save button's clicks go through onClick, which starts the upload.
        view = finder.findRequiredView(source, R.id.edit_student_info_save, "field 'mEditStudentInfoSave' and method 'onClick'");
        target.mEditStudentInfoSave = finder.castView(view, R.id.edit_student_info_save, "field 'mEditStudentInfoSave'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        // This is the tappable relation row; the relation text view bound earlier is a separate
        // field.
        view = finder.findRequiredView(source, R.id.edit_student_info_alname, "field 'mEditStudentInfoAlName' and method 'onClick'");
        target.mEditStudentInfoAlName = finder.castView(view, R.id.edit_student_info_alname, "field 'mEditStudentInfoAlName'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.edit_student_info_flowers_tv, "field 'mEditStudentInfoFlowersTv'");
        target.mEditStudentInfoFlowersTv = finder.castView(view, R.id.edit_student_info_flowers_tv, "field 'mEditStudentInfoFlowersTv'");
    }

    /**
     * Only the fields are cleared; the click listeners stay attached to their views, which still
     * hold a reference to the target.
     */
    @Override
    public void reset(T target) {
        target.title_tv = null;
        target.back_iv = null;
        target.editTextChange = null;
        target.mEditStudentInfoHeadpicIv = null;
        target.mEditStudentInfoInvite = null;
        target.mEditStudentInfoNameTv = null;
        target.mEditStudentInfoNicknameEt = null;
        target.mEditStudentInfoAlnameTv = null;
        target.mEditStudentInfoGenderTv = null;
        target.mEditStudentInfoBirthdayTv = null;
        target.mEditStudentInfoAgeTv = null;
        target.mEditStudentInfoSafenumTv = null;
        target.mEditStudentInfoBus = null;
        target.mEditStudentInfoServe = null;
        target.mEditStudentInfoSchoolTv = null;
        target.mEditStudentInfoClassTv = null;
        target.mEditStudentInfoSave = null;
        target.mEditStudentInfoAlName = null;
        target.mEditStudentInfoFlowersTv = null;
    }
}
