/*
 * Binds the activity's view fields to the views of its layout and wires up their clicks. inject
 * looks up each required view id through the finder and casts it into the matching field on the
 * target. For the back and edit buttons it also attaches a click listener that forwards to
 * target.onViewClicked, which tells the two apart by view id. reset clears the same seven fields
 * so the target no longer holds its views.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

/**
 * Target type T is bound to AdjustCourseAct, so every field written here must exist there with a
 * compatible view type.
 */
public class AdjustCourseAct$$ViewInjector<T extends com.edu.xlb.xlbappv3.acitivity.AdjustCourseAct> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field and method this view serves; the finder uses it
        // to describe the view if the lookup fails.
        view = finder.findRequiredView(source, R.id.back_iv, "field 'back' and method 'onViewClicked'");
        target.back = finder.castView(view, R.id.back_iv, "field 'back'");
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession, so
        // a double tap on back does not call finish twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        // The title only needs a field binding, so no listener is attached.
        view = finder.findRequiredView(source, R.id.title_tv, "field 'title'");
        target.title = finder.castView(view, R.id.title_tv, "field 'title'");
        view = finder.findRequiredView(source, R.id.edit_iv, "field 'add' and method 'onViewClicked'");
        target.add = finder.castView(view, R.id.edit_iv, "field 'add'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
        target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
        view = finder.findRequiredView(source, R.id.adjuse_course_recy, "field 'adjuseCourseRecy'");
        target.adjuseCourseRecy = finder.castView(view, R.id.adjuse_course_recy, "field 'adjuseCourseRecy'");
        view = finder.findRequiredView(source, R.id.adjuse_course_swipe, "field 'adjuseCourseSwipe'");
        target.adjuseCourseSwipe = finder.castView(view, R.id.adjuse_course_swipe, "field 'adjuseCourseSwipe'");
        view = finder.findRequiredView(source, R.id.adjust, "field 'adjust'");
        target.adjust = finder.castView(view, R.id.adjust, "field 'adjust'");
    }

    @Override
    public void reset(T target) {
        // Clears the same seven fields that inject set.
        target.back = null;
        target.title = null;
        target.add = null;
        target.noData = null;
        target.adjuseCourseRecy = null;
        target.adjuseCourseSwipe = null;
        target.adjust = null;
    }
}
