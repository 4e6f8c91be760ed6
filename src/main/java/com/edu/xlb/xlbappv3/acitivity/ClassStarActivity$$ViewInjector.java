/*
 * Binds the views of a ClassStarActivity to its fields, and resets them. inject looks up eleven
 * views by resource id in the given source, casts each one to its field's type and assigns it on
 * the target. It gives four of them (back, add, pop and save) a debounced click listener that
 * forwards the clicked view to target.onClick, where the activity switches on the view id. reset
 * nulls the same eleven fields, so the target keeps no views after it is unbound.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

/**
 * Implements the ButterKnife Injector contract for ClassStarActivity and its subclasses, so the
 * library can call inject and reset for the activity.
 */
public class ClassStarActivity$$ViewInjector<T extends ClassStarActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView takes a description string naming the field, and the method too where a
     * listener is bound. The library uses that string when it reports a view id that is not in the
     * source.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // view is reused for each lookup. Each listener must be attached right after its own
        // findRequiredView, before view is reassigned.
        view = finder.findRequiredView(source, R.id.class_star_back, "field 'mClassStarBack' and method 'onClick'");
        target.mClassStarBack = finder.castView(view, R.id.class_star_back, "field 'mClassStarBack'");
        // DebouncingOnClickListener calls doClick in place of onClick, so rapid repeated taps are
        // debounced before they reach the activity.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override public void doClick(
                  View p0
              ) {
                target.onClick(p0);
              }
            });
        view = finder.findRequiredView(source, R.id.class_star_title, "field 'mClassStarTitle'");
        target.mClassStarTitle = finder.castView(view, R.id.class_star_title, "field 'mClassStarTitle'");
        view = finder.findRequiredView(source, R.id.class_star_add, "field 'mClassStarAdd' and method 'onClick'");
        target.mClassStarAdd = finder.castView(view, R.id.class_star_add, "field 'mClassStarAdd'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override public void doClick(
                  View p0
              ) {
                target.onClick(p0);
              }
            });
        // From here until the save button, the fields are views that the activity shows, hides or
        // fills from server responses.
        view = finder.findRequiredView(source, R.id.activity_class_star_phase, "field 'mActivityClassStarPhase'");
        target.mActivityClassStarPhase = finder.castView(view, R.id.activity_class_star_phase, "field 'mActivityClassStarPhase'");
        view = finder.findRequiredView(source, R.id.pop, "field 'mPop' and method 'onClick'");
        target.mPop = finder.castView(view, R.id.pop, "field 'mPop'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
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
        view = finder.findRequiredView(source, R.id.class_star_save, "field 'mClassStarSave' and method 'onClick'");
        target.mClassStarSave = finder.castView(view, R.id.class_star_save, "field 'mClassStarSave'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override public void doClick(
                  View p0
              ) {
                target.onClick(p0);
              }
            });
        view = finder.findRequiredView(source, R.id.activity_class_star_none, "field 'mActivityClassStarNone'");
        target.mActivityClassStarNone = finder.castView(view, R.id.activity_class_star_none, "field 'mActivityClassStarNone'");
        view = finder.findRequiredView(source, R.id.recycler_class_star, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_class_star, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
      }

  /**
   * Clears exactly the fields that inject assigned; listeners that were set on the views stay
   * attached to them.
   */
  @Override public void reset(T target) {
    target.mClassStarBack = null;
    target.mClassStarTitle = null;
    target.mClassStarAdd = null;
    target.mActivityClassStarPhase = null;
    target.mPop = null;
    target.mPopName = null;
    target.mPopIcon = null;
    target.mClassStarSave = null;
    target.mActivityClassStarNone = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
