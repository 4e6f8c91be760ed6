/*
 * Binds the fragment's select-all row, class list and no-data label by resource id onto its
 * fields, and clears them again. Each lookup goes through findRequiredView, which fails with the
 * quoted field name if the id is not in the view tree. reset nulls the same three fields, so the
 * fragment no longer refers to destroyed views.
 */
package com.edu.xlb.xlbappv3.frags;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class PrinBroadPopFragment$$ViewInjector<T extends PrinBroadPopFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_select_all, "field 'btSelectAll'");
        target.btSelectAll = finder.castView(view, R.id.ll_select_all, "field 'btSelectAll'");
        view = finder.findRequiredView(source, R.id.lv_prin_brod_class, "field 'listview'");
        target.listview = finder.castView(view, R.id.lv_prin_brod_class, "field 'listview'");
        view = finder.findRequiredView(source, R.id.no_data, "field 'tv_noData'");
        target.tv_noData = finder.castView(view, R.id.no_data, "field 'tv_noData'");
    }

    @Override public void reset(T target) {
        target.btSelectAll = null;
        target.listview = null;
        target.tv_noData = null;
    }
}
