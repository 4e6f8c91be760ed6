/*
 * Binds the four views IntegralActivity uses to its fields and routes the back button's clicks to
 * its onClick method; reset clears the same fields again.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class IntegralActivity$$ViewInjector<T extends IntegralActivity> implements ButterKnife.Injector<T> {
        @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
            View view;
            // findRequiredView fails with this description, naming the field and method, when the
            // id is missing, so the layout must contain every id looked up here.
            view = finder.findRequiredView(source, R.id.class_star_back, "field 'integralBack' and method 'onClick'");
            target.integralBack = finder.castView(view, R.id.class_star_back, "field 'integralBack'");
            // The debouncing listener ignores further clicks until a re-enable posted to the main
            // thread has run, then forwards each accepted click to target.onClick.
            view.setOnClickListener(new DebouncingOnClickListener() {
              @Override public void doClick(View view) {
                target.onClick(view);
              }
            });
            view = finder.findRequiredView(source, R.id.class_star_title, "field 'integralTitle'");
            target.integralTitle = finder.castView(view, R.id.class_star_title, "field 'integralTitle'");
            view = finder.findRequiredView(source, R.id.activity_integral_tv, "field 'activityIntegralTv'");
            target.activityIntegralTv = finder.castView(view, R.id.activity_integral_tv, "field 'activityIntegralTv'");
            view = finder.findRequiredView(source, R.id.class_star_add, "field 'classStarAdd'");
            target.classStarAdd = finder.castView(view, R.id.class_star_add, "field 'classStarAdd'");
        }

        /**
         * Nulls every field that inject set, so the activity no longer holds these view
         * references.
         */
        @Override public void reset(T target) {
            target.integralBack = null;
            target.integralTitle = null;
            target.activityIntegralTv = null;
            target.classStarAdd = null;
        }
    }
