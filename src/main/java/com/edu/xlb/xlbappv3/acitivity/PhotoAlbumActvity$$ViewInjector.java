package com.edu.xlb.xlbappv3.acitivity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class PhotoAlbumActvity$$ViewInjector<T extends com.edu.xlb.xlbappv3.acitivity.PhotoAlbumActvity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_iv, "field 'mEditPhotoAlbumBackIv'");
    target.mEditPhotoAlbumBackIv = (ImageButton) finder.castView(view, R.id.back_iv, "field 'mEditPhotoAlbumBackIv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = (TextView) finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.no_info_tv, "field 'noInfoTv'");
    target.noInfoTv = (TextView) finder.castView(view, R.id.no_info_tv, "field 'noInfoTv'");
    view = finder.findRequiredView(source, R.id.recycler_chage_photo_cover, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recycler_chage_photo_cover, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
  }

  /**
   * Nulls every bound view so the activity keeps no view references after reset.
   */
  @Override public void reset(T target) {
    target.mEditPhotoAlbumBackIv = null;
    target.title_tv = null;
    target.noInfoTv = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
