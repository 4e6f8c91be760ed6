/*
 * Binds the seating chart screen's views to its activity's fields and sends taps on two of them to
 * the activity's onClick. inject looks up each view by resource id through the finder, casts it to
 * the field's type and stores it. The pop view and the back button also get a
 * DebouncingOnClickListener. reset clears the same nine fields that inject assigns.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edu.xlb.xlbappv3.R;

public class  SeatingChartActivity$$ViewInjector<T extends SeatingChartActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field and method bound here; ButterKnife puts it in the
        // error it raises when the required view is missing from the layout.
        view = finder.findRequiredView(source, R.id.pop, "field 'mPop' and method 'onClick'");
        target.mPop = finder.castView(view, R.id.pop, "field 'mPop'");
        // Debouncing ignores a second click that arrives before the first has been handled, so a
        // quick double tap calls onClick once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.pop_name, "field 'mPopName'");
        target.mPopName = finder.castView(view, R.id.pop_name, "field 'mPopName'");
        view = finder.findRequiredView(source, R.id.pop_icon, "field 'mPopIcon'");
        target.mPopIcon = finder.castView(view, R.id.pop_icon, "field 'mPopIcon'");
        // The back button shares onClick with the pop view; the activity tells the two apart by
        // view id.
        view = finder.findRequiredView(source, R.id.class_star_back, "field 'seatingChartrBack' and method 'onClick'");
        target.seatingChartrBack = finder.castView(view, R.id.class_star_back, "field 'seatingChartrBack'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.class_star_title, "field 'seatingChartTitle'");
        target.seatingChartTitle = finder.castView(view, R.id.class_star_title, "field 'seatingChartTitle'");
        view = finder.findRequiredView(source, R.id.seating_chart_none, "field 'seatingChartNone'");
        target.seatingChartNone = finder.castView(view, R.id.seating_chart_none, "field 'seatingChartNone'");
        view = finder.findRequiredView(source, R.id.seating_chart_recycler, "field 'seatingChartRecycler'");
        target.seatingChartRecycler = finder.castView(view, R.id.seating_chart_recycler, "field 'seatingChartRecycler'");
        view = finder.findRequiredView(source, R.id.seating_chart_platform, "field 'seatingChartPlatform'");
        target.seatingChartPlatform = finder.castView(view, R.id.seating_chart_platform, "field 'seatingChartPlatform'");
        // The field name differs from the layout id here: tv_num is bound to seating_chart_num.
        view = finder.findRequiredView(source, R.id.seating_chart_num, "field 'tv_num'");
        target.tv_num = finder.castView(view, R.id.seating_chart_num, "field 'tv_num'");
    }
    @Override
    public void reset(T target) {
        target.mPop = null;
        target.mPopName = null;
        target.mPopIcon = null;
        target.seatingChartrBack = null;
        target.seatingChartTitle = null;
        target.seatingChartNone = null;
        target.seatingChartRecycler = null;
        target.seatingChartPlatform = null;
        target.tv_num = null;
    }
}
