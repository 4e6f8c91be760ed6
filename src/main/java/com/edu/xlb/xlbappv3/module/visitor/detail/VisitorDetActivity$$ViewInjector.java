/*
 * Binds the visit detail layout's views to the fields of a VisitorDetActivity and sends every
 * clickable view to that activity's single onViewClicked handler. inject looks up each view by
 * resource ID under source, casts it to the field's type and stores it, adding a debounced click
 * listener wherever a handler is declared. reset later clears the same fields. inject must run
 * after the layout has been set, because every lookup here is required.
 */
package com.edu.xlb.xlbappv3.module.visitor.detail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class VisitorDetActivity$$ViewInjector<T extends com.edu.xlb.xlbappv3.module.visitor.detail.VisitorDetActivity> implements ButterKnife.Injector<T> {
  /**
   * target is final so the anonymous click listeners below can capture it. source is the root the
   * finder searches, and each string argument only names the binding in the error raised when a
   * view is absent or has the wrong type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null, so a layout that lacks any of these IDs
    // stops inject at that lookup and the fields after it stay unset.
    view = finder.findRequiredView(source, R.id.title_tv, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.title_tv, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.visitor_info_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.visitor_info_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.visitor_info_target, "field 'tv_target'");
    target.tv_target = finder.castView(view, R.id.visitor_info_target, "field 'tv_target'");
    view = finder.findRequiredView(source, R.id.visitor_info_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.visitor_info_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.visitor_info_span, "field 'tv_span'");
    target.tv_span = finder.castView(view, R.id.visitor_info_span, "field 'tv_span'");
    view = finder.findRequiredView(source, R.id.visitor_info_reason, "field 'et_reason'");
    target.et_reason = finder.castView(view, R.id.visitor_info_reason, "field 'et_reason'");
    view = finder.findRequiredView(source, R.id.ll_visitor_name, "field 'll_visitor_name'");
    target.ll_visitor_name = finder.castView(view, R.id.ll_visitor_name, "field 'll_visitor_name'");
    view = finder.findRequiredView(source, R.id.visitor_info_img_msg, "field 'tv_img'");
    target.tv_img = finder.castView(view, R.id.visitor_info_img_msg, "field 'tv_img'");
    view = finder.findRequiredView(source, R.id.ll_btn, "field 'll_btn'");
    target.ll_btn = finder.castView(view, R.id.ll_btn, "field 'll_btn'");
    // Six views (agree, disagree, delay, sos, edit_iv and back_iv) share target.onViewClicked,
    // which tells them apart by the ID of the clicked view passed in as p0.
    view = finder.findRequiredView(source, R.id.visitor_det_agree, "field 'btn_agree' and method 'onViewClicked'");
    target.btn_agree = finder.castView(view, R.id.visitor_det_agree, "field 'btn_agree'");
    // The debouncing listener drops another click that arrives before the previous one has been
    // dispatched, so a quick double tap does not open two dialogs or send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.visitor_det_disagree, "field 'btn_disagree' and method 'onViewClicked'");
    target.btn_disagree = finder.castView(view, R.id.visitor_det_disagree, "field 'btn_disagree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.visitor_det_delay, "field 'btn_delay' and method 'onViewClicked'");
    target.btn_delay = finder.castView(view, R.id.visitor_det_delay, "field 'btn_delay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.visitor_det_sos, "field 'btn_sos' and method 'onViewClicked'");
    target.btn_sos = finder.castView(view, R.id.visitor_det_sos, "field 'btn_sos'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.visitor_det_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.visitor_det_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.visitor_det_swipe, "field 'sw_content'");
    target.sw_content = finder.castView(view, R.id.visitor_det_swipe, "field 'sw_content'");
    view = finder.findRequiredView(source, R.id.visitor_info, "field 'sv_content'");
    target.sv_content = finder.castView(view, R.id.visitor_info, "field 'sv_content'");
    view = finder.findRequiredView(source, R.id.visitor_det_btn_space, "field 'sp_delayend'");
    target.sp_delayend = finder.castView(view, R.id.visitor_det_btn_space, "field 'sp_delayend'");
    view = finder.findRequiredView(source, R.id.visitor_det_timer, "field 'tv_timer'");
    target.tv_timer = finder.castView(view, R.id.visitor_det_timer, "field 'tv_timer'");
    // edit_iv is both stored as ibtn_nameList_menu and wired to the click handler, while the three
    // views before it are stored only.
    view = finder.findRequiredView(source, R.id.edit_iv, "field 'ibtn_nameList_menu' and method 'onViewClicked'");
    target.ibtn_nameList_menu = finder.castView(view, R.id.edit_iv, "field 'ibtn_nameList_menu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.visitor_info_ex, "field 'rl_delay'");
    target.rl_delay = finder.castView(view, R.id.visitor_info_ex, "field 'rl_delay'");
    view = finder.findRequiredView(source, R.id.visitor_info_ex_tv, "field 'tv_delay'");
    target.tv_delay = finder.castView(view, R.id.visitor_info_ex_tv, "field 'tv_delay'");
    view = finder.findRequiredView(source, R.id.visitor_info_img_rlv, "field 'rlv_img'");
    target.rlv_img = finder.castView(view, R.id.visitor_info_img_rlv, "field 'rlv_img'");
    view = finder.findRequiredView(source, R.id.visitor_info_img, "field 'iv_img'");
    target.iv_img = finder.castView(view, R.id.visitor_info_img, "field 'iv_img'");
    // back_iv gets a listener but no field, which is why reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls each field that inject assigned, in the same order, so the activity keeps no view
   * references. The click listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.tv_title = null;
    target.tv_name = null;
    target.tv_target = null;
    target.tv_date = null;
    target.tv_span = null;
    target.et_reason = null;
    target.ll_visitor_name = null;
    target.tv_img = null;
    target.ll_btn = null;
    target.btn_agree = null;
    target.btn_disagree = null;
    target.btn_delay = null;
    target.btn_sos = null;
    target.tv_status = null;
    target.sw_content = null;
    target.sv_content = null;
    target.sp_delayend = null;
    target.tv_timer = null;
    target.ibtn_nameList_menu = null;
    target.rl_delay = null;
    target.tv_delay = null;
    target.rlv_img = null;
    target.iv_img = null;
  }
}
