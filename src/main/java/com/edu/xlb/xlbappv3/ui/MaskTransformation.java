/*
 * Shapes a Glide-loaded bitmap with a drawable mask. transform paints the mask into a bitmap the
 * same size as the source, then composites the source over it so that image pixels survive only
 * where the mask is opaque. The output bitmap comes from Glide's shared pool when one fits, and it
 * is returned wrapped so the pool can reclaim it. getId gives a separate cache key for each mask
 * resource.
 */
package com.edu.xlb.xlbappv3.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * 用遮罩图片（如聊天气泡）裁剪图片的形状
 */
public class MaskTransformation implements Transformation<Bitmap> {

    private final Context mContext;
    private final BitmapPool mBitmapPool;
    private final int mMaskId;

    public MaskTransformation(Context context, int maskId) {
        mContext = context.getApplicationContext();
        // The pool is taken once here, so every transform reuses the app-wide Glide pool.
        mBitmapPool = Glide.get(context).getBitmapPool();
        mMaskId = maskId;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int width = source.getWidth();
        int height = source.getHeight();
        // The output always matches the source's size; outWidth and outHeight are not used.
        Bitmap result = mBitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        // 先画遮罩，再只在遮罩不透明处画原图
        Drawable mask = ContextCompat.getDrawable(mContext, mMaskId);
        mask.setBounds(0, 0, width, height);
        mask.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps each source pixel scaled by the mask's alpha at that spot, so areas where
        // the mask is fully transparent stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return BitmapResource.obtain(result, mBitmapPool);
    }

    @Override
    public String getId() {
        return "MaskTransformation(maskId=" + mMaskId + ")";
    }
}
