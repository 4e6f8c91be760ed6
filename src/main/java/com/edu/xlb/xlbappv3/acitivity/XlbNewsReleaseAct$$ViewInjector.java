/*
 * Binds the views of XlbNewsReleaseAct to its twelve annotated fields and clears them again.
 * inject runs the same two steps for each field. reset undoes the whole binding, so the target no
 * longer holds the views once it is called. The id and field name pairs here must match the field
 * annotations in XlbNewsReleaseAct, or the wrong view gets bound.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class XlbNewsReleaseAct$$ViewInjector<T extends com.edu.xlb.xlbappv3.acitivity.XlbNewsReleaseAct> implements ButterKnife.Injector<T> {
  /**
   * For each id, findRequiredView looks the view up in source and fails if the id is absent, then
   * castView converts it to the field's declared type. The quoted field name is passed to both
   * calls for their error messages. Any view missing from the layout therefore stops injection at
   * that field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_iv, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.back_iv, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.title_tv, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.edit_title, "field 'edit_title'");
    target.edit_title = finder.castView(view, R.id.edit_title, "field 'edit_title'");
    view = finder.findRequiredView(source, R.id.edit_content, "field 'edit_content'");
    target.edit_content = finder.castView(view, R.id.edit_content, "field 'edit_content'");
    view = finder.findRequiredView(source, R.id.btn_news_release, "field 'btn_news_release'");
    target.btn_news_release = finder.castView(view, R.id.btn_news_release, "field 'btn_news_release'");
    view = finder.findRequiredView(source, R.id.gv_photo, "field 'gv_photo'");
    target.gv_photo = finder.castView(view, R.id.gv_photo, "field 'gv_photo'");
    view = finder.findRequiredView(source, R.id.pop_name, "field 'mPopName'");
    target.mPopName = finder.castView(view, R.id.pop_name, "field 'mPopName'");
    view = finder.findRequiredView(source, R.id.pop, "field 'mPop'");
    target.mPop = finder.castView(view, R.id.pop, "field 'mPop'");
    view = finder.findRequiredView(source, R.id.pop_icon, "field 'mPopIcon'");
    target.mPopIcon = finder.castView(view, R.id.pop_icon, "field 'mPopIcon'");
    view = finder.findRequiredView(source, R.id.edit_iv, "field 'editIv'");
    target.editIv = finder.castView(view, R.id.edit_iv, "field 'editIv'");
    view = finder.findRequiredView(source, R.id.edit_shorttitle, "field 'editShorttitle'");
    target.editShorttitle = finder.castView(view, R.id.edit_shorttitle, "field 'editShorttitle'");
    view = finder.findRequiredView(source, R.id.edit_expiryDate, "field 'editExpiryDate'");
    target.editExpiryDate = finder.castView(view, R.id.edit_expiryDate, "field 'editExpiryDate'");
  }

  /**
   * Sets exactly the fields that inject assigned to null, so any later access to them must wait
   * for another inject.
   */
  @Override public void reset(T target) {
    target.iv_back = null;
    target.tv_title = null;
    target.edit_title = null;
    target.edit_content = null;
    target.btn_news_release = null;
    target.gv_photo = null;
    target.mPopName = null;
    target.mPop = null;
    target.mPopIcon = null;
    target.editIv = null;
    target.editShorttitle = null;
    target.editExpiryDate = null;
  }
}
