/*
 * Binds the ten annotated view fields of a FoodInfoActivity to views found in a source by resource
 * id, and clears them again. inject looks up each id with findRequiredView, then castView converts
 * the result to the field's declared type. The quoted field description travels with each lookup
 * for the finder's error messages. reset nulls the same ten fields so the target stops referencing
 * the views.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class FoodInfoActivity$$ViewInjector<T extends FoodInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pop, "field 'mPop'");
    target.mPop = finder.castView(view, R.id.pop, "field 'mPop'");
    view = finder.findRequiredView(source, R.id.pop_name, "field 'mPopName'");
    target.mPopName = finder.castView(view, R.id.pop_name, "field 'mPopName'");
    view = finder.findRequiredView(source, R.id.pop_icon, "field 'mPopIcon'");
    target.mPopIcon = finder.castView(view, R.id.pop_icon, "field 'mPopIcon'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    view = finder.findRequiredView(source, R.id.vPager, "field 'vPager'");
    target.vPager = finder.castView(view, R.id.vPager, "field 'vPager'");
    view = finder.findRequiredView(source, R.id.iv_send, "field 'iv_send'");
    target.iv_send = finder.castView(view, R.id.iv_send, "field 'iv_send'");
    view = finder.findRequiredView(source, R.id.edit_iv, "field 'edit_iv'");
    target.edit_iv = finder.castView(view, R.id.edit_iv, "field 'edit_iv'");
    // devider_view is declared as a plain View, so the found view is assigned directly without
    // castView.
    view = finder.findRequiredView(source, R.id.food_devider, "field 'devider_view'");
    target.devider_view = view;
    view = finder.findRequiredView(source, R.id.no_child, "field 'tv_nochild'");
    target.tv_nochild = finder.castView(view, R.id.no_child, "field 'tv_nochild'");
  }

  /**
   * Nulls every field that inject sets; a field added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.mPop = null;
    target.mPopName = null;
    target.mPopIcon = null;
    target.title_tv = null;
    target.back_iv = null;
    target.vPager = null;
    target.iv_send = null;
    target.edit_iv = null;
    target.devider_view = null;
    target.tv_nochild = null;
  }
}
