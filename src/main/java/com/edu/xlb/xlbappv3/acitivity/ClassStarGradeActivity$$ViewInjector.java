/*
 * Binds the 33 views of the class-star grading screen into fields of a ClassStarGradeActivity and
 * sends taps on twelve of them to its single onClick method. inject runs once the layout exists.
 * For each id it looks the view up in source through the ButterKnife finder, casts it to the
 * field's type and stores it on the target. For the back, minus, add and save controls it also
 * attaches a debouncing click listener. reset only clears the stored references; the listeners
 * stay on the views.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

/**
 * The type parameter lets the same binder serve ClassStarGradeActivity or a subclass. Living in
 * the same package is what lets it assign the activity's package-private fields directly.
 */
public class ClassStarGradeActivity$$ViewInjector<T extends com.edu.xlb.xlbappv3.acitivity.ClassStarGradeActivity> implements ButterKnife.Injector<T> {


	/**
	 * Each lookup stands alone, so the order of bindings matters only for failures: if one
	 * required view is missing or has the wrong type, inject stops there and the fields after it
	 * stay unassigned.
	 */
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup. That is fine because each listener body uses
		// target and its p0 argument, never this variable.
		View view;
		// The description names both the field and the method, so a missing id reports which
		// binding could not be made.
		view = finder.findRequiredView(source, R.id.class_star_back, "field 'classStarBack' and method 'onClick'");
		// castView converts the found view to the declared field type, here ImageButton, and
		// reports the same kind of description if the types do not match.
		target.classStarBack = finder.castView(view, R.id.class_star_back, "field 'classStarBack'");
		// The listener goes on the view just stored, so the back button both fills classStarBack
		// and routes taps to onClick.
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				// The debouncing base class calls doClick instead of onClick, so rapid repeated
				// taps are not all forwarded.
				@Override public void doClick(
					View p0
				) {
					// Passes the tapped view itself; the activity's onClick switches on its id, so
					// this one target method serves all twelve controls.
					target.onClick(p0);
				}
			});
		// The title and phase labels are bound as fields only, with no listener.
		view = finder.findRequiredView(source, R.id.class_star_title, "field 'classStarTitle'");
		target.classStarTitle = finder.castView(view, R.id.class_star_title, "field 'classStarTitle'");
		view = finder.findRequiredView(source, R.id.activity_class_star_grade_phase, "field 'activityClassStarGradePhase'");
		target.activityClassStarGradePhase = finder.castView(view, R.id.activity_class_star_grade_phase, "field 'activityClassStarGradePhase'");
		// The portrait is a CircleImageView, which the activity fills through Glide or a fallback
		// drawable.
		view = finder.findRequiredView(source, R.id.activity_class_star_grade_pic_iv, "field 'activityClassStarGradePicIv'");
		target.activityClassStarGradePicIv = finder.castView(view, R.id.activity_class_star_grade_pic_iv, "field 'activityClassStarGradePicIv'");
		view = finder.findRequiredView(source, R.id.activity_class_star_grade_name_tv, "field 'activityClassStarGradeNameTv'");
		target.activityClassStarGradeNameTv = finder.castView(view, R.id.activity_class_star_grade_name_tv, "field 'activityClassStarGradeNameTv'");
		view = finder.findRequiredView(source, R.id.activity_class_star_grade_class_tv, "field 'activityClassStarGradeClassTv'");
		target.activityClassStarGradeClassTv = finder.castView(view, R.id.activity_class_star_grade_class_tv, "field 'activityClassStarGradeClassTv'");
		view = finder.findRequiredView(source, R.id.activity_class_star_grade_grade_tv, "field 'activityClassStarGradeGradeTv'");
		target.activityClassStarGradeGradeTv = finder.castView(view, R.id.activity_class_star_grade_grade_tv, "field 'activityClassStarGradeGradeTv'");
		// First of five score rows, each bound as a minus/count/add triple. Only the minus and add
		// views get listeners.
		view = finder.findRequiredView(source, R.id.activity_class_star_grade_frist_minus, "field 'activityClassStarGradeFristMinus' and method 'onClick'");
		target.activityClassStarGradeFristMinus = finder.castView(view, R.id.activity_class_star_grade_frist_minus, "field 'activityClassStarGradeFristMinus'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
		// The count field is an EditText with no click binding. Its edits are observed by text
		// watchers that the activity adds itself.
		view = finder.findRequiredView(source, R.id.activity_class_star_grade_frist_count, "field 'activityClassStarGradeFristCount'");
		target.activityClassStarGradeFristCount = finder.castView(view, R.id.activity_class_star_grade_frist_count, "field 'activityClassStarGradeFristCount'");
		view = finder.findRequiredView(source, R.id.activity_class_star_grade_frist_add, "field 'activityClassStarGradeFristAdd' and method 'onClick'");
		target.activityClassStarGradeFristAdd = finder.castView(view, R.id.activity_class_star_grade_frist_add, "field 'activityClassStarGradeFristAdd'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
		// Second row, same minus/count/add pattern; the third, fourth and fifth rows below repeat
		// it with their own ids.
		view = finder.findRequiredView(source, R.id.activity_class_star_grade_second_minus, "field 'activityClassStarGradeSecondMinus' and method 'onClick'");
		target.activityClassStarGradeSecondMinus = finder.castView(view, R.id.activity_class_star_grade_second_minus, "field 'activityClassStarGradeSecondMinus'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.activity_class_star_grade_second_count, "field 'activityClassStarGradeSecondCount'");
		target.activityClassStarGradeSecondCount = finder.castView(view, R.id.activity_class_star_grade_second_count, "field 'activityClassStarGradeSecondCount'");
		view = finder.findRequiredView(source, R.id.activity_class_star_grade_second_add, "field 'activityClassStarGradeSecondAdd' and method 'onClick'");
		target.activityClassStarGradeSecondAdd = finder.castView(view, R.id.activity_class_star_grade_second_add, "field 'activityClassStarGradeSecondAdd'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.activity_class_star_grade_third_minus, "field 'activityClassStarGradeThirdMinus' and method 'onClick'");
		target.activityClassStarGradeThirdMinus = finder.castView(view, R.id.activity_class_star_grade_third_minus, "field 'activityClassStarGradeThirdMinus'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.activity_class_star_grade_third_count, "field 'activityClassStarGradeThirdCount'");
		target.activityClassStarGradeThirdCount = finder.castView(view, R.id.activity_class_star_grade_third_count, "field 'activityClassStarGradeThirdCount'");
		view = finder.findRequiredView(source, R.id.activity_class_star_grade_third_add, "field 'activityClassStarGradeThirdAdd' and method 'onClick'");
		target.activityClassStarGradeThirdAdd = finder.castView(view, R.id.activity_class_star_grade_third_add, "field 'activityClassStarGradeThirdAdd'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.activity_class_star_grade_fourth_minus, "field 'activityClassStarGradeFourthMinus' and method 'onClick'");
		target.activityClassStarGradeFourthMinus = finder.castView(view, R.id.activity_class_star_grade_fourth_minus, "field 'activityClassStarGradeFourthMinus'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.activity_class_star_grade_fourth_count, "field 'activityClassStarGradeFourthCount'");
		target.activityClassStarGradeFourthCount = finder.castView(view, R.id.activity_class_star_grade_fourth_count, "field 'activityClassStarGradeFourthCount'");
		view = finder.findRequiredView(source, R.id.activity_class_star_grade_fourth_add, "field 'activityClassStarGradeFourthAdd' and method 'onClick'");
		target.activityClassStarGradeFourthAdd = finder.castView(view, R.id.activity_class_star_grade_fourth_add, "field 'activityClassStarGradeFourthAdd'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
		// Fifth and last score row; its add button below closes the run of ten minus/add
		// listeners.
		view = finder.findRequiredView(source, R.id.activity_class_star_grade_fifth_minus, "field 'activityClassStarGradeFifthMinus' and method 'onClick'");
		target.activityClassStarGradeFifthMinus = finder.castView(view, R.id.activity_class_star_grade_fifth_minus, "field 'activityClassStarGradeFifthMinus'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.activity_class_star_grade_fifth_count, "field 'activityClassStarGradeFifthCount'");
		target.activityClassStarGradeFifthCount = finder.castView(view, R.id.activity_class_star_grade_fifth_count, "field 'activityClassStarGradeFifthCount'");
		view = finder.findRequiredView(source, R.id.activity_class_star_grade_fifth_add, "field 'activityClassStarGradeFifthAdd' and method 'onClick'");
		target.activityClassStarGradeFifthAdd = finder.castView(view, R.id.activity_class_star_grade_fifth_add, "field 'activityClassStarGradeFifthAdd'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
		// The save button is the twelfth click binding; in the activity it is the only click that
		// leads to a network request.
		view = finder.findRequiredView(source, R.id.activity_class_star_grade_save, "field 'activityClassStarGradeSave' and method 'onClick'");
		target.activityClassStarGradeSave = finder.castView(view, R.id.activity_class_star_grade_save, "field 'activityClassStarGradeSave'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
		// The remaining ten bindings pair, for each of the five items, a plain text view with the
		// row container holding its editable controls. The activity shows one of each pair and
		// hides the other.
		view = finder.findRequiredView(source, R.id.frist_tv, "field 'fristTv'");
		target.fristTv = finder.castView(view, R.id.frist_tv, "field 'fristTv'");
		view = finder.findRequiredView(source, R.id.frist, "field 'frist'");
		target.frist = finder.castView(view, R.id.frist, "field 'frist'");
		view = finder.findRequiredView(source, R.id.second_tv, "field 'secondTv'");
		target.secondTv = finder.castView(view, R.id.second_tv, "field 'secondTv'");
		view = finder.findRequiredView(source, R.id.second, "field 'second'");
		target.second = finder.castView(view, R.id.second, "field 'second'");
		view = finder.findRequiredView(source, R.id.third_tv, "field 'thirdTv'");
		target.thirdTv = finder.castView(view, R.id.third_tv, "field 'thirdTv'");
		view = finder.findRequiredView(source, R.id.third, "field 'third'");
		target.third = finder.castView(view, R.id.third, "field 'third'");
		view = finder.findRequiredView(source, R.id.fourth_tv, "field 'fourthTv'");
		target.fourthTv = finder.castView(view, R.id.fourth_tv, "field 'fourthTv'");
		view = finder.findRequiredView(source, R.id.fourth, "field 'fourth'");
		target.fourth = finder.castView(view, R.id.fourth, "field 'fourth'");
		view = finder.findRequiredView(source, R.id.fifth_tv, "field 'fifthTv'");
		target.fifthTv = finder.castView(view, R.id.fifth_tv, "field 'fifthTv'");
		view = finder.findRequiredView(source, R.id.fifth, "field 'fifth'");
		// Last binding; after this line every one of the 33 fields on the target refers to a view
		// in source.
		target.fifth = finder.castView(view, R.id.fifth, "field 'fifth'");
	}

	/**
	 * Drops each view reference the target got from inject so the views can be released. This only
	 * touches the fields; listeners already set remain on the views.
	 */
	@Override public void reset(T target) {
		// Fields are cleared in the same order inject filled them, which makes it easy to check
		// that none was skipped.
		target.classStarBack = null;
		target.classStarTitle = null;
		target.activityClassStarGradePhase = null;
		target.activityClassStarGradePicIv = null;
		target.activityClassStarGradeNameTv = null;
		target.activityClassStarGradeClassTv = null;
		target.activityClassStarGradeGradeTv = null;
		target.activityClassStarGradeFristMinus = null;
		target.activityClassStarGradeFristCount = null;
		target.activityClassStarGradeFristAdd = null;
		target.activityClassStarGradeSecondMinus = null;
		target.activityClassStarGradeSecondCount = null;
		target.activityClassStarGradeSecondAdd = null;
		target.activityClassStarGradeThirdMinus = null;
		target.activityClassStarGradeThirdCount = null;
		target.activityClassStarGradeThirdAdd = null;
		target.activityClassStarGradeFourthMinus = null;
		target.activityClassStarGradeFourthCount = null;
		target.activityClassStarGradeFourthAdd = null;
		target.activityClassStarGradeFifthMinus = null;
		target.activityClassStarGradeFifthCount = null;
		target.activityClassStarGradeFifthAdd = null;
		target.activityClassStarGradeSave = null;
		target.fristTv = null;
		target.frist = null;
		target.secondTv = null;
		target.second = null;
		target.thirdTv = null;
		target.third = null;
		target.fourthTv = null;
		target.fourth = null;
		target.fifthTv = null;
		// Last of the 33 assignments; any field added to inject needs a matching line here.
		target.fifth = null;
	}
}
