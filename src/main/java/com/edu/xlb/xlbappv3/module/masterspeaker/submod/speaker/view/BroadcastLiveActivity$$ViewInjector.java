/*
 * Binds the views of BroadcastLiveActivity to its annotated fields and sends clicks on five of
 * them to its onClick method. inject finds each required view in source by resource id, casts it
 * to the field's type and stores it on target. reset sets the same eleven fields back to null.
 * inject has to run after the layout exists, because every lookup is a required one. reset only
 * clears the field references and leaves the click listeners on the views.
 */
package com.edu.xlb.xlbappv3.module.masterspeaker.submod.speaker.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class BroadcastLiveActivity$$ViewInjector<T extends BroadcastLiveActivity> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string passed with each lookup names the field and method that need the view, and it
    // appears in the error raised when source lacks that id.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onClick'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not run onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.rightTv, "field 'rightTv' and method 'onClick'");
    target.rightTv = finder.castView(view, R.id.rightTv, "field 'rightTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_mine, "field 'tvMine'");
    target.tvMine = finder.castView(view, R.id.tv_mine, "field 'tvMine'");
    view = finder.findRequiredView(source, R.id.iv_xiala, "field 'ivXiala'");
    target.ivXiala = finder.castView(view, R.id.iv_xiala, "field 'ivXiala'");
    view = finder.findRequiredView(source, R.id.tv_noselect, "field 'tvNoSelect'");
    target.tvNoSelect = finder.castView(view, R.id.tv_noselect, "field 'tvNoSelect'");
    view = finder.findRequiredView(source, R.id.flowLayout_prin_broadca, "field 'flowLayout'");
    target.flowLayout = finder.castView(view, R.id.flowLayout_prin_broadca, "field 'flowLayout'");
    view = finder.findRequiredView(source, R.id.frame_layout, "field 'mClassLayout'");
    target.mClassLayout = finder.castView(view, R.id.frame_layout, "field 'mClassLayout'");
    view = finder.findRequiredView(source, R.id.lv_grade, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_grade, "field 'listView'");
    view = finder.findRequiredView(source, R.id.title_relayout, "field 'titleRelayout'");
    target.titleRelayout = finder.castView(view, R.id.title_relayout, "field 'titleRelayout'");
    view = finder.findRequiredView(source, R.id.rl_babyselect, "field 'rl_babyselect' and method 'onClick'");
    target.rl_babyselect = finder.castView(view, R.id.rl_babyselect, "field 'rl_babyselect'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    // These two views have no field, only the click binding, so reset has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.ll_select_all, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.prin_broad_grade_space, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Drops the target's references to the bound views, and does nothing to the listeners set in
   * inject.
   */
  @Override
  public void reset(T target) {
    target.backIv = null;
    target.titleTv = null;
    target.rightTv = null;
    target.tvMine = null;
    target.ivXiala = null;
    target.tvNoSelect = null;
    target.flowLayout = null;
    target.mClassLayout = null;
    target.listView = null;
    target.titleRelayout = null;
    target.rl_babyselect = null;
  }
}
