/*
 * Binds the approval screen's views into a LeaveApproveActivity and clears them again. inject
 * looks up each view by its resource ID in the given source and casts it to the target field's
 * type, and reset nulls the same fields one for one. inject must run after the layout is set,
 * because every lookup is required.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class LeaveApproveActivity$$ViewInjector<T extends LeaveApproveActivity> implements ButterKnife.Injector<T> {
    /**
     * Each pair works the same way. findRequiredView, as ButterKnife defines it, throws naming the
     * quoted field if the ID is absent. castView then assigns the view with the field's declared
     * type, so a widget of the wrong type in the layout also fails here.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_back, "field 'tv_back'");
        target.tv_back = finder.castView(view, R.id.tv_back, "field 'tv_back'");
        view = finder.findRequiredView(source, R.id.tv_student_name, "field 'tv_student_name'");
        target.tv_student_name = finder.castView(view, R.id.tv_student_name, "field 'tv_student_name'");
        view = finder.findRequiredView(source, R.id.tv_leaStuName, "field 'tv_leaStuName'");
        target.tv_leaStuName = finder.castView(view, R.id.tv_leaStuName, "field 'tv_leaStuName'");
        view = finder.findRequiredView(source, R.id.tv_leaSon, "field 'tv_leaSon'");
        target.tv_leaSon = finder.castView(view, R.id.tv_leaSon, "field 'tv_leaSon'");
        view = finder.findRequiredView(source, R.id.tv_leaStaTime, "field 'tv_leaStaTime'");
        target.tv_leaStaTime = finder.castView(view, R.id.tv_leaStaTime, "field 'tv_leaStaTime'");
        view = finder.findRequiredView(source, R.id.tv_leaEnd, "field 'tv_leaEnd'");
        target.tv_leaEnd = finder.castView(view, R.id.tv_leaEnd, "field 'tv_leaEnd'");
        view = finder.findRequiredView(source, R.id.ll_processed, "field 'll_processed'");
        target.ll_processed = finder.castView(view, R.id.ll_processed, "field 'll_processed'");
        view = finder.findRequiredView(source, R.id.linear_btn, "field 'linear_btn'");
        target.linear_btn = finder.castView(view, R.id.linear_btn, "field 'linear_btn'");
        view = finder.findRequiredView(source, R.id.BtnPost, "field 'BtnPost'");
        target.BtnPost = finder.castView(view, R.id.BtnPost, "field 'BtnPost'");
        view = finder.findRequiredView(source, R.id.dis_BtnPost, "field 'dis_BtnPost'");
        target.dis_BtnPost = finder.castView(view, R.id.dis_BtnPost, "field 'dis_BtnPost'");
        // The quoted names appear only in error messages. They follow the field names, so iv_head
        // fills mHeadPic rather than a field named after the ID.
        view = finder.findRequiredView(source, R.id.iv_head, "field 'mHeadPic'");
        target.mHeadPic = finder.castView(view, R.id.iv_head, "field 'mHeadPic'");
        view = finder.findRequiredView(source, R.id.leave_approve_gender_iv, "field 'leaveApproveGenderIv'");
        target.leaveApproveGenderIv = finder.castView(view, R.id.leave_approve_gender_iv, "field 'leaveApproveGenderIv'");
    }

    /**
     * Nulls every field that inject set, so the target no longer references the views.
     */
    @Override public void reset(T target) {
        target.tv_back = null;
        target.tv_student_name = null;
        target.tv_leaStuName = null;
        target.tv_leaSon = null;
        target.tv_leaStaTime = null;
        target.tv_leaEnd = null;
        target.ll_processed = null;
        target.linear_btn = null;
        target.BtnPost = null;
        target.dis_BtnPost = null;
        target.mHeadPic = null;
        target.leaveApproveGenderIv = null;
    }
}
