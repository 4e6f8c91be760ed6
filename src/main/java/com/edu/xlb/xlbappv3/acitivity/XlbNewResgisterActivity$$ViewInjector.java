/*
 * Binds five views of XlbNewResgisterActivity by id and clears them again in reset. It sets no
 * click listeners; the activity attaches its own listener to back_iv. Two field names differ from
 * their ids: sv_content comes from new_register_content and tv_nodata from no_data. Each lookup
 * throws, with the quoted description, if its view is absent.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class XlbNewResgisterActivity$$ViewInjector<T extends XlbNewResgisterActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    view = finder.findRequiredView(source, R.id.lv_newreagist_list, "field 'lv_newreagist_list'");
    target.lv_newreagist_list = finder.castView(view, R.id.lv_newreagist_list, "field 'lv_newreagist_list'");
    view = finder.findRequiredView(source, R.id.new_register_content, "field 'sv_content'");
    target.sv_content = finder.castView(view, R.id.new_register_content, "field 'sv_content'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'tv_nodata'");
    target.tv_nodata = finder.castView(view, R.id.no_data, "field 'tv_nodata'");
  }

  /**
   * Nulls exactly the five fields that inject sets.
   */
  @Override public void reset(T target) {
    target.title_tv = null;
    target.back_iv = null;
    target.lv_newreagist_list = null;
    target.sv_content = null;
    target.tv_nodata = null;
  }
}
