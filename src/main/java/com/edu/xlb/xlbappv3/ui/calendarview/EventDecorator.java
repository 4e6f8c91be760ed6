/*
 * A calendar decorator that puts a dot under every day in a set: shouldDecorate checks membership
 * and decorate adds the dot span. The constructor copies the given dates into its own set, and
 * setDates replaces that set's contents in place.
 */
package com.edu.xlb.xlbappv3.ui.calendarview;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

/**
 * 有事件的日期下方画一个圆点
 */
public class EventDecorator implements DayViewDecorator {

    private final int color;
    private final HashSet<CalendarDay> dates;

    public EventDecorator(int color, Collection<CalendarDay> dates) {
        this.color = color;
        this.dates = new HashSet<>(dates);
    }

    public void setDates(Collection<CalendarDay> dates) {
        this.dates.clear();
        this.dates.addAll(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // The dot has radius 5 and the color given at construction.
        view.addSpan(new DotSpan(5, color));
    }
}
