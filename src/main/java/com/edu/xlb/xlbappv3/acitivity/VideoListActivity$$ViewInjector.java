/*
 * Binds the views of the VideoListActivity layout to its fields by resource id, and wires the back
 * button and student selector clicks to its onViewClicked method. inject needs the content view to
 * be set first so every id can be found; reset clears the same nine fields again.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class VideoListActivity$$ViewInjector<T extends com.edu.xlb.xlbappv3.acitivity.VideoListActivity> implements ButterKnife.Injector<T>{
  /**
   * Looks up each view in source through the finder and casts it to the type of the target field.
   * The quoted string names the field (and method) in the error raised when a required id is
   * absent from the layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'onViewClicked'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    // Both clickable views share one handler, onViewClicked, which tells them apart by view id.
    // The debouncing listener drops clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.swipe_recycle_nodata_tv, "field 'tv_nodata'");
    target.tv_nodata = finder.castView(view, R.id.swipe_recycle_nodata_tv, "field 'tv_nodata'");
    view = finder.findRequiredView(source, R.id.swipe_recycle_list_rlv, "field 'rlv_nvr'");
    target.rlv_nvr = finder.castView(view, R.id.swipe_recycle_list_rlv, "field 'rlv_nvr'");
    view = finder.findRequiredView(source, R.id.swipe_recycle_content, "field 'sw_rlv_content'");
    target.sw_rlv_content = finder.castView(view, R.id.swipe_recycle_content, "field 'sw_rlv_content'");
    view = finder.findRequiredView(source, R.id.pop, "field 'mPop' and method 'onViewClicked'");
    target.mPop = finder.castView(view, R.id.pop, "field 'mPop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pop_name, "field 'mPopName'");
    target.mPopName = finder.castView(view, R.id.pop_name, "field 'mPopName'");
    view = finder.findRequiredView(source, R.id.pop_icon, "field 'mPopIcon'");
    target.mPopIcon = finder.castView(view, R.id.pop_icon, "field 'mPopIcon'");
    view = finder.findRequiredView(source, R.id.player_layout, "field 'mPlayerLayout'");
    target.mPlayerLayout = finder.castView(view, R.id.player_layout, "field 'mPlayerLayout'");
  }

  /**
   * Drops only the field references; the click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.title_tv = null;
    target.back_iv = null;
    target.tv_nodata = null;
    target.rlv_nvr = null;
    target.sw_rlv_content = null;
    target.mPop = null;
    target.mPopName = null;
    target.mPopIcon = null;
    target.mPlayerLayout = null;
  }
}
