/*
 * An ImageView that fits its picture to the centre and passes single taps to a PhotoViewAttacher.
 * The attacher takes over the view's touch handling and reports taps to the listener set here.
 */
package com.cysatix.xlb.xlbgeneric.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 全屏看图的 ImageView，单击图片时回调 OnPhotoTapListener
 */
public class PhotoView extends ImageView {

    private final PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set before the attacher exists; the attacher reads the image matrix that this scale type
        // produces when it works out tap positions.
        setScaleType(ScaleType.FIT_CENTER);
        mAttacher = new PhotoViewAttacher(this);
    }

    /**
     * The only public way to reach the attacher's package-private setter from outside this
     * package.
     */
    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mAttacher.setOnPhotoTapListener(listener);
    }
}
