/*
 * A calendar decorator that colors today's date unless today is also the selected day; setDate
 * records the selection so that only the selected style shows on it. Today is fixed when the
 * decorator is created.
 */
package com.edu.xlb.xlbappv3.ui.calendarview;

import android.app.Activity;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * 今天的日期用主题色标出；选中的正是今天时不再标色（由选中样式显示）
 */
public class TodayDecorator implements DayViewDecorator {

    private final CalendarDay today = CalendarDay.today();
    private CalendarDay selected;

    public TodayDecorator(Activity context) {
        // Starting with today selected means today is not colored until another day is chosen.
        selected = today;
    }

    public void setDate(CalendarDay date) {
        this.selected = date;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // A null selection leaves today colored.
        return day.equals(today) && !day.equals(selected);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#4CC77B")));
    }
}
