/*
 * Binds the view fields of a ShareDetailActivity to views found by resource id, and clears them
 * again. inject looks up each id in the given source with a required lookup and casts it to the
 * field's type; reset nulls the same eight fields.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class ShareDetailActivity$$ViewInjector<T extends ShareDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout missing one of these ids stops
   * injection at that line; the quoted text names the field in that failure.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.album_title, "field 'albumTitle'");
    target.albumTitle = finder.castView(view, R.id.album_title, "field 'albumTitle'");
    view = finder.findRequiredView(source, R.id.album_favour, "field 'albumFavour'");
    target.albumFavour = finder.castView(view, R.id.album_favour, "field 'albumFavour'");
    view = finder.findRequiredView(source, R.id.album_mark, "field 'albumMark'");
    target.albumMark = finder.castView(view, R.id.album_mark, "field 'albumMark'");
    view = finder.findRequiredView(source, R.id.album_rl, "field 'albumRl'");
    target.albumRl = finder.castView(view, R.id.album_rl, "field 'albumRl'");
    view = finder.findRequiredView(source, R.id.album_content_rl, "field 'albumContentRl'");
    target.albumContentRl = finder.castView(view, R.id.album_content_rl, "field 'albumContentRl'");
    view = finder.findRequiredView(source, R.id.album_favour_count, "field 'albumFavourCount'");
    target.albumFavourCount = finder.castView(view, R.id.album_favour_count, "field 'albumFavourCount'");
    view = finder.findRequiredView(source, R.id.save_to_local, "field 'saveToLocal'");
    target.saveToLocal = finder.castView(view, R.id.save_to_local, "field 'saveToLocal'");
    // baseView is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.activity_share_detail_view, "field 'baseView'");
    target.baseView = view;
  }

  /**
   * Clears exactly the fields that inject set, so the target no longer holds these views.
   */
  @Override public void reset(T target) {
    target.albumTitle = null;
    target.albumFavour = null;
    target.albumMark = null;
    target.albumRl = null;
    target.albumContentRl = null;
    target.albumFavourCount = null;
    target.saveToLocal = null;
    target.baseView = null;
  }
}
