/*
 * Binds the fragment's recyclerview field to the view with id recyclerview when injected, and sets
 * it back to null in reset.
 */
package com.edu.xlb.xlbappv3.frags;

import android.view.View;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;

// Generated code from Butter Knife. Do not modify!
public class SchoolChildFrag$$ViewInjector<T extends com.edu.xlb.xlbappv3.frags.SchoolChildFrag> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Butter Knife's findRequiredView throws if the layout lacks this id, and names the field
        // in its message.
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
        target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    }

    @Override public void reset(T target) {
        target.recyclerview = null;
    }
}
