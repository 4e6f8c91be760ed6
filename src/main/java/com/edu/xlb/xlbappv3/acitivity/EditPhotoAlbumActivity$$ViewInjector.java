/*
 * Binds EditPhotoAlbumActivity's view fields to views from a layout and routes clicks on five of
 * them to the activity's onClick. inject must run before the activity reads any of these fields.
 * reset clears every field again so the activity no longer holds the views.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class EditPhotoAlbumActivity$$ViewInjector<T extends EditPhotoAlbumActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up through finder in source and cast to the field's type. The quoted text
   * names the field and method, and goes into the error raised when a required view is missing or
   * has the wrong type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same local view is reused for each lookup, so each listener must be attached right after
    // its own findRequiredView and before the next lookup replaces view.
    view = finder.findRequiredView(source, R.id.edit_photo_album_back_iv, "field 'mEditPhotoAlbumBackIv' and method 'onClick'");
    target.mEditPhotoAlbumBackIv = finder.castView(view, R.id.edit_photo_album_back_iv, "field 'mEditPhotoAlbumBackIv'");
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks and passes the clicked
    // view on. The activity's single onClick then tells the buttons apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The photo, class-name label and both text fields get no listener. Only the back, save, class
    // row, change-photo row and delete views forward clicks.
    view = finder.findRequiredView(source, R.id.edit_photo_album_photo_iv, "field 'mEditPhotoAlbumPhotoIv'");
    target.mEditPhotoAlbumPhotoIv = finder.castView(view, R.id.edit_photo_album_photo_iv, "field 'mEditPhotoAlbumPhotoIv'");
    view = finder.findRequiredView(source, R.id.edit_photo_album_class_name_tv, "field 'mEditPhotoAlbumClassNameTv'");
    target.mEditPhotoAlbumClassNameTv = finder.castView(view, R.id.edit_photo_album_class_name_tv, "field 'mEditPhotoAlbumClassNameTv'");
    view = finder.findRequiredView(source, R.id.edit_photo_album_save, "field 'mEditPhotoAlbumSave' and method 'onClick'");
    target.mEditPhotoAlbumSave = finder.castView(view, R.id.edit_photo_album_save, "field 'mEditPhotoAlbumSave'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edit_photo_album_class_rl, "field 'mEditPhotoAlbumClassRl' and method 'onClick'");
    target.mEditPhotoAlbumClassRl = finder.castView(view, R.id.edit_photo_album_class_rl, "field 'mEditPhotoAlbumClassRl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edit_photo_album_change_rl, "field 'mEditPhotoAlbumChangeRl' and method 'onClick'");
    target.mEditPhotoAlbumChangeRl = finder.castView(view, R.id.edit_photo_album_change_rl, "field 'mEditPhotoAlbumChangeRl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edit_photo_album_delete, "field 'mEditPhotoAlbumDelete' and method 'onClick'");
    target.mEditPhotoAlbumDelete = finder.castView(view, R.id.edit_photo_album_delete, "field 'mEditPhotoAlbumDelete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edit_photo_album_name_et, "field 'mEditPhotoAlbumNameEt'");
    target.mEditPhotoAlbumNameEt = finder.castView(view, R.id.edit_photo_album_name_et, "field 'mEditPhotoAlbumNameEt'");
    view = finder.findRequiredView(source, R.id.edit_photo_album_descri_et, "field 'mEditPhotoAlbumDescriEt'");
    target.mEditPhotoAlbumDescriEt = finder.castView(view, R.id.edit_photo_album_descri_et, "field 'mEditPhotoAlbumDescriEt'");
  }

  /**
   * Nulls exactly the nine fields that inject set. After this, any access to them from the
   * activity gets null.
   */
  @Override public void reset(T target) {
    target.mEditPhotoAlbumBackIv = null;
    target.mEditPhotoAlbumPhotoIv = null;
    target.mEditPhotoAlbumClassNameTv = null;
    target.mEditPhotoAlbumSave = null;
    target.mEditPhotoAlbumClassRl = null;
    target.mEditPhotoAlbumChangeRl = null;
    target.mEditPhotoAlbumDelete = null;
    target.mEditPhotoAlbumNameEt = null;
    target.mEditPhotoAlbumDescriEt = null;
  }
}
