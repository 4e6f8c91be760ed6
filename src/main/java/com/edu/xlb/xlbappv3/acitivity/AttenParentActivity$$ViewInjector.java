/*
 * Binds each view field of the attendance activity to its view in the layout, and clears those
 * fields again. inject looks up every id in the source through the ButterKnife finder and casts
 * each result to the type of the field it is assigned to. reset sets the same fields back to null,
 * so the activity stops holding its views after unbinding. The activity's onCreate calls
 * ButterKnife.inject(this), and that call has to finish before any code reads these fields.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.ui.CustomListView;
import com.edu.xlb.xlbappv3.util.datepicker.MonthDateView;

public class AttenParentActivity$$ViewInjector<T extends AttenParentActivity> implements ButterKnife.Injector<T> {
  /**
   * Every pair of calls follows one pattern. findRequiredView fails, using the quoted field
   * description in its error, when the id is missing from the source. castView then converts the
   * view to the declared type of the target field. So if the layout drops or retypes one of these
   * ids, binding fails here, at inject time, and not later at first use.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mPop is the student picker row. The activity hides it when only one student is stored and
    // registers its click handler on it.
    view = finder.findRequiredView(source, R.id.pop, "field 'mPop'");
    target.mPop = finder.castView(view, R.id.pop, "field 'mPop'");
    view = finder.findRequiredView(source, R.id.pop_name, "field 'mPopName'");
    target.mPopName = finder.castView(view, R.id.pop_name, "field 'mPopName'");
    view = finder.findRequiredView(source, R.id.pop_icon, "field 'mPopIcon'");
    target.mPopIcon = finder.castView(view, R.id.pop_icon, "field 'mPopIcon'");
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
    // The id back_iv is stored in the field tv_back. Several ids and field names do not match, so
    // pair them by the R.id argument and not by name.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'tv_back'");
    target.tv_back = finder.castView(view, R.id.back_iv, "field 'tv_back'");
    view = finder.findRequiredView(source, R.id.LineaListAtten, "field 'LineaListAtten'");
    target.LineaListAtten = finder.castView(view, R.id.LineaListAtten, "field 'LineaListAtten'");
    view = finder.findRequiredView(source, R.id.monthDateView, "field 'monthDateView'");
    target.monthDateView = finder.castView(view, R.id.monthDateView, "field 'monthDateView'");
    // StudentAttenListview fills xListView, the CustomListView that later gets the adapter with
    // the selected day's records.
    view = finder.findRequiredView(source, R.id.StudentAttenListview, "field 'xListView'");
    target.xListView = finder.castView(view, R.id.StudentAttenListview, "field 'xListView'");
    view = finder.findRequiredView(source, R.id.rela_time, "field 'rela_time'");
    target.rela_time = finder.castView(view, R.id.rela_time, "field 'rela_time'");
    view = finder.findRequiredView(source, R.id.linea_data, "field 'linea_data'");
    target.linea_data = finder.castView(view, R.id.linea_data, "field 'linea_data'");
    view = finder.findRequiredView(source, R.id.rela_total, "field 'rela_total'");
    target.rela_total = finder.castView(view, R.id.rela_total, "field 'rela_total'");
    view = finder.findRequiredView(source, R.id.linlayout, "field 'linlayout'");
    target.linlayout = finder.castView(view, R.id.linlayout, "field 'linlayout'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.edit_iv, "field 'editIv'");
    target.editIv = finder.castView(view, R.id.edit_iv, "field 'editIv'");
  }

  /**
   * reset nulls exactly the fields that inject assigns. A field added to or removed from one
   * method needs the same change in the other.
   */
  @Override public void reset(T target) {
    target.mPop = null;
    target.mPopName = null;
    target.mPopIcon = null;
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
    target.rela_time = null;
    target.linea_data = null;
    target.rela_total = null;
    target.linlayout = null;
    target.titleTv = null;
    target.editIv = null;
  }
}
