package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class ShareDetailActivity$$ViewInjector<T extends ShareDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Binds each annotated field by id. findRequiredView throws if the layout lacks the id, so every
   * id listed must exist in the inflated layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.album_title, "field 'albumTitle'");
    target.albumTitle = (TextView) finder.castView(view, R.id.album_title, "field 'albumTitle'");
    view = (View) finder.findRequiredView(source, R.id.album_favour, "field 'albumFavour'");
    target.albumFavour = (TextView) finder.castView(view, R.id.album_favour, "field 'albumFavour'");
    view = (View) finder.findRequiredView(source, R.id.album_mark, "field 'albumMark'");
    target.albumMark = (TextView) finder.castView(view, R.id.album_mark, "field 'albumMark'");
    view = (View) finder.findRequiredView(source, R.id.album_rl, "field 'albumRl'");
    target.albumRl = (RelativeLayout) finder.castView(view, R.id.album_rl, "field 'albumRl'");
    view = (View) finder.findRequiredView(source, R.id.album_content_rl, "field 'albumContentRl'");
    target.albumContentRl = (RelativeLayout) finder.castView(view, R.id.album_content_rl, "field 'albumContentRl'");
    view = (View) finder.findRequiredView(source, R.id.album_favour_count, "field 'albumFavourCount'");
    target.albumFavourCount = (TextView) finder.castView(view, R.id.album_favour_count, "field 'albumFavourCount'");
    view = (View) finder.findRequiredView(source, R.id.save_to_local, "field 'saveToLocal'");
    target.saveToLocal = (ImageButton) finder.castView(view, R.id.save_to_local, "field 'saveToLocal'");
    // baseView is declared as View, so no cast is needed.
    view = (View) finder.findRequiredView(source, R.id.activity_share_detail_view, "field 'baseView'");
    target.baseView = view;
  }

  /**
   * Clears every bound field so the views are no longer referenced after reset.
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
