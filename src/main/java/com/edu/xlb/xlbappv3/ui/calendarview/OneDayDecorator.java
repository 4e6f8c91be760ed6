/*
 * A calendar decorator that bolds and enlarges one chosen day: it starts on today, setDate moves
 * it, and shouldDecorate matches only that day.
 */
package com.edu.xlb.xlbappv3.ui.calendarview;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * 选中的那一天加粗放大
 */
public class OneDayDecorator implements DayViewDecorator {

    private CalendarDay date;

    public OneDayDecorator(Activity context) {
        date = CalendarDay.today();
    }

    public void setDate(CalendarDay date) {
        this.date = date;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // A null date decorates no day.
        return date != null && day.equals(date);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        // The day's text is drawn at 1.2 times its normal size.
        view.addSpan(new RelativeSizeSpan(1.2f));
    }
}
