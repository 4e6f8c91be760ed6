/*
 * Binds LibraryWebsiteAct's views to its fields and wires its clicks. inject finds each id in
 * source through finder, casts the view and assigns it on target. The back button and the pop area
 * get a debouncing listener that forwards to target.onViewClicked, which tells them apart by id.
 * reset nulls the seven fields that inject set.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.ui.X5WebView;

public class LibraryWebsiteAct$$ViewInjector<T extends LibraryWebsiteAct> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If the layout lacks this id, the lookup fails, and the string names the field and method
        // that needed it.
        view = finder.findRequiredView(source, R.id.back_iv, "field 'back' and method 'onViewClicked'");
        target.back = finder.castView(view, R.id.back_iv, "field 'back'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.title_tv, "field 'title'");
        target.title = finder.castView(view, R.id.title_tv, "field 'title'");
        view = finder.findRequiredView(source, R.id.ow_web, "field 'web'");
        target.web = finder.castView(view, R.id.ow_web, "field 'web'");
        view = finder.findRequiredView(source, R.id.ow_pb, "field 'pb'");
        target.pb = finder.castView(view, R.id.ow_pb, "field 'pb'");
        // The pop area shares onViewClicked with the back button, and the handler switches on the
        // view id.
        view = finder.findRequiredView(source, R.id.pop, "field 'mPop' and method 'onViewClicked'");
        target.mPop = finder.castView(view, R.id.pop, "field 'mPop'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.pop_name, "field 'mPopName'");
        target.mPopName = finder.castView(view, R.id.pop_name, "field 'mPopName'");
        view = finder.findRequiredView(source, R.id.pop_icon, "field 'mPopIcon'");
        target.mPopIcon = finder.castView(view, R.id.pop_icon, "field 'mPopIcon'");
    }

    /**
     * Clears every bound view reference; the click listeners stay set on the views.
     */
    public void reset(T target) {
        target.back = null;
        target.title = null;
        target.web = null;
        target.pb = null;
        target.mPop = null;
        target.mPopName = null;
        target.mPopIcon = null;
    }
}
