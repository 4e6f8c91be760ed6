/*
 * Binds the views of the AddClassStarActivity layout to its five fields and routes clicks on the
 * back button and the add button to the activity's onClick. inject requires every id to be present
 * in source, casts each view into its field and adds a debouncing listener to the two clickable
 * views. reset clears the five fields to null.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class AddClassStarActivity$$ViewInjector<T extends AddClassStarActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.class_star_back, "field 'classStarBack' and method 'onClick'");
        target.classStarBack = finder.castView(view, R.id.class_star_back, "field 'classStarBack'");
        // The debouncing listener ignores a repeat click that arrives before the previous one has
        // been handled, so one tap on back finishes the screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The title view and the two edit texts are bound without listeners; their descriptions
        // name no method.
        view = finder.findRequiredView(source, R.id.class_star_title, "field 'classStarTitle'");
        target.classStarTitle = finder.castView(view, R.id.class_star_title, "field 'classStarTitle'");
        view = finder.findRequiredView(source, R.id.add_class_star_title_et, "field 'addClassStarTitleEt'");
        target.addClassStarTitleEt = finder.castView(view, R.id.add_class_star_title_et, "field 'addClassStarTitleEt'");
        view = finder.findRequiredView(source, R.id.add_class_star_abstract_et, "field 'addClassStarAbstractEt'");
        target.addClassStarAbstractEt = finder.castView(view, R.id.add_class_star_abstract_et, "field 'addClassStarAbstractEt'");
        view = finder.findRequiredView(source, R.id.add_class_star_add_btn, "field 'addClassStarAddBtn' and method 'onClick'");
        target.addClassStarAddBtn = finder.castView(view, R.id.add_class_star_add_btn, "field 'addClassStarAddBtn'");
        // A repeat tap on add is debounced here, so a quick double tap triggers at most one save.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Nulls exactly the fields that inject assigned.
        target.classStarBack = null;
        target.classStarTitle = null;
        target.addClassStarTitleEt = null;
        target.addClassStarAbstractEt = null;
        target.addClassStarAddBtn = null;
    }
}
