/*
 * Counts quick taps on a view and reports them to a Handler. The first ACTION_DOWN posts one
 * shared runnable to run 300 ms later, and each ACTION_UP in that window raises its touchCount.
 * When it runs, one tap sends message 1, two or more send message 2, and no completed tap marks a
 * long press. The count is then reset for the next burst.
 */
package com.edu.xlb.xlbappv3.util;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * 访问一个控件多少次时间
 */
public class TouchTimesUtil {

    private Handler mTouchEventHandler;

    private TouchEventCountThread mInTouchEventCount = new TouchEventCountThread();

    public TouchTimesUtil(Handler handler) {
        this.mTouchEventHandler = handler;
    }

    public void setOnTouchTimesTarget(View view) {
        view.setOnTouchListener(videoTab);
    }

    private View.OnTouchListener videoTab = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Only the first press in a burst schedules the runnable; later presses in the
                    // same window just add their release to the count.
                    if (0 == mInTouchEventCount.touchCount) {
                        //0.3秒内无操作
                        v.postDelayed(mInTouchEventCount, 300);
                    } else if (4 < mInTouchEventCount.touchCount) {
                        mInTouchEventCount.touchCount = 0;
                        //0.3秒内无操作
                        v.postDelayed(mInTouchEventCount, 300);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    mInTouchEventCount.touchCount++;
                    // After a long press, the release that ends it is not counted as a tap.
                    if (mInTouchEventCount.isLongClick) {
                        mInTouchEventCount.touchCount = 0;
                        mInTouchEventCount.isLongClick = false;
                    }
                    break;
                default:
                    break;
            }
            // Every event is consumed, so the view's own click handling does not run.
            return true;
        }
    };

    private class TouchEventCountThread implements Runnable {
        int touchCount = 0;
        boolean isLongClick = false;

        @Override
        public void run() {
            if (mTouchEventHandler != null) {
                // No completed tap within 300 ms means the finger is still down, which is recorded
                // as a long press.
                if (0 == touchCount) {
                    isLongClick = true;
                } else if (1 == touchCount) {
                    mTouchEventHandler.sendEmptyMessage(1);
                } else {
                    mTouchEventHandler.sendEmptyMessage(2);
                }
                touchCount = 0;
            }
        }

    }
}
