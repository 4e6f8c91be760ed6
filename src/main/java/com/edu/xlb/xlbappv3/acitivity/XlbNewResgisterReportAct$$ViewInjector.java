/*
 * Binds the report screen's views from a layout source onto the target activity's fields and
 * routes clicks on nine of them to the target's single onClick. inject looks up each required view
 * by id, casts it to the type of the matching field and stores it. For clickable views it also
 * attaches a listener that forwards to target.onClick, which then tells the views apart by id.
 * reset clears the same 21 fields that inject fills, so inject must run before the fields are used
 * and reset only after.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

/**
 * The type parameter lets the same injector fill the activity or any subclass of it, since every
 * field it writes is declared on that activity.
 */
public class XlbNewResgisterReportAct$$ViewInjector<T extends com.edu.xlb.xlbappv3.acitivity.XlbNewResgisterReportAct> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails instead of returning null when the id is absent from source;
   * the quoted description names the field, and the method when one is bound, for that error.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener attachment must come directly after
    // its own findRequiredView and castView pair.
    View view;
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'onClick'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // pending, so rapid double taps reach onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // All nine listeners call the same method with the clicked view, and onClick's switch on
          // v.getId() picks the action.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_new_all, "field 'rl_new_all' and method 'onClick'");
    target.rl_new_all = finder.castView(view, R.id.rl_new_all, "field 'rl_new_all'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_news_all, "field 'rl_news_all' and method 'onClick'");
    target.rl_news_all = finder.castView(view, R.id.rl_news_all, "field 'rl_news_all'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_news_unalr, "field 'rl_news_unalr' and method 'onClick'");
    target.rl_news_unalr = finder.castView(view, R.id.rl_news_unalr, "field 'rl_news_unalr'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_news_alr, "field 'rl_news_alr' and method 'onClick'");
    target.rl_news_alr = finder.castView(view, R.id.rl_news_alr, "field 'rl_news_alr'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // From here through tv_nodata, views without an onClick binding are only stored, with no
    // listener attached.
    view = finder.findRequiredView(source, R.id.rl_select, "field 'rl_select'");
    target.rl_select = finder.castView(view, R.id.rl_select, "field 'rl_select'");
    view = finder.findRequiredView(source, R.id.tv_all, "field 'tv_all'");
    target.tv_all = finder.castView(view, R.id.tv_all, "field 'tv_all'");
    view = finder.findRequiredView(source, R.id.tv_unalr, "field 'tv_unalr'");
    target.tv_unalr = finder.castView(view, R.id.tv_unalr, "field 'tv_unalr'");
    view = finder.findRequiredView(source, R.id.tv_alr, "field 'tv_alr'");
    target.tv_alr = finder.castView(view, R.id.tv_alr, "field 'tv_alr'");
    view = finder.findRequiredView(source, R.id.tv_sea, "field 'tv_sea'");
    target.tv_sea = finder.castView(view, R.id.tv_sea, "field 'tv_sea'");
    view = finder.findRequiredView(source, R.id.iv_sub_sea, "field 'iv_sub_sea'");
    target.iv_sub_sea = finder.castView(view, R.id.iv_sub_sea, "field 'iv_sub_sea'");
    // Binding goes by id, so the pop_subject view lands in the field tv_subject despite the
    // different name.
    view = finder.findRequiredView(source, R.id.pop_subject, "field 'tv_subject'");
    target.tv_subject = finder.castView(view, R.id.pop_subject, "field 'tv_subject'");
    view = finder.findRequiredView(source, R.id.iv_sub_xiala, "field 'iv_sub_xiala'");
    target.iv_sub_xiala = finder.castView(view, R.id.iv_sub_xiala, "field 'iv_sub_xiala'");
    // castView converts to the declared type of iv_newre_sea, a TextView, so the layout view with
    // this id must be one.
    view = finder.findRequiredView(source, R.id.iv_newre_sea, "field 'iv_newre_sea' and method 'onClick'");
    target.iv_newre_sea = finder.castView(view, R.id.iv_newre_sea, "field 'iv_newre_sea'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onClick'");
    target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_refresh, "field 'iv_refresh' and method 'onClick'");
    target.iv_refresh = finder.castView(view, R.id.iv_refresh, "field 'iv_refresh'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_export, "field 'iv_export' and method 'onClick'");
    target.iv_export = finder.castView(view, R.id.iv_export, "field 'iv_export'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The shared title_tv view becomes mNewRepNumTv, whose text the activity replaces with the
    // head count after each load.
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mNewRepNumTv'");
    target.mNewRepNumTv = finder.castView(view, R.id.title_tv, "field 'mNewRepNumTv'");
    view = finder.findRequiredView(source, R.id.lv_newreagist_list, "field 'lv_newreagist_list'");
    target.lv_newreagist_list = finder.castView(view, R.id.lv_newreagist_list, "field 'lv_newreagist_list'");
    // The list_content view is stored as the ScrollView sc_content, which the activity shows or
    // hides around the list.
    view = finder.findRequiredView(source, R.id.list_content, "field 'sc_content'");
    target.sc_content = finder.castView(view, R.id.list_content, "field 'sc_content'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'tv_nodata'");
    target.tv_nodata = finder.castView(view, R.id.no_data, "field 'tv_nodata'");
  }

  /**
   * Only field references are cleared here; the click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.back_iv = null;
    target.rl_new_all = null;
    target.rl_news_all = null;
    target.rl_news_unalr = null;
    target.rl_news_alr = null;
    target.rl_select = null;
    target.tv_all = null;
    target.tv_unalr = null;
    target.tv_alr = null;
    target.tv_sea = null;
    target.iv_sub_sea = null;
    target.tv_subject = null;
    target.iv_sub_xiala = null;
    target.iv_newre_sea = null;
    target.tv_next = null;
    target.iv_refresh = null;
    target.iv_export = null;
    target.mNewRepNumTv = null;
    target.lv_newreagist_list = null;
    target.sc_content = null;
    target.tv_nodata = null;
  }
}
