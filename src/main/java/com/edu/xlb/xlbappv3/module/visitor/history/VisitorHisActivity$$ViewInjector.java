/*
 * Binds the views of VisitorHisActivity's layout to its fields and sends their clicks to its
 * onViewClicked method. inject looks up each id inside source, casts the view to the field's type
 * and stores it on target. reset later clears the same fields. inject must run after the
 * activity's content view is set, because every lookup is required and fails when the id is
 * absent. The quoted strings only name the binding in those failure messages.
 */
package com.edu.xlb.xlbappv3.module.visitor.history;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.ui.DecoratorViewPager;
import com.edu.xlb.xlbappv3.ui.VpSwipeRefreshLayout;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class VisitorHisActivity$$ViewInjector<T extends VisitorHisActivity> implements ButterKnife.Injector<T>{
  /**
   * A single local view is reused for each lookup, so each field assignment and listener must
   * follow its own findRequiredView call before the next lookup overwrites it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.title_tv, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.rightTv, "field 'tv_right' and method 'onViewClicked'");
    target.tv_right = finder.castView(view, R.id.rightTv, "field 'tv_right'");
    // rightTv, iv_left, iv_right, tv_today and back_iv all share one handler, onViewClicked, which
    // tells them apart by view id. Each listener is a debouncing one, so rapid repeat taps
    // collapse into a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.swipe_recycle_content, "field 'sw_content'");
    target.sw_content = finder.castView(view, R.id.swipe_recycle_content, "field 'sw_content'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'iv_left' and method 'onViewClicked'");
    target.iv_left = finder.castView(view, R.id.iv_left, "field 'iv_left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right' and method 'onViewClicked'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_today, "field 'tv_today' and method 'onViewClicked'");
    target.tv_today = finder.castView(view, R.id.tv_today, "field 'tv_today'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.date_text, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.date_text, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.week_text, "field 'tv_week'");
    target.tv_week = finder.castView(view, R.id.week_text, "field 'tv_week'");
    view = finder.findRequiredView(source, R.id.visitor_his_filter, "field 'tab_filter'");
    target.tab_filter = finder.castView(view, R.id.visitor_his_filter, "field 'tab_filter'");
    view = finder.findRequiredView(source, R.id.visitor_his_pager, "field 'vp_pager'");
    target.vp_pager = finder.castView(view, R.id.visitor_his_pager, "field 'vp_pager'");
    view = finder.findRequiredView(source, R.id.visitor_his_scroll, "field 'sv_scroll'");
    target.sv_scroll = finder.castView(view, R.id.visitor_his_scroll, "field 'sv_scroll'");
    view = finder.findRequiredView(source, R.id.visitor_his_content, "field 'll_content'");
    target.ll_content = finder.castView(view, R.id.visitor_his_content, "field 'll_content'");
    view = finder.findRequiredView(source, R.id.title_relayout, "field 'rl_title'");
    target.rl_title = finder.castView(view, R.id.title_relayout, "field 'rl_title'");
    view = finder.findRequiredView(source, R.id.calendarView, "field 'mCalendarView'");
    target.mCalendarView = finder.castView(view, R.id.calendarView, "field 'mCalendarView'");
    view = finder.findRequiredView(source, R.id.rela_time, "field 'rl_time'");
    target.rl_time = finder.castView(view, R.id.rela_time, "field 'rl_time'");
    view = finder.findRequiredView(source, R.id.calendar_divider, "field 'v_divider'");
    // No castView is needed here because the field is declared as a plain View.
    target.v_divider = view;
    // back_iv has no field on the activity; it is looked up only to attach the click handler,
    // which closes the screen.
    view = finder.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls exactly the sixteen fields assigned in inject. The click listeners set in inject stay
   * attached to their views.
   */
  @Override public void reset(T target) {
    target.tv_title = null;
    target.tv_right = null;
    target.sw_content = null;
    target.iv_left = null;
    target.iv_right = null;
    target.tv_today = null;
    target.tv_date = null;
    target.tv_week = null;
    target.tab_filter = null;
    target.vp_pager = null;
    target.sv_scroll = null;
    target.ll_content = null;
    target.rl_title = null;
    target.mCalendarView = null;
    target.rl_time = null;
    target.v_divider = null;
  }
}
