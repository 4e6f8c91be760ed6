/*
 * Looks up each view that TeachRemindAct marks with @InjectView by its resource id in the given
 * source and casts it into the matching field. findRequiredView fails when an id is absent from
 * the inflated layout, and the quoted field text names the field in that failure, so the layout
 * must hold all six ids before inject runs.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class TeachRemindAct$$ViewInjector<T extends com.edu.xlb.xlbappv3.acitivity.TeachRemindAct> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_iv, "field 'back'");
        target.back = finder.castView(view, R.id.back_iv, "field 'back'");
        view = finder.findRequiredView(source, R.id.title_tv, "field 'title'");
        target.title = finder.castView(view, R.id.title_tv, "field 'title'");
        view = finder.findRequiredView(source, R.id.rightTv, "field 'set'");
        target.set = finder.castView(view, R.id.rightTv, "field 'set'");
        view = finder.findRequiredView(source, R.id.none, "field 'none'");
        target.none = finder.castView(view, R.id.none, "field 'none'");
        view = finder.findRequiredView(source, R.id.teach_alter_recy, "field 'teachAlterRecy'");
        target.teachAlterRecy = finder.castView(view, R.id.teach_alter_recy, "field 'teachAlterRecy'");
        view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
        target.swipeLayout = finder.castView(view, R.id.swipeLayout, "field 'swipeLayout'");
    }

    /**
     * Nulls every bound field so that the activity no longer holds its views once it has been
     * unbound.
     */
    @Override public void reset(T target) {
        target.back = null;
        target.title = null;
        target.set = null;
        target.none = null;
        target.teachAlterRecy = null;
        target.swipeLayout = null;
    }
}
