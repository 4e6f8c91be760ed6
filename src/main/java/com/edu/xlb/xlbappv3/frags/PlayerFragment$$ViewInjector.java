/*
 * Binds the player fragment's view fields to views in its inflated layout and wires its two
 * buttons. inject looks up each id with findRequiredView, which fails with an error naming the
 * quoted field or method when the id is absent. castView then converts the view to the field's
 * declared type. The close and fullscreen buttons both route to target.onClick through a
 * DebouncingOnClickListener, which drops rapid repeat taps. reset nulls the same ten fields once
 * the view is gone, so it pairs with an earlier inject.
 */
package com.edu.xlb.xlbappv3.frags;

import android.view.TextureView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.ijk.widget.media.IjkVideoView;
import com.zentalix.yuanjian.family.Utils.gl2.VideoGlSurfaceView;

public class PlayerFragment$$ViewInjector<T extends PlayerFragment> implements ButterKnife.Injector<T> {
  /**
   * source is the root view given to ButterKnife.inject, and target is the fragment whose
   * package-private fields are written.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_title, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.video_title, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.video_headbar, "field 'mHeadbarRL'");
    target.mHeadbarRL = finder.castView(view, R.id.video_headbar, "field 'mHeadbarRL'");
    view = finder.findRequiredView(source, R.id.progress1, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.progress1, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.video_notice, "field 'tv_notice'");
    target.tv_notice = finder.castView(view, R.id.video_notice, "field 'tv_notice'");
    view = finder.findRequiredView(source, R.id.easy_vdview, "field 'mEasyView'");
    target.mEasyView = finder.castView(view, R.id.easy_vdview, "field 'mEasyView'");
    view = finder.findRequiredView(source, R.id.tg_vdview, "field 'mTGView'");
    target.mTGView = finder.castView(view, R.id.tg_vdview, "field 'mTGView'");
    view = finder.findRequiredView(source, R.id.m3u8_vdview, "field 'mM3U8View'");
    target.mM3U8View = finder.castView(view, R.id.m3u8_vdview, "field 'mM3U8View'");
    view = finder.findRequiredView(source, R.id.video_menu_top, "field 'mMenuTop'");
    target.mMenuTop = finder.castView(view, R.id.video_menu_top, "field 'mMenuTop'");
    view = finder.findRequiredView(source, R.id.video_menu_bottom, "field 'mMenuBottom'");
    target.mMenuBottom = finder.castView(view, R.id.video_menu_bottom, "field 'mMenuBottom'");
    view = finder.findRequiredView(source, R.id.surface_view, "field 'surfaceView'");
    target.surfaceView = finder.castView(view, R.id.surface_view, "field 'surfaceView'");
    // target is captured final, so both listeners call the same fragment; onClick tells the two
    // buttons apart by view id.
    view = finder.findRequiredView(source, R.id.close_video, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fullscreen_video, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay attached to the button
   * views.
   */
  @Override public void reset(T target) {
    target.mTitleTV = null;
    target.mHeadbarRL = null;
    target.mProgress = null;
    target.tv_notice = null;
    target.mEasyView = null;
    target.mTGView = null;
    target.mM3U8View = null;
    target.mMenuTop = null;
    target.mMenuBottom = null;
    target.surfaceView = null;
  }
}
