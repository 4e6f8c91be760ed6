/*
 * Binds the twenty view fields of a MainSchoolFrag to views in its layout through ButterKnife's
 * Finder, and clears them in reset. For each field, inject looks the view up by id with
 * findRequiredView, which fails with the quoted field name if the id is absent, then castView fits
 * it to the field's declared type. The bindings cover the header pager, a list, two school
 * notices, the class-star and video sections, a change button and image, the title, the swipe
 * layout and the scroll view.
 */
package com.edu.xlb.xlbappv3.frags;

import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.ui.VpSwipeRefreshLayout;
import com.jude.rollviewpager.RollPagerView;

public class MainSchoolFrag$$ViewInjector<T extends com.edu.xlb.xlbappv3.frags.MainSchoolFrag> implements ButterKnife.Injector<T> {
  /**
   * One local view is reused for every lookup; a lookup that throws stops binding, and every field
   * after it stays unset.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_viewpager, "field 'head_viewpager'");
    target.head_viewpager = finder.castView(view, R.id.head_viewpager, "field 'head_viewpager'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    // The notice block: a container, then a title and a time view for each of two notices.
    view = finder.findRequiredView(source, R.id.main_pm_school_notif_all, "field 'mainPmSchoolNotifAll'");
    target.mainPmSchoolNotifAll = finder.castView(view, R.id.main_pm_school_notif_all, "field 'mainPmSchoolNotifAll'");
    view = finder.findRequiredView(source, R.id.main_pm_school_notif_title1, "field 'mainPmSchoolNotifTitle1'");
    target.mainPmSchoolNotifTitle1 = finder.castView(view, R.id.main_pm_school_notif_title1, "field 'mainPmSchoolNotifTitle1'");
    // The time fields use ids main_pm_school_notiff and main_pm_school_notifs, whose names do not
    // match the fields. The message string names the field, so a failure report points to the
    // field, not the id.
    view = finder.findRequiredView(source, R.id.main_pm_school_notiff, "field 'mainPmSchoolNotifTime1'");
    target.mainPmSchoolNotifTime1 = finder.castView(view, R.id.main_pm_school_notiff, "field 'mainPmSchoolNotifTime1'");
    view = finder.findRequiredView(source, R.id.main_pm_school_notif_title2, "field 'mainPmSchoolNotifTitle2'");
    target.mainPmSchoolNotifTitle2 = finder.castView(view, R.id.main_pm_school_notif_title2, "field 'mainPmSchoolNotifTitle2'");
    view = finder.findRequiredView(source, R.id.main_pm_school_notifs, "field 'mainPmSchoolNotifTime2'");
    target.mainPmSchoolNotifTime2 = finder.castView(view, R.id.main_pm_school_notifs, "field 'mainPmSchoolNotifTime2'");
    // The class-star and video sections each bind the same set: a list, a no-data view, a "more"
    // view and an "all" container.
    view = finder.findRequiredView(source, R.id.main_pm_classstar_recyclerview, "field 'mainPmClassstarRecyclerview'");
    target.mainPmClassstarRecyclerview = finder.castView(view, R.id.main_pm_classstar_recyclerview, "field 'mainPmClassstarRecyclerview'");
    view = finder.findRequiredView(source, R.id.main_pm_classstar_nodata, "field 'mainPmClassstarNoData'");
    target.mainPmClassstarNoData = finder.castView(view, R.id.main_pm_classstar_nodata, "field 'mainPmClassstarNoData'");
    view = finder.findRequiredView(source, R.id.iv_change, "field 'iv_change'");
    target.iv_change = finder.castView(view, R.id.iv_change, "field 'iv_change'");
    // mMainSchoolChangeStuIv and iv_change are separate views with separate ids.
    view = finder.findRequiredView(source, R.id.main_school_change_stu_iv, "field 'mMainSchoolChangeStuIv'");
    target.mMainSchoolChangeStuIv = finder.castView(view, R.id.main_school_change_stu_iv, "field 'mMainSchoolChangeStuIv'");
    view = finder.findRequiredView(source, R.id.school_main_title_tv, "field 'mSchoolMainTitleTv'");
    target.mSchoolMainTitleTv = finder.castView(view, R.id.school_main_title_tv, "field 'mSchoolMainTitleTv'");
    view = finder.findRequiredView(source, R.id.main_pm_video_recyclerview, "field 'mainPmVideoRecyclerview'");
    target.mainPmVideoRecyclerview = finder.castView(view, R.id.main_pm_video_recyclerview, "field 'mainPmVideoRecyclerview'");
    view = finder.findRequiredView(source, R.id.main_video_nodata, "field 'mainVideoNodata'");
    target.mainVideoNodata = finder.castView(view, R.id.main_video_nodata, "field 'mainVideoNodata'");
    view = finder.findRequiredView(source, R.id.main_pm_classstar_more, "field 'mainPmClassstarMore'");
    target.mainPmClassstarMore = finder.castView(view, R.id.main_pm_classstar_more, "field 'mainPmClassstarMore'");
    view = finder.findRequiredView(source, R.id.main_pm_video_more, "field 'mainPmVideoMore'");
    target.mainPmVideoMore = finder.castView(view, R.id.main_pm_video_more, "field 'mainPmVideoMore'");
    view = finder.findRequiredView(source, R.id.main_pm_classstar_all, "field 'mainPmClassstarAll'");
    target.mainPmClassstarAll = finder.castView(view, R.id.main_pm_classstar_all, "field 'mainPmClassstarAll'");
    view = finder.findRequiredView(source, R.id.main_pm_video_all, "field 'mainPmVideoAll'");
    target.mainPmVideoAll = finder.castView(view, R.id.main_pm_video_all, "field 'mainPmVideoAll'");
    // sw_main and sc_head take ids main_frag_sw and main_frag_sc, again not matching the field
    // names, so search by id when tracing them in the layout.
    view = finder.findRequiredView(source, R.id.main_frag_sw, "field 'sw_main'");
    target.sw_main = finder.castView(view, R.id.main_frag_sw, "field 'sw_main'");
    view = finder.findRequiredView(source, R.id.main_frag_sc, "field 'sc_head'");
    target.sc_head = finder.castView(view, R.id.main_frag_sc, "field 'sc_head'");
  }

  /**
   * Nulls the same twenty fields that inject sets, in the same order. Keep the two lists in step
   * when adding or removing a binding, or a field will keep its view after reset.
   */
  @Override public void reset(T target) {
    target.head_viewpager = null;
    target.recyclerview = null;
    target.mainPmSchoolNotifAll = null;
    target.mainPmSchoolNotifTitle1 = null;
    target.mainPmSchoolNotifTime1 = null;
    target.mainPmSchoolNotifTitle2 = null;
    target.mainPmSchoolNotifTime2 = null;
    target.mainPmClassstarRecyclerview = null;
    target.mainPmClassstarNoData = null;
    target.iv_change = null;
    target.mMainSchoolChangeStuIv = null;
    target.mSchoolMainTitleTv = null;
    target.mainPmVideoRecyclerview = null;
    target.mainVideoNodata = null;
    target.mainPmClassstarMore = null;
    target.mainPmVideoMore = null;
    target.mainPmClassstarAll = null;
    target.mainPmVideoAll = null;
    target.sw_main = null;
    target.sc_head = null;
  }
}
