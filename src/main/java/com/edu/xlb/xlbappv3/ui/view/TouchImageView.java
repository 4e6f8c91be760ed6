/*
 * An ImageView that fits its drawable to the view at zoom 1. At other zooms it fits the drawable
 * centered and scales it about the view center by the zoom factor, and it reapplies the zoom when
 * the size changes. Touches go only to a GestureDetector whose tap callbacks are set from outside.
 */
package com.edu.xlb.xlbappv3.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可按倍数放大的图片，单击/双击交给外部的 OnDoubleTapListener
 */
public class TouchImageView extends ImageView {

    private final GestureDetector mGestureDetector;
    private float mZoom = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        mGestureDetector.setOnDoubleTapListener(listener);
    }

    /** 以中心为准放大到 zoom 倍（1 为适应屏幕） */
    public void setZoom(float zoom) {
        mZoom = zoom;
        applyZoom();
    }

    private void applyZoom() {
        Drawable d = getDrawable();
        // Falls back to FIT_CENTER for zoom 1, no image, an unmeasured view, or a drawable without
        // an intrinsic size. onSizeChanged calls this again once the view is laid out.
        if (mZoom == 1f || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // E.g. a 400x300 image in an 800x600 view first fits at scale 2, then zoom 2 doubles that
        // around (400, 300).
        matrix.postScale(mZoom, mZoom, getWidth() / 2f, getHeight() / 2f);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        // Claims every touch so the later events of a gesture keep arriving here.
        return true;
    }
}
