/*
 * Binds the ten view fields of AdjustWindowsAct to views found in a layout source, and routes
 * clicks on seven of them to the activity's onViewClicked. inject looks up each id, stores the
 * cast view in its field and, for the clickable ones, attaches a debouncing listener. reset sets
 * the same ten fields back to null, so a new binding belongs in both methods.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class AdjustWindowsAct$$ViewInjector<T extends AdjustWindowsAct> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup: the cast value goes into the target field, and the
        // raw view receives the listener.
        View view;
        // findRequiredView fails, quoting this description in its message, when the id is absent
        // from source, so every id here must exist in the layout the activity inflates.
        view = finder.findRequiredView(source, R.id.adjust_dialog_title, "field 'adjustDialogTitle'");
        target.adjustDialogTitle = finder.castView(view, R.id.adjust_dialog_title, "field 'adjustDialogTitle'");
        view = finder.findRequiredView(source, R.id.adjust_dialog_start_date, "field 'startDate' and method 'onViewClicked'");
        target.startDate = finder.castView(view, R.id.adjust_dialog_start_date, "field 'startDate'");
        // The debouncing listener ignores repeat clicks in quick succession before calling
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every clickable view calls the same onViewClicked, which tells them apart by
                // view id, so each id bound here must match a case there to have any effect.
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.adjust_dialog_start_course, "field 'startCourse' and method 'onViewClicked'");
        target.startCourse = finder.castView(view, R.id.adjust_dialog_start_course, "field 'startCourse'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.adjust_dialog_end_date, "field 'endDate' and method 'onViewClicked'");
        target.endDate = finder.castView(view, R.id.adjust_dialog_end_date, "field 'endDate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.adjust_dialog_end_course, "field 'endCourse' and method 'onViewClicked'");
        target.endCourse = finder.castView(view, R.id.adjust_dialog_end_course, "field 'endCourse'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.adjust_dialog_cancel, "field 'adjustDialogCancel' and method 'onViewClicked'");
        target.adjustDialogCancel = finder.castView(view, R.id.adjust_dialog_cancel, "field 'adjustDialogCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.adjust_dialog_submit, "field 'adjustDialogSubmit' and method 'onViewClicked'");
        target.adjustDialogSubmit = finder.castView(view, R.id.adjust_dialog_submit, "field 'adjustDialogSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.adjust_dialog_ll, "field 'adjustDialogLl' and method 'onViewClicked'");
        target.adjustDialogLl = finder.castView(view, R.id.adjust_dialog_ll, "field 'adjustDialogLl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The close button, the outer dialog container and the title are bound without a click
        // listener, so taps on them never reach onViewClicked.
        view = finder.findRequiredView(source, R.id.adjust_dialog_close, "field 'adjustDialogClose'");
        target.adjustDialogClose = finder.castView(view, R.id.adjust_dialog_close, "field 'adjustDialogClose'");
        view = finder.findRequiredView(source, R.id.adjust_dialog, "field 'adjustDialog'");
        target.adjustDialog = finder.castView(view, R.id.adjust_dialog, "field 'adjustDialog'");
    }

    @Override
    public void reset(T target) {
        // Nulls every field that inject set; code that reads these fields after reset gets null.
        target.adjustDialogTitle = null;
        target.startDate = null;
        target.startCourse = null;
        target.endDate = null;
        target.endCourse = null;
        target.adjustDialogCancel = null;
        target.adjustDialogSubmit = null;
        target.adjustDialogLl = null;
        target.adjustDialogClose = null;
        target.adjustDialog = null;
    }
}
