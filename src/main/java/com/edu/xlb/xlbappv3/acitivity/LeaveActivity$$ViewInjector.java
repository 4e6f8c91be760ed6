/*
 * Looks up each view of a LeaveActivity by its layout id and stores it in the matching field, so
 * the activity can use its views once ButterKnife.inject has run in onCreate. inject fills the
 * nine fields in turn, and reset sets the same nine back to null.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class LeaveActivity$$ViewInjector<T extends LeaveActivity> implements ButterKnife.Injector<T> {
    /**
     * Each view is fetched with findRequiredView, which fails with the given field description
     * when the id is missing from the layout. It is then cast to the field's declared type, and
     * this pair of steps repeats for every field.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.EdElect, "field 'EdElect'");
        target.EdElect = finder.castView(view, R.id.EdElect, "field 'EdElect'");
        view = finder.findRequiredView(source, R.id.EdElectStop, "field 'EdElectStop'");
        target.EdElectStop = finder.castView(view, R.id.EdElectStop, "field 'EdElectStop'");
        view = finder.findRequiredView(source, R.id.edit_leaveReason, "field 'EdLeaveReason'");
        target.EdLeaveReason = finder.castView(view, R.id.edit_leaveReason, "field 'EdLeaveReason'");
        view = finder.findRequiredView(source, R.id.tv_back, "field 'tv_back'");
        target.tv_back = finder.castView(view, R.id.tv_back, "field 'tv_back'");
        view = finder.findRequiredView(source, R.id.rela_baby_select, "field 'rela_baby_select'");
        target.rela_baby_select = finder.castView(view, R.id.rela_baby_select, "field 'rela_baby_select'");
        view = finder.findRequiredView(source, R.id.BtnPost, "field 'BtnPost'");
        target.BtnPost = finder.castView(view, R.id.BtnPost, "field 'BtnPost'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
        target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
        view = finder.findRequiredView(source, R.id.tv_babyName, "field 'tv_babyName'");
        target.tv_babyName = finder.castView(view, R.id.tv_babyName, "field 'tv_babyName'");
    }

    /**
     * Clears every field that inject set, dropping the activity's references to its views.
     */
    @Override public void reset(T target) {
        target.EdElect = null;
        target.EdElectStop = null;
        target.EdLeaveReason = null;
        target.tv_back = null;
        target.rela_baby_select = null;
        target.BtnPost = null;
        target.scrollView = null;
        target.iv_head = null;
        target.tv_babyName = null;
    }
}
