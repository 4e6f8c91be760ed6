/*
 * Turns single taps on an ImageView into positions relative to the displayed image. The
 * constructor installs itself as the view's touch listener and feeds every event to a
 * GestureDetector. On a confirmed single tap it maps the drawable's intrinsic bounds through the
 * image matrix, adds the padding, and divides the tap offset by the mapped size.
 */
package com.cysatix.xlb.xlbgeneric.widget.photoview;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 接管 ImageView 的触摸：单击时以图片内的相对位置（0~1）回调 OnPhotoTapListener
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    private final ImageView mImageView;
    private final GestureDetector mGestureDetector;
    private OnPhotoTapListener mPhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mPhotoTapListener != null) {
                    RectF rect = getDisplayRect();
                    // Example: a 100 by 50 drawable in a 300 by 300 FIT_CENTER view with no
                    // padding maps to (0, 75, 300, 225); a tap at (150, 150) gives x 0.5 and y
                    // 0.5. Taps beside the image give values below 0 or above 1, and with no
                    // drawable both values are 0.
                    float x = rect == null ? 0 : (e.getX() - rect.left) / rect.width();
                    float y = rect == null ? 0 : (e.getY() - rect.top) / rect.height();
                    mPhotoTapListener.onPhotoTap(mImageView, x, y);
                }
                // Single-tap confirmation waits out the double-tap timeout, so a double tap does
                // not report a photo tap.
                return true;
            }
        });
        imageView.setOnTouchListener(this);
    }

    void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /** 图片在控件中显示的区域 */
    private RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        // A missing drawable, or one without intrinsic size such as a plain colour, has no
        // measurable bounds, so null makes the caller report (0, 0).
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mImageView.getImageMatrix().mapRect(rect);
        // The image matrix does not include padding, but ImageView draws inside it, so the offset
        // lines the rect up with touch coordinates.
        rect.offset(mImageView.getPaddingLeft(), mImageView.getPaddingTop());
        return rect;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        // Returning true consumes the down event, which keeps the rest of the gesture coming so
        // the detector can recognise a tap.
        return true;
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
