/*
 * Binds the nine views of the leave list screen to matching fields of a ParLeaveListActivity and
 * clears them again. inject looks up each id in the given source through the finder and casts the
 * view to the field's type. findRequiredView treats an absent id as an error, and the quoted field
 * name goes into its message. reset nulls the same nine fields so the activity stops holding its
 * views.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class ParLeaveListActivity$$ViewInjector<T extends com.edu.xlb.xlbappv3.acitivity.ParLeaveListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back_iv id is bound to the field named tv_back, which is an ImageButton in the activity
    // and not a text view.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'tv_back'");
    target.tv_back = finder.castView(view, R.id.back_iv, "field 'tv_back'");
    view = finder.findRequiredView(source, R.id.lvLeave, "field 'xListView'");
    target.xListView = finder.castView(view, R.id.lvLeave, "field 'xListView'");
    view = finder.findRequiredView(source, R.id.edit_iv, "field 'imaView'");
    target.imaView = finder.castView(view, R.id.edit_iv, "field 'imaView'");
    view = finder.findRequiredView(source, R.id.rela_baby_select, "field 'rela_baby_select'");
    target.rela_baby_select = finder.castView(view, R.id.rela_baby_select, "field 'rela_baby_select'");
    view = finder.findRequiredView(source, R.id.tv_mine, "field 'tv_mine'");
    target.tv_mine = finder.castView(view, R.id.tv_mine, "field 'tv_mine'");
    view = finder.findRequiredView(source, R.id.iv_xiala, "field 'iv_xiala'");
    target.iv_xiala = finder.castView(view, R.id.iv_xiala, "field 'iv_xiala'");
    view = finder.findRequiredView(source, R.id.RelaLayout, "field 'RelaLayout'");
    target.RelaLayout = finder.castView(view, R.id.RelaLayout, "field 'RelaLayout'");
    view = finder.findRequiredView(source, R.id.leave_no_children, "field 'tv_nochild'");
    target.tv_nochild = finder.castView(view, R.id.leave_no_children, "field 'tv_nochild'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
  }

  /**
   * Mirrors inject field for field, so any field added to inject needs a matching null here.
   */
  @Override public void reset(T target) {
    target.tv_back = null;
    target.xListView = null;
    target.imaView = null;
    target.rela_baby_select = null;
    target.tv_mine = null;
    target.iv_xiala = null;
    target.RelaLayout = null;
    target.tv_nochild = null;
    target.titleTv = null;
  }
}
