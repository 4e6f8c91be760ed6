/*
 * Binds the teacher homework screen's views from a layout source onto the activity's fields, and
 * wires click handling. inject looks up each required view by id, casts it to the field's type,
 * and on the pop, edit_iv and back_iv views attaches a debouncing listener that forwards the click
 * to the target's onClick. reset nulls the eight bound fields but does not remove any listener.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

// Generated code from Butter Knife. Do not modify!
public class HomeworkTeacherActivity$$ViewInjector<T extends com.edu.xlb.xlbappv3.acitivity.HomeworkTeacherActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only labels the error ButterKnife raises when the id is absent from
    // source; any missing required view fails the whole injection.
    view = finder.findRequiredView(source, R.id.pop, "field 'mPop' and method 'onClick'");
    target.mPop = finder.castView(view, R.id.pop, "field 'mPop'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener drops repeat clicks that arrive before the current one is
        // handled, so a double tap calls onClick once.
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pop_name, "field 'mPopName'");
    target.mPopName = finder.castView(view, R.id.pop_name, "field 'mPopName'");
    view = finder.findRequiredView(source, R.id.pop_icon, "field 'mPopIcon'");
    target.mPopIcon = finder.castView(view, R.id.pop_icon, "field 'mPopIcon'");
    view = finder.findRequiredView(source, R.id.edit_iv, "field 'add_homework' and method 'onClick'");
    target.add_homework = finder.castView(view, R.id.edit_iv, "field 'add_homework'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.recycler_teacher_work, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_teacher_work, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.tv_nowork, "field 'noHomeWorkTv'");
    target.noHomeWorkTv = finder.castView(view, R.id.tv_nowork, "field 'noHomeWorkTv'");
    // back_iv has only a click handler and no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back_iv, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears the field references only; listeners already set on those views stay attached.
   */
  @Override public void reset(T target) {
    target.mPop = null;
    target.mPopName = null;
    target.mPopIcon = null;
    target.add_homework = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.title_tv = null;
    target.noHomeWorkTv = null;
  }
}
