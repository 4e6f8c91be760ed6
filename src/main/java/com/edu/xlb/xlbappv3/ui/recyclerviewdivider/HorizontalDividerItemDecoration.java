/*
 * A row divider for vertical lists. getItemOffsets reserves a gap under each item as tall as the
 * paint's stroke width. onDraw draws a line through the middle of every visible child's gap,
 * between the list's side paddings. The Builder supplies a default thin paint that a custom Paint
 * can replace.
 */
package com.edu.xlb.xlbappv3.ui.recyclerviewdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖向列表的横向分割线：每个条目下方画一条线，线宽与颜色取自 Paint
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint;

    private HorizontalDividerItemDecoration(Builder builder) {
        mPaint = builder.paint;
    }

    private int size() {
        // The width is truncated to whole pixels with a floor of 1; a 0.5 stroke reserves 1 px.
        return Math.max(1, (int) mPaint.getStrokeWidth());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, size());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Adding translationY keeps the line with each item while it animates.
            float y = child.getBottom() + child.getTranslationY() + size() / 2f;
            c.drawLine(left, y, right, y, mPaint);
        }
    }

    public static class Builder {
        private Paint paint;

        public Builder(Context context) {
            paint = new Paint();
            paint.setStrokeWidth(1);
            paint.setColor(0xFFE5E5E5);
        }

        public Builder paint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
