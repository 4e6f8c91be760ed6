/*
 * Binds the activity's view fields to the views in its inflated layout, and later clears them.
 * inject looks up each id in the source, casts the view to the field's type and stores it on the
 * target. reset sets the same ten fields back to null. Several fields are bound to ids whose names
 * differ from the field names, such as tv_class to pop_name.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class AttendPrincipalActivity$$ViewInjector<T extends AttendPrincipalActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each lookup is required: findRequiredView fails, citing the quoted field description,
        // when the id is absent. A layout missing any of these ids therefore stops injection
        // before the activity touches its views.
        view = finder.findRequiredView(source, R.id.back_iv, "field 'tv_back'");
        target.tv_back = finder.castView(view, R.id.back_iv, "field 'tv_back'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.pop_name, "field 'tv_class'");
        target.tv_class = finder.castView(view, R.id.pop_name, "field 'tv_class'");
        view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.student_list, "field 'attend_recycler'");
        target.attend_recycler = finder.castView(view, R.id.student_list, "field 'attend_recycler'");
        view = finder.findRequiredView(source, R.id.rela_time_select, "field 'rela_time_select'");
        target.rela_time_select = finder.castView(view, R.id.rela_time_select, "field 'rela_time_select'");
        view = finder.findRequiredView(source, R.id.pop, "field 'rela_class_select'");
        target.rela_class_select = finder.castView(view, R.id.pop, "field 'rela_class_select'");
        view = finder.findRequiredView(source, R.id.iv_time_xiala, "field 'iv_time_xiala'");
        target.iv_time_xiala = finder.castView(view, R.id.iv_time_xiala, "field 'iv_time_xiala'");
        view = finder.findRequiredView(source, R.id.pop_icon, "field 'iv_class_xiala'");
        target.iv_class_xiala = finder.castView(view, R.id.pop_icon, "field 'iv_class_xiala'");
        view = finder.findRequiredView(source, R.id.attent_nodata, "field 'attentNodata'");
        target.attentNodata = finder.castView(view, R.id.attent_nodata, "field 'attentNodata'");
    }

    @Override
    public void reset(T target) {
        target.tv_back = null;
        target.tv_time = null;
        target.tv_class = null;
        target.titleTv = null;
        target.attend_recycler = null;
        target.rela_time_select = null;
        target.rela_class_select = null;
        target.iv_time_xiala = null;
        target.iv_class_xiala = null;
        target.attentNodata = null;
    }
}
