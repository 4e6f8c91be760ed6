/*
 * A half-ring gauge. The int constructor clamps percent to 0..100. onDraw draws a round-capped
 * upper semicircle as background, covers percent of it with a colored arc from the left end, and
 * centers the label under the arc.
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
 * 考勤统计半圆弧：灰色半环上画出已到比例 percent 所占的弧，下方中间写“已到 N%”
 */
public class ArcTongJiTea extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mPercent;

    public ArcTongJiTea(Context context) {
        this(context, 0);
    }

    public ArcTongJiTea(Context context, AttributeSet attrs) {
        // Built from XML, percent stays 0 and only the background half ring is drawn.
        super(context, attrs);
    }

    public ArcTongJiTea(Context context, int percent) {
        super(context);
        mPercent = Math.max(0, Math.min(100, percent));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (160 * density), widthMeasureSpec),
                resolveSize((int) (100 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 半圆的直径取宽度与两倍高度中较小者
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        // E.g. 480x300 gives stroke 30, diameter min(480, 600) - 60 = 420, left 30 and top 300 -
        // 210 - 30 = 60, so the arc's ends sit at y 270, one stroke above the bottom.
        float diameter = Math.min(getWidth(), getHeight() * 2f) - stroke * 2;
        float left = (getWidth() - diameter) / 2f;
        float top = getHeight() - diameter / 2f - stroke;
        mOval.set(left, top, left + diameter, top + diameter);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        // Start 180 is the left end and the sweep runs clockwise over the top; 50 percent sweeps
        // 90 degrees, up to the top.
        canvas.drawArc(mOval, 180, 180, false, mPaint);
        // Skipped at 0 so the round cap does not paint a dot.
        if (mPercent > 0) {
            mPaint.setColor(Color.parseColor("#4CC77B"));
            canvas.drawArc(mOval, 180, 180f * mPercent / 100f, false, mPaint);
        }

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(diameter / 8f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.parseColor("#333333"));
        canvas.drawText("已到 " + mPercent + "%", getWidth() / 2f, getHeight() - stroke * 1.5f, mPaint);
    }
}
