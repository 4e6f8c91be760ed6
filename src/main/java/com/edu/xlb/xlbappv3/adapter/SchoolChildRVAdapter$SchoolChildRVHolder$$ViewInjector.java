/*
 * Binds the three views of a SchoolChildRVHolder by resource ID: inject looks up school_iv,
 * school_tv and red_point in the source and casts each into its matching field, and reset clears
 * those fields. findRequiredView throws an exception naming the field when a view is absent, so
 * the item layout must contain all three IDs.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

public class SchoolChildRVAdapter$SchoolChildRVHolder$$ViewInjector<T extends SchoolChildRVAdapter.SchoolChildRVHolder>  implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.school_iv, "field 'school_iv'");
        target.school_iv = finder.castView(view, R.id.school_iv, "field 'school_iv'");
        view = finder.findRequiredView(source, R.id.school_tv, "field 'school_tv'");
        target.school_tv = finder.castView(view, R.id.school_tv, "field 'school_tv'");
        view = finder.findRequiredView(source, R.id.red_point, "field 'redPoint'");
        target.redPoint = finder.castView(view, R.id.red_point, "field 'redPoint'");
    }

    @Override
    public void reset(T target) {
        target.school_iv = null;
        target.school_tv = null;
        target.redPoint = null;
    }
}
