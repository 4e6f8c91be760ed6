/*
 * Wires VisitorBlacklistActivity to its layout: it looks up four views by id in source, casts them
 * into the activity's fields, and attaches a click handler on the back icon that calls
 * onViewClicked. findRequiredView fails if an id is absent, and the quoted string names the field
 * or method in that error. reset later clears the four fields.
 */
package com.edu.xlb.xlbappv3.module.visitor.blacklist;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class VisitorBlacklistActivity$$ViewInjector<T extends com.edu.xlb.xlbappv3.module.visitor.blacklist.VisitorBlacklistActivity>  implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_tv, "field \'tv_title\'");
        //noinspection unchecked
        target.tv_title = finder.castView(view, R.id.title_tv, "field \'tv_title\'");
        view = finder.findRequiredView(source, R.id.swipe_recycle_nodata_tv, "field \'tv_nodata\'");
        //noinspection unchecked
        target.tv_nodata = finder.castView(view, R.id.swipe_recycle_nodata_tv, "field \'tv_nodata\'");
        view = finder.findRequiredView(source, R.id.swipe_recycle_list_rlv, "field \'rlv_blacklist\'");
        //noinspection unchecked
        target.rlv_blacklist = finder.castView(view, R.id.swipe_recycle_list_rlv, "field \'rlv_blacklist\'");
        view = finder.findRequiredView(source, R.id.swipe_recycle_content, "field \'sw_rlv_content\'");
        //noinspection unchecked
        target.sw_rlv_content = finder.castView(view, R.id.swipe_recycle_content, "field \'sw_rlv_content\'");
        // DebouncingOnClickListener ignores clicks arriving right after one it has just handled,
        // so a quick double tap calls onViewClicked once.
        view = finder.findRequiredView(source, R.id.back_iv, "method \'onViewClicked\'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onViewClicked();
                    }
                }
        );
    }

    /**
     * Only the field references are cleared; the click listener stays attached to the back view.
     */
    @Override
    public void reset(T target) {
        target.tv_title = null;
        target.tv_nodata = null;
        target.rlv_blacklist = null;
        target.sw_rlv_content = null;
    }
}
