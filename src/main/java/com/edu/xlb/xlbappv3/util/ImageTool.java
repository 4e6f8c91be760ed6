/*
 * Shrinks images and writes them as JPEG files. createImageThumbnail decodes in two stages, a
 * coarse power-of-two subsample and then an exact scale, and hands the result to saveImageToSD.
 * saveImageToSD creates the parent folder if needed and closes the stream even if compression
 * fails.
 */
package com.edu.xlb.xlbappv3.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩与保存
 */
public class ImageTool {

    /**
     * 把 srcPath 的图片缩小到长边不超过 maxSize 像素，按 quality（0-100）压缩成 JPEG 存到 destPath
     */
    public static void createImageThumbnail(Context context, String srcPath, String destPath, int maxSize, int quality)
            throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        // Only the bounds are decoded so far; no pixel memory has been used yet.
        int longSide = Math.max(options.outWidth, options.outHeight);
        // 先按 2 的幂抽样解码，省内存，再精确缩放
        int sample = 1;
        // Doubles the sample while the halved side still reaches maxSize, e.g. long side 4000 and
        // maxSize 800 give sample 4, decoding near 1000 pixels, which the exact scale below then
        // cuts to 800.
        while (longSide / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            // A file that cannot be decoded gives null here and surfaces as an IOException.
            throw new IOException("无法读取图片：" + srcPath);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (Math.max(width, height) > maxSize) {
            float scale = (float) maxSize / Math.max(width, height);
            // Math.max(1, …) keeps a very thin image at least one pixel wide after scaling.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
            // createScaledBitmap may return the same bitmap, which must not be recycled before it
            // is saved.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        saveImageToSD(context, destPath, bitmap, quality);
        bitmap.recycle();
    }

    /**
     * 把 bitmap 按 quality 压缩成 JPEG 写到 filePath，父目录不存在时先创建
     */
    public static void saveImageToSD(Context context, String filePath, Bitmap bitmap, int quality) throws IOException {
        if (bitmap == null) {
            throw new IOException("没有图片可保存");
        }
        File file = new File(filePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // The finally block closes the stream whether or not compress throws.
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
