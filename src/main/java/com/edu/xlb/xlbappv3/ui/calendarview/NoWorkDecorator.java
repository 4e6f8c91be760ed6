/*
 * A calendar decorator that greys out weekend days: shouldDecorate reads each day's day-of-week
 * and matches only Saturday and Sunday, and decorate recolors their text.
 */
package com.edu.xlb.xlbappv3.ui.calendarview;

import android.app.Activity;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

/**
 * 周六、周日（不上班的日子）显示为灰色
 */
public class NoWorkDecorator implements DayViewDecorator {

    public NoWorkDecorator(Activity context) {
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // DAY_OF_WEEK values are fixed constants, so the match does not depend on the locale's
        // first day of the week.
        int weekDay = day.getCalendar().get(Calendar.DAY_OF_WEEK);
        return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#999999")));
    }
}
