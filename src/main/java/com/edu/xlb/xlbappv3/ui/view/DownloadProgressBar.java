/*
 * A circular download indicator with three states: idle, progress and error.
 * playManualProgressAnimation enters progress at 0, setProgress clamps to 0 to 100 and also enters
 * progress, and setErrorResultState switches to error while keeping the last progress value.
 * onDraw derives the ring, arc and text from the state each time, so every setter just stores its
 * value and invalidates.
 */
package com.edu.xlb.xlbappv3.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形下载进度：开始下载后画出进度弧和百分比，失败时显示红色“失败”
 */
public class DownloadProgressBar extends View {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PROGRESS = 1;
    private static final int STATE_ERROR = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * Idle draws the same as progress at 0: an empty ring and "0%".
     */
    private int mState = STATE_IDLE;
    private int mProgress;

    public DownloadProgressBar(Context context) {
        this(context, null);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 开始下载：进度从 0 开始，由 setProgress 推进 */
    public void playManualProgressAnimation() {
        mState = STATE_PROGRESS;
        mProgress = 0;
        invalidate();
    }

    public void setProgress(int progress) {
        mState = STATE_PROGRESS;
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setErrorResultState() {
        mState = STATE_ERROR;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        // The oval is inset by half the stroke; a 120 x 120 view gives stroke 10 and an oval from
        // (5, 5) to (115, 115).
        float left = (getWidth() - size + stroke) / 2f;
        float top = (getHeight() - size + stroke) / 2f;
        mOval.set(left, top, left + size - stroke, top + size - stroke);
        int color = mState == STATE_ERROR ? Color.parseColor("#F44336") : Color.parseColor("#4CC77B");

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(color);
        // In error the whole ring is filled in the error color regardless of progress; otherwise
        // 50 percent sweeps 180 degrees from the top.
        float sweep = mState == STATE_ERROR ? 360 : 360f * mProgress / 100f;
        canvas.drawArc(mOval, -90, sweep, false, mPaint);

        String text = mState == STATE_ERROR ? "失败" : mProgress + "%";
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(size / 5f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The text keeps the arc's color, since the paint color is not reset before drawing it.
        float y = getHeight() / 2f - (mPaint.ascent() + mPaint.descent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, y, mPaint);
    }
}
