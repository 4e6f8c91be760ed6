/*
 * A ring gauge view. The int constructor clamps percent to 0..100. onDraw draws a full background
 * ring, then a colored arc clockwise from the top, then the value text centered in the view.
 */
package com.edu.xlb.xlbappv3.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 统计圆弧：灰色底环上画出 percent 所占的弧，中间写百分比
 */
public class ArcTongJi extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mPercent;

    public ArcTongJi(Context context) {
        this(context, 0);
    }

    /**
     * Built from XML, percent stays 0, because only the int constructor sets it.
     */
    public ArcTongJi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcTongJi(Context context, int percent) {
        super(context);
        mPercent = Math.max(0, Math.min(100, percent));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Prefers a 60 dp square; resolveSize lets exact or at-most specs override that.
        int size = (int) (60 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        // Insets the oval by half the stroke so the thick line stays inside the square, e.g. size
        // 180 gives stroke 18 and an oval from 9 to 171.
        float left = (getWidth() - size + stroke) / 2f;
        float top = (getHeight() - size + stroke) / 2f;
        mOval.set(left, top, left + size - stroke, top + size - stroke);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(Color.parseColor("#4CC77B"));
        // -90 starts at the top; 25 percent sweeps 90 degrees.
        canvas.drawArc(mOval, -90, 360f * mPercent / 100f, false, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(size / 5f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.parseColor("#333333"));
        // Shifts the baseline by half of ascent plus descent so the text is centered vertically.
        float y = getHeight() / 2f - (mPaint.ascent() + mPaint.descent()) / 2f;
        canvas.drawText(mPercent + "%", getWidth() / 2f, y, mPaint);
    }
}
