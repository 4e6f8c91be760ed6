/*
 * Binds twelve layout views of Main_School to its fields and later clears them, following the
 * ButterKnife injector contract. inject looks up each id in the given source, casts the view to
 * the field's type and assigns it; reset nulls the same fields. The fragment calls
 * ButterKnife.inject after inflating its layout and ButterKnife.reset in onDestroyView, so the
 * fields hold views only between those two calls.
 */
package com.edu.xlb.xlbappv3.frags;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class Main_School$$ViewInjector<T extends Main_School> implements ButterKnife.Injector<T> {
    /**
     * For each id, findRequiredView fails with the quoted field description if the layout lacks
     * that view, so a missing id shows up here and not as a later null. castView then converts the
     * view to the field's declared type. A new injected field in the fragment needs a matching
     * pair of lines here.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
        target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
        view = finder.findRequiredView(source, R.id.head_viewpager, "field 'head_viewpager'");
        target.head_viewpager = finder.castView(view, R.id.head_viewpager, "field 'head_viewpager'");
        view = finder.findRequiredView(source, R.id.rl_noti_fam, "field 'rl_noti_fam'");
        target.rl_noti_fam = finder.castView(view, R.id.rl_noti_fam, "field 'rl_noti_fam'");
        view = finder.findRequiredView(source, R.id.tv_tongzhi, "field 'tv_tongzhi'");
        target.tv_tongzhi = finder.castView(view, R.id.tv_tongzhi, "field 'tv_tongzhi'");
        view = finder.findRequiredView(source, R.id.tv_Ttime, "field 'tv_Ttime'");
        target.tv_Ttime = finder.castView(view, R.id.tv_Ttime, "field 'tv_Ttime'");
        view = finder.findRequiredView(source, R.id.rl_att_fam, "field 'rl_att_fam'");
        target.rl_att_fam = finder.castView(view, R.id.rl_att_fam, "field 'rl_att_fam'");
        view = finder.findRequiredView(source, R.id.tv_kaoqin, "field 'tv_kaoqin'");
        target.tv_kaoqin = finder.castView(view, R.id.tv_kaoqin, "field 'tv_kaoqin'");
        view = finder.findRequiredView(source, R.id.tv_Ktime, "field 'tv_Ktime'");
        target.tv_Ktime = finder.castView(view, R.id.tv_Ktime, "field 'tv_Ktime'");
        view = finder.findRequiredView(source, R.id.img_fdown, "field 'img_fdown'");
        target.img_fdown = finder.castView(view, R.id.img_fdown, "field 'img_fdown'");
        view = finder.findRequiredView(source, R.id.iv_change, "field 'iv_change'");
        target.iv_change = finder.castView(view, R.id.iv_change, "field 'iv_change'");
        view = finder.findRequiredView(source, R.id.main_school_change_stu_iv, "field 'mMainSchoolChangeStuIv'");
        target.mMainSchoolChangeStuIv = finder.castView(view, R.id.main_school_change_stu_iv, "field 'mMainSchoolChangeStuIv'");
        view = finder.findRequiredView(source, R.id.school_main_title_tv, "field 'mSchoolMainTitleTv'");
        target.mSchoolMainTitleTv = finder.castView(view, R.id.school_main_title_tv, "field 'mSchoolMainTitleTv'");
    }

    /**
     * Nulls every field set by inject, so the fragment keeps no views after its view is destroyed.
     * Keep this list in step with inject.
     */
    @Override
    public void reset(T target) {
        target.recyclerview = null;
        target.head_viewpager = null;
        target.rl_noti_fam = null;
        target.tv_tongzhi = null;
        target.tv_Ttime = null;
        target.rl_att_fam = null;
        target.tv_kaoqin = null;
        target.tv_Ktime = null;
        target.img_fdown = null;
        target.iv_change = null;
        target.mMainSchoolChangeStuIv = null;
        target.mSchoolMainTitleTv = null;
    }
}
