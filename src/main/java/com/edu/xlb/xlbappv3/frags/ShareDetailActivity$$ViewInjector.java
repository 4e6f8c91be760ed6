/*
 * Fills ShareDetailActivity's eight annotated view fields from its inflated layout, and clears
 * them again. inject looks up each id through the ButterKnife finder, which requires the view to
 * be present and casts it to the field's declared type. The quoted field description is passed
 * along for the finder's error text. reset sets the same fields back to null. inject can only work
 * after the content view exists, which is why the activity calls ButterKnife.inject(this) right
 * after setContentView.
 */
package com.edu.xlb.xlbappv3.frags;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class ShareDetailActivity$$ViewInjector<T extends ShareDetailActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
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
      // baseView is declared as a plain View, so the found view is stored without a cast.
      view = finder.findRequiredView(source, R.id.activity_share_detail_view, "field 'baseView'");
      target.baseView = view;
    }
  
    /**
     * Nulls every field that inject assigned, in the same order, so the target no longer holds
     * references to the views.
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
