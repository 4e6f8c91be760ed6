/*
 * A ring gauge. setPercent clamps the value to 0 to 100 and triggers a redraw. onDraw draws a full
 * background ring, an arc for the share and the percent text centered inside. All sizes scale from
 * the shorter side of the view.
 */
package com.edu.xlb.xlbappv3.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环百分比：灰色底环上画出 percent 所占的弧，中间写百分比
 */
public class RingPercentView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mPercent;

    public RingPercentView(Context context) {
        this(context, null);
    }

    public RingPercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercent(int percent) {
        mPercent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        // The oval is inset by half the stroke so the stroke stays inside the square; a 200 x 100
        // view gives size 100, stroke 10 and an oval from (55, 5) to (145, 95).
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        mOval.set(left, top, left + size - stroke, top + size - stroke);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(Color.parseColor("#4CC77B"));
        // The arc starts at the top (-90 degrees) and runs clockwise; 25 percent sweeps 90
        // degrees.
        canvas.drawArc(mOval, -90, 360f * mPercent / 100f, false, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(size / 5f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.parseColor("#333333"));
        // Offsetting by half of ascent plus descent puts the text's vertical center on the view's
        // center.
        float y = getHeight() / 2f - (mPaint.ascent() + mPaint.descent()) / 2f;
        canvas.drawText(mPercent + "%", getWidth() / 2f, y, mPaint);
    }
}
