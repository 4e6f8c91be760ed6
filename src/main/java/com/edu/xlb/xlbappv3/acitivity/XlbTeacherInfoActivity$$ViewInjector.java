/*
 * Binds the teacher-info screen's eleven view fields to the views in the activity's layout, and
 * clears them again. inject runs the same two steps for every field: it finds the view by resource
 * id, then casts it to the field's declared type. Each call passes a description naming the field,
 * which ButterKnife uses in its error message if the view is missing or has the wrong type. reset
 * undoes inject by nulling the same eleven fields, so the injector should be reset only after
 * inject has run.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;
import com.cysatix.xlb.xlbgeneric.ui.CircleImageView;

/**
 * T is bounded by XlbTeacherInfoActivity, so the same injector also serves subclasses. It writes
 * the fields directly, which works because they are package-private and this class is in the same
 * package.
 */
public class XlbTeacherInfoActivity$$ViewInjector<T extends XlbTeacherInfoActivity> implements ButterKnife.Injector<T> {

    /**
     * Must run after the layout is set, because every lookup is required. The first view that is
     * absent from source makes ButterKnife throw, and no later field is assigned.
     */
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The local view is reused for each lookup. Only the cast result is stored on the target.
        view = (View) finder
                .findRequiredView(source, R.id.tv_back, "field 'tv_back'");
        target.tv_back = ((TextView) finder.castView(view, R.id.tv_back, "field 'tv_back'"));
        view = (View) finder
                .findRequiredView(source, R.id.teacher_info_name_et, "field 'mTeacherInfoNameEt'");
        target.mTeacherInfoNameEt = ((EditText) finder
                .castView(view, R.id.teacher_info_name_et, "field 'mTeacherInfoNameEt'"));
        view = (View) finder
                .findRequiredView(source, R.id.teacher_info_edit_tv, "field 'mTeacherInfoEditTv'");
        target.mTeacherInfoEditTv = ((TextView) finder
                .castView(view, R.id.teacher_info_edit_tv, "field 'mTeacherInfoEditTv'"));
        view = finder.findRequiredView(source,
                R.id.teacher_info_cancle_tv, "field 'mTeacherInfoCancleTv'");
        target.mTeacherInfoCancleTv = ((TextView) finder
                .castView(view, R.id.teacher_info_cancle_tv, "field 'mTeacherInfoCancleTv'"));
        view = (View) finder
                .findRequiredView(source, R.id.teacher_info_save_btn, "field 'mTeacherInfoSaveBtn'");
        target.mTeacherInfoSaveBtn = ((Button) finder
                .castView(view, R.id.teacher_info_save_btn, "field 'mTeacherInfoSaveBtn'"));
        view = (View) finder
                .findRequiredView(source, R.id.tv_teaPhone, "field 'tv_teaPhone'");
        target.tv_teaPhone = ((TextView) finder
                .castView(view, R.id.tv_teaPhone, "field 'tv_teaPhone'"));
        view = (View) finder
                .findRequiredView(source, R.id.teacher_info_school_et, "field 'mTeacherInfoSchoolEt'");
        target.mTeacherInfoSchoolEt = ((EditText) finder
                .castView(view, R.id.teacher_info_school_et, "field 'mTeacherInfoSchoolEt'"));
        view = finder.findRequiredView(source,
                R.id.teacher_info_specialty_et, "field 'mTeacherInfoSpecialtyEt'");
        target.mTeacherInfoSpecialtyEt = ((EditText) finder
                .castView(view, R.id.teacher_info_specialty_et, "field 'mTeacherInfoSpecialtyEt'"));
        view = (View) finder
                .findRequiredView(source, R.id.tv_teaClass, "field 'tv_teaClass'");
        target.tv_teaClass = ((TextView) finder
                .castView(view, R.id.tv_teaClass, "field 'tv_teaClass'"));
        view = finder.findRequiredView(source,
                R.id.teacher_info_intro_et, "field 'mTeacherInfoIntroEt'");
        target.mTeacherInfoIntroEt = ((EditText) finder
                .castView(view, R.id.teacher_info_intro_et, "field 'mTeacherInfoIntroEt'"));
        view = finder.findRequiredView(source,
                R.id.teacher_info_pic_ri, "field 'mTeacherInfoPicRi'");
        target.mTeacherInfoPicRi = ((CircleImageView) finder
                .castView(view, R.id.teacher_info_pic_ri, "field 'mTeacherInfoPicRi'"));
    }

    /**
     * Nulls exactly the fields inject set, in the same order, so the target stops holding the
     * views. Afterwards any use of these fields gives a NullPointerException until inject runs
     * again.
     */
    @Override
    public void reset(T target) {
        target.tv_back = null;
        target.mTeacherInfoNameEt = null;
        target.mTeacherInfoEditTv = null;
        target.mTeacherInfoCancleTv = null;
        target.mTeacherInfoSaveBtn = null;
        target.tv_teaPhone = null;
        target.mTeacherInfoSchoolEt = null;
        target.mTeacherInfoSpecialtyEt = null;
        target.tv_teaClass = null;
        target.mTeacherInfoIntroEt = null;
        target.mTeacherInfoPicRi = null;
    }

}
