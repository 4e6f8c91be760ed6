/*
 * Binds the activity's twelve view fields to views in its content layout and clears them again.
 * inject looks up each required view by resource ID inside source through the finder and casts it
 * to the field's declared type. reset sets the same twelve fields back to null, so the activity
 * must not use them after reset until inject runs again.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class PrincipalTeacherInfoActivity$$ViewInjector<T extends PrincipalTeacherInfoActivity> implements ButterKnife.Injector<T> {
    /**
     * source is the object the views are searched in. The quoted text only names the field in the
     * failure message when a required view is missing.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.recycler_teacher_list, "field 'mRecyclerView'");
      target.mRecyclerView = finder.castView(view, R.id.recycler_teacher_list, "field 'mRecyclerView'");
      view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
      target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
      view = finder.findRequiredView(source, R.id.rela_subject_select, "field 'rela_subject_select'");
      target.rela_subject_select = finder.castView(view, R.id.rela_subject_select, "field 'rela_subject_select'");
      view = finder.findRequiredView(source, R.id.pop_subject, "field 'tv_subject'");
      target.tv_subject = finder.castView(view, R.id.pop_subject, "field 'tv_subject'");
      view = finder.findRequiredView(source, R.id.iv_sub_xiala, "field 'iv_sub_xiala'");
      target.iv_sub_xiala = finder.castView(view, R.id.iv_sub_xiala, "field 'iv_sub_xiala'");
      view = finder.findRequiredView(source, R.id.edit_iv, "field 'edit_iv'");
      target.edit_iv = finder.castView(view, R.id.edit_iv, "field 'edit_iv'");
      view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
      target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
      view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
      target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
      view = finder.findRequiredView(source, R.id.no_info_tv, "field 'noInfoTv'");
      target.noInfoTv = finder.castView(view, R.id.no_info_tv, "field 'noInfoTv'");
      // The class selector's three fields use the pop, pop_name and pop_icon IDs, so here the
      // field names and the ID names differ.
      view = finder.findRequiredView(source, R.id.pop, "field 'rela_class_select'");
      target.rela_class_select = finder.castView(view, R.id.pop, "field 'rela_class_select'");
      view = finder.findRequiredView(source, R.id.pop_name, "field 'tv_class'");
      target.tv_class = finder.castView(view, R.id.pop_name, "field 'tv_class'");
      view = finder.findRequiredView(source, R.id.pop_icon, "field 'iv_class_xiala'");
      target.iv_class_xiala = finder.castView(view, R.id.pop_icon, "field 'iv_class_xiala'");
    }

    /**
     * Only nulls the fields. Listeners the activity set on these views are left on the views
     * themselves.
     */
    @Override public void reset(T target) {
      target.mRecyclerView = null;
      target.mSwipeRefreshLayout = null;
      target.rela_subject_select = null;
      target.tv_subject = null;
      target.iv_sub_xiala = null;
      target.edit_iv = null;
      target.back_iv = null;
      target.title_tv = null;
      target.noInfoTv = null;
      target.rela_class_select = null;
      target.tv_class = null;
      target.iv_class_xiala = null;
    }
  }
