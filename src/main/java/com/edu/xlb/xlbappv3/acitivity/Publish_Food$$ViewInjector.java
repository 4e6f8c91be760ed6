/*
 * Binds the views of a Publish_Food screen to its fields by resource id and routes the clicks of
 * six views to the screen's single onClick handler. inject must run after the target's layout is
 * set so each lookup can find its view, and reset clears every field that inject assigned.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class Publish_Food$$ViewInjector<T extends Publish_Food> implements ButterKnife.Injector<T> {

    /**
     * Runs each lookup in turn: findRequiredView fails at once if an id is absent from source, and
     * castView stores the view in the matching field of target.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pop, "field 'mPop' and method 'onClick'");
        target.mPop = finder.castView(view, R.id.pop, "field 'mPop'");
        // Debouncing drops a click that arrives too soon after a previous one, then hands the view
        // to target.onClick, which tells the sources apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.pop_name, "field 'mPopName'");
        target.mPopName = finder.castView(view, R.id.pop_name, "field 'mPopName'");
        view = finder.findRequiredView(source, R.id.pop_icon, "field 'mPopIcon'");
        target.mPopIcon = finder.castView(view, R.id.pop_icon, "field 'mPopIcon'");
        view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
        target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
        view = finder.findRequiredView(source, R.id.edit_foodname, "field 'edit_foodname'");
        target.edit_foodname = finder.castView(view, R.id.edit_foodname, "field 'edit_foodname'");
        view = finder.findRequiredView(source, R.id.tv_starttime, "field 'tv_starttime' and method 'onClick'");
        target.tv_starttime = finder.castView(view, R.id.tv_starttime, "field 'tv_starttime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_endtime, "field 'tv_endtime' and method 'onClick'");
        target.tv_endtime = finder.castView(view, R.id.tv_endtime, "field 'tv_endtime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.edt_content, "field 'edt_content'");
        target.edt_content = finder.castView(view, R.id.edt_content, "field 'edt_content'");
        view = finder.findRequiredView(source, R.id.gv_photo, "field 'gv_photo'");
        target.gv_photo = finder.castView(view, R.id.gv_photo, "field 'gv_photo'");
        view = finder.findRequiredView(source, R.id.publish_food_time_frame_tv, "field 'mpublishFoodTimeFrameTv' and method 'onClick'");
        target.mpublishFoodTimeFrameTv = finder.castView(view, R.id.publish_food_time_frame_tv, "field 'mpublishFoodTimeFrameTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back and send buttons get a click listener but no field, so onClick is the only way
        // they reach the screen.
        view = finder.findRequiredView(source, R.id.back_iv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_send, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls every field set by inject so the screen holds no view references after unbinding; the
     * click listeners stay on the views themselves.
     */
    @Override
    public void reset(T target) {
        target.mPop = null;
        target.mPopName = null;
        target.mPopIcon = null;
        target.title_tv = null;
        target.edit_foodname = null;
        target.tv_starttime = null;
        target.tv_endtime = null;
        target.edt_content = null;
        target.gv_photo = null;
        target.mpublishFoodTimeFrameTv = null;
    }

}
