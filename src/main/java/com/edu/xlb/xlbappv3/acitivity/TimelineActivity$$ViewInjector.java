/*
 * Binds the timeline screen's views to the activity's fields. inject looks up each view by id in
 * the source through the finder, casts it to the field's declared type and stores it on the
 * target. It also wires the back button and the student switcher to the target's onClick. reset
 * clears the same ten fields, so it is meant to run after inject, once the views are no longer in
 * use.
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
import com.cysatix.xlb.xlbgeneric.ui.CircleImageView;

/**
 * T is bounded by TimelineActivity so the package-private fields declared there can be written
 * from this class in the same package.
 */
public class TimelineActivity$$ViewInjector<T extends TimelineActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field and method if the layout
        // has no view with this id, so a renamed id shows up at inject time rather than as a later
        // null.
        view = finder.findRequiredView(source, R.id.class_star_back, "field 'timelineBack' and method 'onClick'");
        target.timelineBack = finder.castView(view, R.id.class_star_back, "field 'timelineBack'");
        // The debouncing listener drops a click that arrives while an earlier one is still
        // pending. Both clickable views forward to the same onClick, which tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.class_star_title, "field 'timelinebackTitle'");
        target.timelinebackTitle = finder.castView(view, R.id.class_star_title, "field 'timelinebackTitle'");
        view = finder.findRequiredView(source, R.id.class_star_student, "field 'timelinebackSelectStu' and method 'onClick'");
        target.timelinebackSelectStu = finder.castView(view, R.id.class_star_student, "field 'timelinebackSelectStu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The remaining bindings get no click handler; only the back button and the student
        // switcher are clickable.
        view = finder.findRequiredView(source, R.id.class_star, "field 'timeline'");
        target.timeline = finder.castView(view, R.id.class_star, "field 'timeline'");
        view = finder.findRequiredView(source, R.id.activity_timeline_none, "field 'activityTimelineNone'");
        target.activityTimelineNone = finder.castView(view, R.id.activity_timeline_none, "field 'activityTimelineNone'");
        view = finder.findRequiredView(source, R.id.activity_timelin_stu_pic_iv, "field 'activityTimelinStuPicIv'");
        target.activityTimelinStuPicIv = finder.castView(view, R.id.activity_timelin_stu_pic_iv, "field 'activityTimelinStuPicIv'");
        view = finder.findRequiredView(source, R.id.activity_timelin_stu_name_tv, "field 'activityTimelinStuNameTv'");
        target.activityTimelinStuNameTv = finder.castView(view, R.id.activity_timelin_stu_name_tv, "field 'activityTimelinStuNameTv'");
        view = finder.findRequiredView(source, R.id.activity_timelin_stu_class_tv, "field 'activityTimelinStuClassTv'");
        target.activityTimelinStuClassTv = finder.castView(view, R.id.activity_timelin_stu_class_tv, "field 'activityTimelinStuClassTv'");
        view = finder.findRequiredView(source, R.id.recycler_timeline, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_timeline, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
    }

    /**
     * Nulls every field set by inject, so the activity stops holding the view references; the
     * click listeners themselves are not removed here.
     */
    @Override public void reset(T target) {
        target.timelineBack = null;
        target.timelinebackTitle = null;
        target.timelinebackSelectStu = null;
        target.timeline = null;
        target.activityTimelineNone = null;
        target.activityTimelinStuPicIv = null;
        target.activityTimelinStuNameTv = null;
        target.activityTimelinStuClassTv = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
