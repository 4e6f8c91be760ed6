/*
 * Binds the five views of PhotoAlbumActvity by resource id and clears them again. inject looks up
 * each view in source through the Finder, which fails with the quoted field description if a view
 * is missing, and then casts it to the field's type. reset nulls the same fields so the activity
 * no longer holds the views.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class PhotoAlbumActvity$$ViewInjector<T extends com.edu.xlb.xlbappv3.acitivity.PhotoAlbumActvity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup pairs with the cast below it, and the quoted field name labels any lookup or cast
   * failure.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_iv, "field 'mEditPhotoAlbumBackIv'");
    target.mEditPhotoAlbumBackIv = finder.castView(view, R.id.back_iv, "field 'mEditPhotoAlbumBackIv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.no_info_tv, "field 'noInfoTv'");
    target.noInfoTv = finder.castView(view, R.id.no_info_tv, "field 'noInfoTv'");
    view = finder.findRequiredView(source, R.id.recycler_chage_photo_cover, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_chage_photo_cover, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
  }

  @Override public void reset(T target) {
    target.mEditPhotoAlbumBackIv = null;
    target.title_tv = null;
    target.noInfoTv = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
