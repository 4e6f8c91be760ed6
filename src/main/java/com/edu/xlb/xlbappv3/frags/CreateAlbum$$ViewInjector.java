/*
 * Binds the six view fields of a CreateAlbum screen to views in its layout through ButterKnife's
 * Finder, and clears them again. In inject, each field takes two steps: findRequiredView looks the
 * view up by id and fails with the quoted field name in its message if the id is absent, then
 * castView fits the view to the field's declared type. reset nulls the same six fields.
 */
package com.edu.xlb.xlbappv3.frags;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class CreateAlbum$$ViewInjector<T extends com.edu.xlb.xlbappv3.frags.CreateAlbum> implements ButterKnife.Injector<T> {
  /**
   * The single local view is reused for every lookup; a lookup that throws stops here, so later
   * fields stay unset.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back'");
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btn_save'");
    target.btn_save = finder.castView(view, R.id.btn_save, "field 'btn_save'");
    view = finder.findRequiredView(source, R.id.edt_content, "field 'edt_content'");
    target.edt_content = finder.castView(view, R.id.edt_content, "field 'edt_content'");
    view = finder.findRequiredView(source, R.id.edt_head, "field 'edt_head'");
    target.edt_head = finder.castView(view, R.id.edt_head, "field 'edt_head'");
    view = finder.findRequiredView(source, R.id.ll_upload, "field 'll_upload'");
    target.ll_upload = finder.castView(view, R.id.ll_upload, "field 'll_upload'");
    view = finder.findRequiredView(source, R.id.tv_album_name, "field 'tv_album_name'");
    target.tv_album_name = finder.castView(view, R.id.tv_album_name, "field 'tv_album_name'");
  }

  /**
   * Must cover exactly the fields inject sets; a binding added above but not here keeps its view
   * after reset.
   */
  @Override public void reset(T target) {
    target.btn_back = null;
    target.btn_save = null;
    target.edt_content = null;
    target.edt_head = null;
    target.ll_upload = null;
    target.tv_album_name = null;
  }
}
