/*
 * Binds the five views of the upload screen into an UploadPhoto's fields and later clears them.
 * inject looks each view up by its id in the given source, casts it to the field's declared type
 * and stores it. reset sets the same fields back to null. Every id must exist in the layout set
 * before injection.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class UploadPhoto$$ViewInjector<T extends UploadPhoto> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, and the quoted field description is what the failure message names
    // if the id is absent.
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel'");
    target.btn_cancel = finder.castView(view, R.id.btn_cancel, "field 'btn_cancel'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btn_send'");
    target.btn_send = finder.castView(view, R.id.btn_send, "field 'btn_send'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.ll_upload, "field 'll_upload'");
    target.ll_upload = finder.castView(view, R.id.ll_upload, "field 'll_upload'");
    view = finder.findRequiredView(source, R.id.tv_album_name, "field 'tv_album_name'");
    target.tv_album_name = finder.castView(view, R.id.tv_album_name, "field 'tv_album_name'");
  }

  @Override public void reset(T target) {
    target.btn_cancel = null;
    target.btn_send = null;
    target.et_content = null;
    target.ll_upload = null;
    target.tv_album_name = null;
  }
}
