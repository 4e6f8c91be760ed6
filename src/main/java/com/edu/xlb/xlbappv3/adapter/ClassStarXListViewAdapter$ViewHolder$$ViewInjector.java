/*
 * Connects the eleven child views of one class-star row to the matching ViewHolder fields, and
 * clears them again. inject looks each id up in the source view through the finder, then casts the
 * result to the field's type. The quoted field name is used in the error raised when a view is
 * missing or has the wrong type. reset nulls the same fields, so the holder no longer refers to
 * the row's views. ButterKnife.inject in the adapter's getView is what runs inject, once per newly
 * inflated row.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;
import com.cysatix.xlb.xlbgeneric.ui.CircleImageView;

/**
 * ButterKnife finds this injector by the holder's class name followed by $$ViewInjector, so the
 * class name must match ClassStarXListViewAdapter$ViewHolder exactly. T lets the same injector
 * fill the holder or a subclass of it.
 */
public class ClassStarXListViewAdapter$ViewHolder$$ViewInjector<T extends ClassStarXListViewAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field takes two steps: a required lookup, then a typed cast. A row layout that
        // lacks an id, or has changed its view type (say item_class_star_flower_count no longer
        // being an EditText), fails here at bind time rather than later when the field is used.
        view = finder.findRequiredView(source, R.id.item_class_star_pic_iv, "field 'itemClassStarPicIv'");
        target.itemClassStarPicIv = finder.castView(view, R.id.item_class_star_pic_iv, "field 'itemClassStarPicIv'");
        view = finder.findRequiredView(source, R.id.item_class_star_name_tv, "field 'itemClassStarNameTv'");
        target.itemClassStarNameTv = finder.castView(view, R.id.item_class_star_name_tv, "field 'itemClassStarNameTv'");
        view = finder.findRequiredView(source, R.id.item_class_star_class_tv, "field 'itemClassStarClassTv'");
        target.itemClassStarClassTv = finder.castView(view, R.id.item_class_star_class_tv, "field 'itemClassStarClassTv'");
        view = finder.findRequiredView(source, R.id.item_class_star_grade_tv, "field 'itemClassStarGradeTv'");
        target.itemClassStarGradeTv = finder.castView(view, R.id.item_class_star_grade_tv, "field 'itemClassStarGradeTv'");
        view = finder.findRequiredView(source, R.id.item_class_star_send_flower, "field 'itemClassStarSendFlower'");
        target.itemClassStarSendFlower = finder.castView(view, R.id.item_class_star_send_flower, "field 'itemClassStarSendFlower'");
        view = finder.findRequiredView(source, R.id.item_class_star_flower_tv, "field 'itemClassStarFlowerTv'");
        target.itemClassStarFlowerTv = finder.castView(view, R.id.item_class_star_flower_tv, "field 'itemClassStarFlowerTv'");
        view = finder.findRequiredView(source, R.id.item_class_star_flower_add, "field 'itemClassStarFlowerAdd'");
        target.itemClassStarFlowerAdd = finder.castView(view, R.id.item_class_star_flower_add, "field 'itemClassStarFlowerAdd'");
        view = finder.findRequiredView(source, R.id.item_class_star_flower_count, "field 'itemClassStarFlowerCount'");
        target.itemClassStarFlowerCount = finder.castView(view, R.id.item_class_star_flower_count, "field 'itemClassStarFlowerCount'");
        view = finder.findRequiredView(source, R.id.item_class_star_flower_minus, "field 'itemClassStarFlowerMinus'");
        target.itemClassStarFlowerMinus = finder.castView(view, R.id.item_class_star_flower_minus, "field 'itemClassStarFlowerMinus'");
        view = finder.findRequiredView(source, R.id.item_class_star_flower, "field 'itemClassStarFlower'");
        target.itemClassStarFlower = finder.castView(view, R.id.item_class_star_flower, "field 'itemClassStarFlower'");
        view = finder.findRequiredView(source, R.id.item_class_star_send, "field 'itemClassStarSend'");
        target.itemClassStarSend = finder.castView(view, R.id.item_class_star_send, "field 'itemClassStarSend'");
    }

    @Override
    public void reset(T target) {
        // Clears every field that inject sets. countWatcher is not injected, so it is left as it
        // is.
        target.itemClassStarPicIv = null;
        target.itemClassStarNameTv = null;
        target.itemClassStarClassTv = null;
        target.itemClassStarGradeTv = null;
        target.itemClassStarSendFlower = null;
        target.itemClassStarFlowerTv = null;
        target.itemClassStarFlowerAdd = null;
        target.itemClassStarFlowerCount = null;
        target.itemClassStarFlowerMinus = null;
        target.itemClassStarFlower = null;
        target.itemClassStarSend = null;
    }
}
