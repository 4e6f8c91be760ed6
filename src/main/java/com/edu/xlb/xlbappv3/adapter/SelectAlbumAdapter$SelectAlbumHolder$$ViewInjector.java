/*
 * Binds the two annotated fields of SelectAlbumHolder for ButterKnife. inject looks up the views
 * with ids albumIv and albumName in the item view, throws with the field name if either is absent,
 * and casts each to its field type. reset sets both fields back to null.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class SelectAlbumAdapter$SelectAlbumHolder$$ViewInjector<T extends SelectAlbumAdapter.SelectAlbumHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.albumIv, "field 'albumIv'");
    target.albumIv = finder.castView(view, R.id.albumIv, "field 'albumIv'");
    view = finder.findRequiredView(source, R.id.albumName, "field 'albumName'");
    target.albumName = finder.castView(view, R.id.albumName, "field 'albumName'");
  }

  @Override public void reset(T target) {
    target.albumIv = null;
    target.albumName = null;
  }
}
