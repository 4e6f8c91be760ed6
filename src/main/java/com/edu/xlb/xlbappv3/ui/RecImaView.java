/*
 * An image view clipped to a rounded rectangle: onDraw builds a path over the full view bounds and
 * clips the canvas to it before the normal image drawing.
 */
package com.edu.xlb.xlbappv3.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角矩形头像
 */
public class RecImaView extends ImageView {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RecImaView(Context context) {
        this(context, null);
    }

    public RecImaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 圆角半径为较短边的 1/8
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        // Example: a 160 x 120 view gets a radius of 15.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        // Save and restore keep the clip from affecting anything drawn after the image.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
