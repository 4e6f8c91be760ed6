/*
 * Draws one month as a Sunday-first grid, lets a tap pick a day and marks days taken from three
 * caller-given lists. The selected year, month and day are the shared state; setSelectYearMonth
 * changes them, clamps the day, refreshes the two optional labels and asks for a redraw. onDraw
 * and onCellClick both place cells from firstDayOffset, so drawing and tapping agree.
 */
package com.edu.xlb.xlbappv3.util.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月历：6 行 7 列（周日开始）画出一个月的日期，点击选中某天，
 * 有考勤的日子画绿色圆、请假橙色圆、迟到红色圆点；选中的日子画蓝色圆，今天用红字。
 * 月份 mSelMonth 从 0 开始。
 */
public class MonthDateView extends View {

    /**
     * Six rows always suffice: the offset is at most 6 and a month has at most 31 days, so the
     * last index is 36, in row 5.
     */
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSelYear, mSelMonth, mSelDay;
    /**
     * Today's date as read in the constructor; it is not refreshed later.
     */
    private final int mCurYear, mCurMonth, mCurDay;
    private List<Integer> mThingDays = new ArrayList<>();
    private List<Integer> mLeaveDays = new ArrayList<>();
    private List<Integer> mLateDays = new ArrayList<>();
    private TextView mTvDate, mTvWeek;
    private DateClick mDateClick;
    private float mDownX, mDownY;

