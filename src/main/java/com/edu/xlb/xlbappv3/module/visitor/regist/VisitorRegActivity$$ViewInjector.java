/*
 * Binds the registration screen's layout views into the activity's package-visible fields and
 * routes clicks on nine of those views to the activity's single onViewClicked handler.
 * ButterKnife.inject in the activity drives inject, passing the activity as both target and
 * source, so each view is looked up once when the screen is created. Each lookup is required, so
 * inflating a layout that lacks any listed id fails at once instead of leaving a null field. reset
 * undoes the field binding by nulling every field that inject assigned; the click listeners stay
 * on the views.
 */
package com.edu.xlb.xlbappv3.module.visitor.regist;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class VisitorRegActivity$$ViewInjector<T extends com.edu.xlb.xlbappv3.module.visitor.regist.VisitorRegActivity> implements ButterKnife.Injector<T> {
  /**
   * Each step looks up one id, casts it to the field's declared type and, for clickable views,
   * installs a listener. The quoted description names the field or method and only appears in the
   * error thrown when the id is missing or the cast fails.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This view is both stored in a field and made clickable, so the same lookup feeds the cast
    // below and the listener after it.
    view = finder.findRequiredView(source, R.id.pop, "field 'mPop' and method 'onViewClicked'");
    target.mPop = finder.castView(view, R.id.pop, "field 'mPop'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a fast double tap cannot run onViewClicked twice, for example opening two
    // pickers.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Every clickable view forwards to the same handler, which tells the views apart by
          // view.getId().
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pop_name, "field 'mPopName'");
    target.mPopName = finder.castView(view, R.id.pop_name, "field 'mPopName'");
    view = finder.findRequiredView(source, R.id.pop_icon, "field 'mPopIcon'");
    target.mPopIcon = finder.castView(view, R.id.pop_icon, "field 'mPopIcon'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.title_tv, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.visitor_info_reason, "field 'et_reason'");
    target.et_reason = finder.castView(view, R.id.visitor_info_reason, "field 'et_reason'");
    view = finder.findRequiredView(source, R.id.visitor_info_target_icon, "field 'iv_target'");
    target.iv_target = finder.castView(view, R.id.visitor_info_target_icon, "field 'iv_target'");
    view = finder.findRequiredView(source, R.id.visitor_info_date_icon, "field 'iv_date'");
    target.iv_date = finder.castView(view, R.id.visitor_info_date_icon, "field 'iv_date'");
    view = finder.findRequiredView(source, R.id.visitor_info_span_icon, "field 'iv_span'");
    target.iv_span = finder.castView(view, R.id.visitor_info_span_icon, "field 'iv_span'");
    // The target, date, span and image rows follow the same pattern: the activity updates their
    // text or image and also reacts to taps on them.
    view = finder.findRequiredView(source, R.id.visitor_info_target, "field 'tv_target' and method 'onViewClicked'");
    target.tv_target = finder.castView(view, R.id.visitor_info_target, "field 'tv_target'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.visitor_info_date, "field 'tv_date' and method 'onViewClicked'");
    target.tv_date = finder.castView(view, R.id.visitor_info_date, "field 'tv_date'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.visitor_info_span, "field 'tv_span' and method 'onViewClicked'");
    target.tv_span = finder.castView(view, R.id.visitor_info_span, "field 'tv_span'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.visitor_info_img, "field 'iv_img' and method 'onViewClicked'");
    target.iv_img = finder.castView(view, R.id.visitor_info_img, "field 'iv_img'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.visitor_info_img_msg, "field 'tv_img'");
    target.tv_img = finder.castView(view, R.id.visitor_info_img_msg, "field 'tv_img'");
    // The right-hand title text is bound as tv_his and opens the visit history when tapped.
    view = finder.findRequiredView(source, R.id.rightTv, "field 'tv_his' and method 'onViewClicked'");
    target.tv_his = finder.castView(view, R.id.rightTv, "field 'tv_his'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // From here to ll_btn the views are bound only as fields with no listener; the activity
    // toggles their visibility according to the whitelist check result.
    view = finder.findRequiredView(source, R.id.ll_visitor_name, "field 'll_name'");
    target.ll_name = finder.castView(view, R.id.ll_visitor_name, "field 'll_name'");
    view = finder.findRequiredView(source, R.id.visitor_reg_info_sv, "field 'sv_info'");
    target.sv_info = finder.castView(view, R.id.visitor_reg_info_sv, "field 'sv_info'");
    view = finder.findRequiredView(source, R.id.visitor_reg_name_ll, "field 'll_nameList'");
    target.ll_nameList = finder.castView(view, R.id.visitor_reg_name_ll, "field 'll_nameList'");
    view = finder.findRequiredView(source, R.id.visitor_reg_name_txt, "field 'tv_nameList'");
    target.tv_nameList = finder.castView(view, R.id.visitor_reg_name_txt, "field 'tv_nameList'");
    view = finder.findRequiredView(source, R.id.visitor_reg_name_iv, "field 'iv_nameList'");
    target.iv_nameList = finder.castView(view, R.id.visitor_reg_name_iv, "field 'iv_nameList'");
    view = finder.findRequiredView(source, R.id.ll_btn, "field 'll_btn'");
    target.ll_btn = finder.castView(view, R.id.ll_btn, "field 'll_btn'");
    // back_iv, visitor_info_name and submit have no field in the activity, so only a listener is
    // attached and the looked-up view is not kept.
    view = finder.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.visitor_info_name, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls only the fields that inject set; it removes no listeners and does not touch the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.mPop = null;
    target.mPopName = null;
    target.mPopIcon = null;
    target.tv_title = null;
    target.et_reason = null;
    target.iv_target = null;
    target.iv_date = null;
    target.iv_span = null;
    target.tv_target = null;
    target.tv_date = null;
    target.tv_span = null;
    target.iv_img = null;
    target.tv_img = null;
    target.tv_his = null;
    target.ll_name = null;
    target.sv_info = null;
    target.ll_nameList = null;
    target.tv_nameList = null;
    target.iv_nameList = null;
    target.ll_btn = null;
  }
}
