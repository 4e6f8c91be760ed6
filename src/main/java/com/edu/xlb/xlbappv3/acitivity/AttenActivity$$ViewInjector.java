/*
 * Binds every view field of an AttenActivity to the view found under its layout id in the given
 * source, and clears them again. inject looks each id up with findRequiredView, which throws if
 * the view is absent and names the field in its message, then castView casts it to the field's
 * declared type. reset nulls the same fields, so the activity stops holding the views. inject must
 * run after the layout is set, because every lookup is required.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

// Generated code from Butter Knife. Do not modify!
public class AttenActivity$$ViewInjector<T extends com.edu.xlb.xlbappv3.acitivity.AttenActivity> implements ButterKnife.Injector<T> {
  /**
   * Each binding is a lookup followed by a cast that reuses the one local; the order of bindings
   * does not matter, since no lookup depends on another.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text is only the field description used in the failure message, so renaming a
    // field means changing it here as well.
    view = finder.findRequiredView(source, R.id.date_text, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.date_text, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.week_text, "field 'tv_week'");
    target.tv_week = finder.castView(view, R.id.week_text, "field 'tv_week'");
    view = finder.findRequiredView(source, R.id.tv_today, "field 'tv_today'");
    target.tv_today = finder.castView(view, R.id.tv_today, "field 'tv_today'");
    view = finder.findRequiredView(source, R.id.attenCount, "field 'tv_attenCount'");
    target.tv_attenCount = finder.castView(view, R.id.attenCount, "field 'tv_attenCount'");
    view = finder.findRequiredView(source, R.id.leaveCount, "field 'tv_leaveCount'");
    target.tv_leaveCount = finder.castView(view, R.id.leaveCount, "field 'tv_leaveCount'");
    view = finder.findRequiredView(source, R.id.lateCount, "field 'lateCount'");
    target.lateCount = finder.castView(view, R.id.lateCount, "field 'lateCount'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'iv_left'");
    target.iv_left = finder.castView(view, R.id.iv_left, "field 'iv_left'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'tv_back'");
    // back_iv goes into tv_back, an ImageButton in the activity; castView returns whatever type
    // the receiving field declares.
    target.tv_back = finder.castView(view, R.id.back_iv, "field 'tv_back'");
    view = finder.findRequiredView(source, R.id.LineaListAtten, "field 'LineaListAtten'");
    target.LineaListAtten = finder.castView(view, R.id.LineaListAtten, "field 'LineaListAtten'");
    view = finder.findRequiredView(source, R.id.monthDateView, "field 'monthDateView'");
    target.monthDateView = finder.castView(view, R.id.monthDateView, "field 'monthDateView'");
    // The id StudentAttenListview feeds xListView, so a change to either name must be made on both
    // sides.
    view = finder.findRequiredView(source, R.id.StudentAttenListview, "field 'xListView'");
    target.xListView = finder.castView(view, R.id.StudentAttenListview, "field 'xListView'");
    view = finder.findRequiredView(source, R.id.rela_baby_select, "field 'rela_baby_select'");
    target.rela_baby_select = finder.castView(view, R.id.rela_baby_select, "field 'rela_baby_select'");
    view = finder.findRequiredView(source, R.id.tv_mine, "field 'tv_mine'");
    target.tv_mine = finder.castView(view, R.id.tv_mine, "field 'tv_mine'");
    view = finder.findRequiredView(source, R.id.iv_xiala, "field 'iv_xiala'");
    target.iv_xiala = finder.castView(view, R.id.iv_xiala, "field 'iv_xiala'");
    view = finder.findRequiredView(source, R.id.rela_time, "field 'rela_time'");
    target.rela_time = finder.castView(view, R.id.rela_time, "field 'rela_time'");
    view = finder.findRequiredView(source, R.id.linea_data, "field 'linea_data'");
    target.linea_data = finder.castView(view, R.id.linea_data, "field 'linea_data'");
    view = finder.findRequiredView(source, R.id.rela_total, "field 'rela_total'");
    target.rela_total = finder.castView(view, R.id.rela_total, "field 'rela_total'");
    view = finder.findRequiredView(source, R.id.RelaLayout, "field 'RelaLayout'");
    target.RelaLayout = finder.castView(view, R.id.RelaLayout, "field 'RelaLayout'");
    view = finder.findRequiredView(source, R.id.linlayout, "field 'linlayout'");
    target.linlayout = finder.castView(view, R.id.linlayout, "field 'linlayout'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.edit_iv, "field 'editIv'");
    target.editIv = finder.castView(view, R.id.edit_iv, "field 'editIv'");
  }

  /**
   * Clears the same 22 fields that inject sets; any activity code that touches them after this
   * call finds null.
   */
  @Override public void reset(T target) {
    target.tv_date = null;
    target.tv_week = null;
    target.tv_today = null;
    target.tv_attenCount = null;
    target.tv_leaveCount = null;
    target.lateCount = null;
    target.iv_left = null;
    target.iv_right = null;
    target.tv_back = null;
    target.LineaListAtten = null;
    target.monthDateView = null;
    target.xListView = null;
    target.rela_baby_select = null;
    target.tv_mine = null;
    target.iv_xiala = null;
    target.rela_time = null;
    target.linea_data = null;
    target.rela_total = null;
    target.RelaLayout = null;
    target.linlayout = null;
    target.titleTv = null;
    target.editIv = null;
  }
}