    public MonthDateView(Context context) {
        this(context, null);
    }

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar calendar = Calendar.getInstance();
        mCurYear = calendar.get(Calendar.YEAR);
        mCurMonth = calendar.get(Calendar.MONTH);
        mCurDay = calendar.get(Calendar.DATE);
        // Starts on today; the labels are still null here, so only the fields change.
        setSelectYearMonth(mCurYear, mCurMonth, mCurDay);
    }

    public int getmSelYear() {
        return mSelYear;
    }

    public int getmSelMonth() {
        return mSelMonth;
    }

    public int getmSelDay() {
        return mSelDay;
    }

    public void setDateClick(DateClick dateClick) {
        mDateClick = dateClick;
    }

    /** tvDate 显示“yyyy年M月”，tvWeek 显示选中日期在本月的第几周 */
    public void setTextView(TextView tvDate, TextView tvWeek) {
        mTvDate = tvDate;
        mTvWeek = tvWeek;
        updateTextViews();
    }

    public void setDaysHasThingList(List<Integer> days) {
        // The list is kept by reference, and a null becomes an empty list so onDraw can call
        // contains.
        mThingDays = days == null ? new ArrayList<Integer>() : days;
        invalidate();
    }

    public void setDaysHasLeaveList(List<Integer> days) {
        mLeaveDays = days == null ? new ArrayList<Integer>() : days;
        invalidate();
    }

    public void setDaysHasLateList(List<Integer> days) {
        mLateDays = days == null ? new ArrayList<Integer>() : days;
        invalidate();
    }

    /** 上一个月 */
    public void onLeftClick() {
        if (mSelMonth == 0) {
            // The day is kept and clamped, e.g. 31 March goes to February's last day, and
            // onRightClick then gives 28 or 29 March, not 31.
            setSelectYearMonth(mSelYear - 1, 11, mSelDay);
        } else {
            setSelectYearMonth(mSelYear, mSelMonth - 1, mSelDay);
        }
    }

    /** 下一个月 */
    public void onRightClick() {
        if (mSelMonth == 11) {
            setSelectYearMonth(mSelYear + 1, 0, mSelDay);
        } else {
            setSelectYearMonth(mSelYear, mSelMonth + 1, mSelDay);
        }
    }

    /** 回到今天 */
    public void setTodayToView() {
        setSelectYearMonth(mCurYear, mCurMonth, mCurDay);
    }

    private void setSelectYearMonth(int year, int month, int day) {
        mSelYear = year;
        mSelMonth = month;
        // 日期超过该月天数时取最后一天
        mSelDay = Math.min(day, daysInMonth(year, month));
        updateTextViews();
        invalidate();
    }

    private static int daysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 该月 1 号前空出的格数（周日为 0） */
    private int firstDayOffset() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mSelYear, mSelMonth, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the offset is 0 to 6.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private void updateTextViews() {
        if (mTvDate != null) {
            mTvDate.setText(mSelYear + "年" + (mSelMonth + 1) + "月");
        }
        if (mTvWeek != null) {
            // Row of the selected day, e.g. a month starting Wednesday (offset 3) puts day 10 at
            // (3 + 9) / 7 + 1 = 2.
            mTvWeek.setText("第" + ((firstDayOffset() + mSelDay - 1) / COLUMNS + 1) + "周");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer steps, e.g. width 700 gives 700 × 6 / 7 = 600, then 600 × 3 / 4 = 450;
        // resolveSize still honours the parent's limit.
        int height = resolveSize(width * ROWS / COLUMNS * 3 / 4, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / (float) COLUMNS;
        float cellH = getHeight() / (float) ROWS;
        float radius = Math.min(cellW, cellH) * 0.4f;
        int offset = firstDayOffset();
        int days = daysInMonth(mSelYear, mSelMonth);
        // Today's red text appears only while today's month is shown.
        boolean thisMonth = mSelYear == mCurYear && mSelMonth == mCurMonth;
        mPaint.setTextSize(cellH * 0.35f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int day = 1; day <= days; day++) {
            int index = offset + day - 1;
            float cx = (index % COLUMNS + 0.5f) * cellW;
            float cy = (index / COLUMNS + 0.5f) * cellH;
            int textColor = Color.parseColor("#333333");
            // At most one filled circle per day, by priority: selected, then event, then leave;
            // today's red text shows only when none of these applies.
            if (day == mSelDay) {
                mPaint.setColor(Color.parseColor("#2196F3"));
                canvas.drawCircle(cx, cy, radius, mPaint);
                textColor = Color.WHITE;
            } else if (mThingDays.contains(day)) {
                mPaint.setColor(Color.parseColor("#4CC77B"));
                canvas.drawCircle(cx, cy, radius, mPaint);
                textColor = Color.WHITE;
            } else if (mLeaveDays.contains(day)) {
                mPaint.setColor(Color.parseColor("#FF9800"));
                canvas.drawCircle(cx, cy, radius, mPaint);
                textColor = Color.WHITE;
            } else if (thisMonth && day == mCurDay) {
                textColor = Color.RED;
            }
            if (mLateDays.contains(day)) {
                mPaint.setColor(Color.RED);
                canvas.drawCircle(cx, cy + radius * 0.75f, radius / 6f, mPaint);
            }
            mPaint.setColor(textColor);
            // drawText takes a baseline, so shifting by half of ascent plus descent centres the
            // digits on cy.
            canvas.drawText(String.valueOf(day), cx, cy - (mPaint.ascent() + mPaint.descent()) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // A move of 10 pixels or more on either axis counts as a drag and selects nothing.
                if (Math.abs(event.getX() - mDownX) < 10 && Math.abs(event.getY() - mDownY) < 10) {
                    performClick();
                    onCellClick(event.getX(), event.getY());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void onCellClick(float x, float y) {
        int column = (int) (x / (getWidth() / (float) COLUMNS));
        int row = (int) (y / (getHeight() / (float) ROWS));
        // Reverses the draw index, e.g. offset 3, row 1 and column 2 give 7 + 2 - 3 + 1 = day 7.
        int day = row * COLUMNS + column - firstDayOffset() + 1;
        // Taps on blank cells before the 1st or after the last day are ignored.
        if (day < 1 || day > daysInMonth(mSelYear, mSelMonth)) {
            return;
        }
        setSelectYearMonth(mSelYear, mSelMonth, day);
        // The callback runs after the selection is stored, so the getters already return the
        // tapped day.
        if (mDateClick != null) {
            mDateClick.onClickOnDate();
        }
    }

    /**
     * Called only when a tap selects a day; the arrow methods and setTodayToView do not call it.
     */
    public interface DateClick {
        void onClickOnDate();
    }
}
