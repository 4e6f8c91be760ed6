/*
 * Binds CourseTabActivity's fields to layout views by id and routes clicks on four of them to
 * onViewClicked. inject looks up each view with findRequiredView, so a missing id is an error
 * rather than a null field. It then casts the view into its field and wraps each click handler in
 * DebouncingOnClickListener, which drops rapid repeated taps. reset clears the six bound fields so
 * the activity stops holding those views.
 */
package com.edu.xlb.xlbappv3.module.course.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class CourseTabActivity$$ViewInjector<T extends CourseTabActivity>
		implements
			ButterKnife.Injector<T> {

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The description string names the field and method and appears in the error raised when
		// the view is missing.
		view = finder.findRequiredView(source, R.id.pop, "field 'mPop' and method 'onViewClicked'");
		target.mPop = finder.castView(view, R.id.pop, "field 'mPop'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.pop_name, "field 'mPopName'");
		target.mPopName = finder.castView(view, R.id.pop_name, "field 'mPopName'");
		view = finder.findRequiredView(source, R.id.pop_icon, "field 'mPopIcon'");
		target.mPopIcon = finder.castView(view, R.id.pop_icon, "field 'mPopIcon'");
		view = finder.findRequiredView(source, R.id.edit_iv, "field 'edit_week' and method 'onViewClicked'");
		target.edit_week = finder.castView(view, R.id.edit_iv, "field 'edit_week'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.adjust_reddot, "field 'mReddot'");
		target.mReddot = finder.castView(view, R.id.adjust_reddot, "field 'mReddot'");
		view = finder.findRequiredView(source, R.id.adjust_course, "field 'mAdjust_Couse' and method 'onViewClicked'");
		target.mAdjust_Couse = finder.castView(view, R.id.adjust_course, "field 'mAdjust_Couse'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View p0) {
				target.onViewClicked(p0);
			}
		});
		// back_iv has no field; it is looked up only to attach the click listener, which is why
		// reset does not mention it.
		view = finder.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void reset(T target) {
		target.mPop = null;
		target.mPopName = null;
		target.mPopIcon = null;
		target.edit_week = null;
		target.mReddot = null;
		target.mAdjust_Couse = null;
	}
}
