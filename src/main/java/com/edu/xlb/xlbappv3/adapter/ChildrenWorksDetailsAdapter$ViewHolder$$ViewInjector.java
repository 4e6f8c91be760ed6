/*
 * Fills and clears the two view fields of a ChildrenWorksDetailsAdapter.ViewHolder. inject looks
 * up each view by id in the source and casts it into its field, and reset sets both fields back to
 * null.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.ui.RecImaView;

public class ChildrenWorksDetailsAdapter$ViewHolder$$ViewInjector<T extends com.edu.xlb.xlbappv3.adapter.ChildrenWorksDetailsAdapter.ViewHolder> implements ButterKnife.Injector<T> {
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The quoted field description names the field in the error raised when the required view
		// is absent.
		view = finder.findRequiredView(source, R.id.item_stu_dialog_pic_rv, "field 'mItemStuDialogPicRv'");
		target.mItemStuDialogPicRv = finder.castView(view, R.id.item_stu_dialog_pic_rv, "field 'mItemStuDialogPicRv'");
		view = finder.findRequiredView(source, R.id.item_stu_dialog_name_tv, "field 'mItemStuDialogNameTv'");
		target.mItemStuDialogNameTv = finder.castView(view, R.id.item_stu_dialog_name_tv, "field 'mItemStuDialogNameTv'");
	}

	@Override public void reset(T target) {
		target.mItemStuDialogPicRv = null;
		target.mItemStuDialogNameTv = null;
	}
}
