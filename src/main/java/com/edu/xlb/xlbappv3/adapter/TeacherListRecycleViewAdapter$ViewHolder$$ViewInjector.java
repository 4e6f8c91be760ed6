/*
 * Binds the teacherListTv field of a TeacherListRecycleViewAdapter.ViewHolder through ButterKnife.
 * inject looks up the item_teacherlist view as a required view and casts it into the field, and
 * reset clears the field to null.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TeacherListRecycleViewAdapter$ViewHolder$$ViewInjector<T extends  TeacherListRecycleViewAdapter.ViewHolder>   implements ButterKnife.Injector<T> {
	@Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
		View view;
		view = finder.findRequiredView(source, com.edu.xlb.xlbappv3.R.id.item_teacherlist, "field 'teacherListTv'");
		target.teacherListTv = finder.castView(view, com.edu.xlb.xlbappv3.R.id.item_teacherlist, "field 'teacherListTv'");
	}



	@Override public void reset(T target) {

		target.teacherListTv = null;

	}
}
