/*
 * Binds the four view fields of UploadPictures to their layout views. For each ID, inject has the
 * finder look the view up in the given source, failing if it is missing, then cast it to the
 * field's type. The lv_photo view is stored in mScrollView.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.ui.xlistview.XScrollView;

public class UploadPictures$$ViewInjector<T extends UploadPictures> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    view = finder.findRequiredView(source, R.id.lv_photo, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.lv_photo, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.edit_iv, "field 'mEditIv'");
    target.mEditIv = finder.castView(view, R.id.edit_iv, "field 'mEditIv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
  }

  /**
   * Clears the same four fields that inject set, so the target no longer holds those views after
   * reset.
   */
  @Override public void reset(T target) {
    target.back_iv = null;
    target.mScrollView = null;
    target.mEditIv = null;
    target.title_tv = null;
  }
}
