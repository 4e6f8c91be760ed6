/*
 * Button that ignores a press starting within 500 ms of the last accepted press. It tints its text
 * red while held and turns it white on release.
 */
package com.edu.xlb.xlbappv3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class NoContinuityButton extends Button {
    /**
     * Time of the last accepted press. It starts at 0, so the first press is accepted.
     */
    private long downTiem;
    private final long intervalTime = 500;

    public NoContinuityButton(Context context) {
        super(context);
    }

    public NoContinuityButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoContinuityButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Ignore presses that come within intervalTime of the previous one
            if (System.currentTimeMillis() - downTiem < intervalTime) {
                // Returning true consumes the event without calling super, so no click follows.
                // For example, a press 300 ms after the previous one is dropped.
                return true;
            } else {
                downTiem = System.currentTimeMillis();
                setTextColor(0xFFFF4C4C);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            setTextColor(android.graphics.Color.WHITE);

        }
        return super.onTouchEvent(event);
    }
}
