/*
 * Binds the eight view fields of NewsLineActivity to the views in its layout and clears them
 * again. inject looks up each id through the supplied Finder and casts it to the field's type.
 * reset nulls the same fields, so the two lists must stay in step.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class NewsLineActivity$$ViewInjector<T extends NewsLineActivity> implements ButterKnife.Injector<T> {
    /**
     * Every lookup is required, so a layout missing any of these ids fails here instead of leaving
     * a null field. The quoted text names the field in that failure message.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_iv, "field 'mBackIv'");
        target.mBackIv = finder.castView(view, R.id.back_iv, "field 'mBackIv'");
        view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
        target.mTitleTv = finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
        view = finder.findRequiredView(source, R.id.edit_iv, "field 'mEditIv'");
        target.mEditIv = finder.castView(view, R.id.edit_iv, "field 'mEditIv'");
        view = finder.findRequiredView(source, R.id.RelaLayout, "field 'RelaLayout'");
        target.RelaLayout = finder.castView(view, R.id.RelaLayout, "field 'RelaLayout'");
        view = finder.findRequiredView(source, R.id.rela_baby_select, "field 'rela_baby_select'");
        target.rela_baby_select = finder.castView(view, R.id.rela_baby_select, "field 'rela_baby_select'");
        view = finder.findRequiredView(source, R.id.tv_mine, "field 'tv_mine'");
        target.tv_mine = finder.castView(view, R.id.tv_mine, "field 'tv_mine'");
        view = finder.findRequiredView(source, R.id.iv_xiala, "field 'iv_xiala'");
        target.iv_xiala = finder.castView(view, R.id.iv_xiala, "field 'iv_xiala'");
        // The no_child id feeds the tv_nochild field, so the id and the field name differ here.
        view = finder.findRequiredView(source, R.id.no_child, "field 'tv_nochild'");
        target.tv_nochild = finder.castView(view, R.id.no_child, "field 'tv_nochild'");
    }

    /**
     * Drops every view reference set by inject, so the target no longer holds views after
     * unbinding.
     */
    @Override public void reset(T target) {
        target.mBackIv = null;
        target.mTitleTv = null;
        target.mEditIv = null;
        target.RelaLayout = null;
        target.rela_baby_select = null;
        target.tv_mine = null;
        target.iv_xiala = null;
        target.tv_nochild = null;
    }
}
