/*
 * Binds the views of the leave-list screen to the fields of a TeachLeaveActivity and wires its
 * clicks. `inject` looks up each view by resource id in `source`, casts it to the field's type and
 * stores it on `target`. The back button and the class selector both forward clicks to
 * `target.onClick`. `reset` clears every bound field.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class TeachLeaveActivity$$ViewInjector<T extends TeachLeaveActivity> implements ButterKnife.Injector<T>{


    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        // `findRequiredView` fails if the id is absent from the layout; the quoted text names the
        // field and method so that failure points at the binding.
        View view1 = finder.findRequiredView(source, R.id.back_iv,"field 'tv_back' and method 'onClick'");
        target.tv_back = finder.castView(view1,R.id.back_iv,"field 'tv_back'");
        // `DebouncingOnClickListener` drops repeated clicks that arrive in quick succession, so
        // one tap opens or finishes only once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2 = finder.findRequiredView(source, R.id.lvLeaStuMan,"field 'xListView'");
        target.xListView = finder.castView(view2, R.id.lvLeaStuMan, "field 'xListView'");
        View view3 = finder.findRequiredView(source, R.id.tv_class_name, "field 'tv_class_name'");
        target.tv_class_name = finder.castView(view3, R.id.tv_class_name, "field 'tv_class_name'");
        View view4 = finder.findRequiredView(source, R.id.iv_xiala, "field 'iv_xiala'");
        target.iv_xiala = finder.castView(view4, R.id.iv_xiala, "field 'iv_xiala'");
        View view5 = finder.findRequiredView(source, R.id.tv_null,"field 'tv_null'");
        target.tv_null = finder.castView(view5, R.id.tv_null, "field 'tv_null'");
        View view6 = finder.findRequiredView(source, R.id.RelaLayout,"field 'RelaLayout'");
        target.RelaLayout = finder.castView(view6, R.id.RelaLayout, "field 'RelaLayout'");
        // This id feeds both the `rela_class_select` field and the shared `onClick`, so a missing
        // selector view stops the whole injection.
        View view7 = finder.findRequiredView(source,R.id.rela_class_select,"field 'rela_class_select' and method 'onClick'");
        target.rela_class_select = finder.castView(view7,R.id.rela_class_select,"field 'rela_class_select'");
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view8 = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");

        target.titleTv = finder.castView(view8, R.id.title_tv, "field 'titleTv'");

    }

    @Override
    public void reset(T target) {

        // Clearing each field lets the activity's views be released after unbinding; any new bound
        // field needs a matching line here.
        target.tv_back = null;
        target.xListView=null;
        target.tv_class_name=null;
        target.iv_xiala=null;
        target.tv_null=null;
        target.RelaLayout=null;
        target.rela_class_select=null;
        target.titleTv=null;
    }
}
