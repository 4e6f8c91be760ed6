/*
 * Binds the children's works screen's views into a ChildrenWorksActivity through ButterKnife.
 * inject looks each view up by id in source with the Finder, casts it, and stores it in the
 * matching package-private field of target. Five of those views (back, edit, class selector,
 * subject selector, student switch) also get a click listener that forwards to target.onClick.
 * reset undoes only the field assignments, so inject must run before any of these fields is read.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class ChildrenWorksActivity$$ViewInjector<T extends com.edu.xlb.xlbappv3.acitivity.ChildrenWorksActivity> implements ButterKnife.Injector<T> {
    /**
     * One local view is reused for every lookup: each step finds the view by id, then casts that
     * same view into the field. The description string names the field and method so that
     * ButterKnife can report which binding failed when a required view is absent.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_iv, "field 'mBackIv' and method 'onClick'");
        target.mBackIv = finder.castView(view, R.id.back_iv, "field 'mBackIv'");
        // DebouncingOnClickListener is ButterKnife's click wrapper that drops a second click
        // arriving before the first has been handled, so a quick double tap runs onClick once.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              // All five listeners call the same target.onClick, which tells the views apart by
              // view.getId().
              target.onClick(p0);
            }
          });
        view = finder.findRequiredView(source, R.id.edit_iv, "field 'mEditIv' and method 'onClick'");
        target.mEditIv = finder.castView(view, R.id.edit_iv, "field 'mEditIv'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.onClick(p0);
            }
          });
        // Views bound with no method, such as this label, get no listener; their description names
        // only the field.
        view = finder.findRequiredView(source, R.id.pop_name, "field 'mChildrenWorksClassTv'");
        target.mChildrenWorksClassTv = finder.castView(view, R.id.pop_name, "field 'mChildrenWorksClassTv'");
        view = finder.findRequiredView(source, R.id.pop_icon, "field 'mChildrenWorksClassIv'");
        target.mChildrenWorksClassIv = finder.castView(view, R.id.pop_icon, "field 'mChildrenWorksClassIv'");
        view = finder.findRequiredView(source, R.id.pop, "field 'mChildrenWorksClassSelect' and method 'onClick'");
        target.mChildrenWorksClassSelect = finder.castView(view, R.id.pop, "field 'mChildrenWorksClassSelect'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.onClick(p0);
            }
          });
        view = finder.findRequiredView(source, R.id.pop_subject, "field 'mSubjectTv'");
        target.mSubjectTv = finder.castView(view, R.id.pop_subject, "field 'mSubjectTv'");
        view = finder.findRequiredView(source, R.id.iv_sub_xiala, "field 'mChildrenWorksCategoryIv'");
        target.mChildrenWorksCategoryIv = finder.castView(view, R.id.iv_sub_xiala, "field 'mChildrenWorksCategoryIv'");
        view = finder.findRequiredView(source, R.id.rela_subject_select, "field 'mChildrenWorksCategorySelect' and method 'onClick'");
        target.mChildrenWorksCategorySelect = finder.castView(view, R.id.rela_subject_select, "field 'mChildrenWorksCategorySelect'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.onClick(p0);
            }
          });
        view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.children_works_none, "field 'childrenWorksNone'");
        target.childrenWorksNone = finder.castView(view, R.id.children_works_none, "field 'childrenWorksNone'");
        view = finder.findRequiredView(source, R.id.change_student_iv, "field 'mChangeStudentIv' and method 'onClick'");
        target.mChangeStudentIv = finder.castView(view, R.id.change_student_iv, "field 'mChangeStudentIv'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.onClick(p0);
            }
          });
        view = finder.findRequiredView(source, R.id.recycler_children_works, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_children_works, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
        // The view with id RelaLayout is the container stored in mPop.
        view = finder.findRequiredView(source, R.id.RelaLayout, "field 'mPop'");
        target.mPop = finder.castView(view, R.id.RelaLayout, "field 'mPop'");
    }

    /**
     * Clears the fourteen fields set by inject so the target no longer holds its views; the click
     * listeners stay attached to the views themselves.
     */
    @Override public void reset(T target) {
        target.mBackIv = null;
        target.mEditIv = null;
        target.mChildrenWorksClassTv = null;
        target.mChildrenWorksClassIv = null;
        target.mChildrenWorksClassSelect = null;
        target.mSubjectTv = null;
        target.mChildrenWorksCategoryIv = null;
        target.mChildrenWorksCategorySelect = null;
        target.titleTv = null;
        target.childrenWorksNone = null;
        target.mChangeStudentIv = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mPop = null;
    }
}
