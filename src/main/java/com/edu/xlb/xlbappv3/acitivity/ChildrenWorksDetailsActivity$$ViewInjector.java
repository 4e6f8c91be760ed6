/*
 * Binds the detail screen's layout views to the activity's fields and sends clicks on four of them
 * to the activity's single onClick handler. inject looks up each view by resource id in the given
 * source, casts it to the field's type and stores it on the target. reset later clears the same
 * thirteen fields. inject must run after the layout has been set on the source, because every
 * lookup here is required.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.ui.HackyViewPager;

public class ChildrenWorksDetailsActivity$$ViewInjector<T extends ChildrenWorksDetailsActivity> implements ButterKnife.Injector<T> {
  /**
   * The description strings passed to findRequiredView and castView only build the error message
   * when a view with that id is missing or has the wrong type. A layout lacking any of these ids
   * therefore makes injection fail rather than leaving a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for every lookup, so each click listener must be attached
    // before view is reassigned to the next lookup.
    view = finder.findRequiredView(source, R.id.childrenworks_details_viewpager, "field 'childrenworksDetailsViewpager' and method 'onClick'");
    target.childrenworksDetailsViewpager = finder.castView(view, R.id.childrenworks_details_viewpager, "field 'childrenworksDetailsViewpager'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled. A quick double tap on close or the like label therefore reaches onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.childrenworks_detils_close_iv, "field 'childrenworksDetilsCloseIv' and method 'onClick'");
    target.childrenworksDetilsCloseIv = finder.castView(view, R.id.childrenworks_detils_close_iv, "field 'childrenworksDetilsCloseIv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.childrenworks_detils_more_iv, "field 'childrenworksDetilsMoreIv' and method 'onClick'");
    target.childrenworksDetilsMoreIv = finder.castView(view, R.id.childrenworks_detils_more_iv, "field 'childrenworksDetilsMoreIv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.childrenworks_details_title_tv, "field 'childrenworksDetailsTitleTv'");
    target.childrenworksDetailsTitleTv = finder.castView(view, R.id.childrenworks_details_title_tv, "field 'childrenworksDetailsTitleTv'");
    view = finder.findRequiredView(source, R.id.childrenworks_details_class_tv, "field 'childrenworksDetailsClassTv'");
    target.childrenworksDetailsClassTv = finder.castView(view, R.id.childrenworks_details_class_tv, "field 'childrenworksDetailsClassTv'");
    view = finder.findRequiredView(source, R.id.childrenworks_details_pagenum_tv, "field 'childrenworksDetailsPagenumTv'");
    target.childrenworksDetailsPagenumTv = finder.castView(view, R.id.childrenworks_details_pagenum_tv, "field 'childrenworksDetailsPagenumTv'");
    view = finder.findRequiredView(source, R.id.childrenworks_details_teacher_tv, "field 'childrenworksDetailsTeacherTv'");
    target.childrenworksDetailsTeacherTv = finder.castView(view, R.id.childrenworks_details_teacher_tv, "field 'childrenworksDetailsTeacherTv'");
    view = finder.findRequiredView(source, R.id.childrenworks_details_tv, "field 'childrenworksDetailsTv'");
    target.childrenworksDetailsTv = finder.castView(view, R.id.childrenworks_details_tv, "field 'childrenworksDetailsTv'");
    view = finder.findRequiredView(source, R.id.childrenworks_details_recyclerview, "field 'childrenworksDetailsRecyclerview'");
    target.childrenworksDetailsRecyclerview = finder.castView(view, R.id.childrenworks_details_recyclerview, "field 'childrenworksDetailsRecyclerview'");
    // Of the views after the more button, only the like label gets a click listener; the text
    // views, the student list and the two bars are only stored.
    view = finder.findRequiredView(source, R.id.details_favour_tv, "field 'detailsFavourTv' and method 'onClick'");
    target.detailsFavourTv = finder.castView(view, R.id.details_favour_tv, "field 'detailsFavourTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.below, "field 'below'");
    target.below = finder.castView(view, R.id.below, "field 'below'");
    // The root view needs no cast because baseView is declared as a plain View; the activity uses
    // it as the anchor for its picture popups.
    view = finder.findRequiredView(source, R.id.childrenworks_details, "field 'baseView'");
    target.baseView = view;
  }

  /**
   * Nulls every field set by inject so the target no longer holds the views; the click listeners
   * stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.childrenworksDetailsViewpager = null;
    target.childrenworksDetilsCloseIv = null;
    target.childrenworksDetilsMoreIv = null;
    target.childrenworksDetailsTitleTv = null;
    target.childrenworksDetailsClassTv = null;
    target.childrenworksDetailsPagenumTv = null;
    target.childrenworksDetailsTeacherTv = null;
    target.childrenworksDetailsTv = null;
    target.childrenworksDetailsRecyclerview = null;
    target.detailsFavourTv = null;
    target.top = null;
    target.below = null;
    target.baseView = null;
  }
}
