package com.zentalix.yuanjian.family.Utils.gl2;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * 同观视频的显示控件。
 * The renderer keeps the last YUV frame the stream delivered; nothing is drawn here (no GL
 * renderer is attached), so the view also constructs without a GL context.
 */
public class VideoGlSurfaceView extends GLSurfaceView {

    private final VideoRenderer mRenderer = new VideoRenderer();

    public VideoGlSurfaceView(Context context) {
        super(context);
    }

    public VideoGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoRenderer getMyRenderer() {
        return mRenderer;
    }

    /**
     * Holds the frame to show.
     */
    public static class VideoRenderer {
        private byte[] mFrame;
        private int mWidth;
        private int mHeight;

        /**
         * @param data   YUV420 帧数据
         * @param length 有效长度
         */
        public synchronized void updateFrame(byte[] data, int width, int height, int length) {
            if (data == null || length <= 0) {
                return;
            }
            if (mFrame == null || mFrame.length != length) {
                mFrame = new byte[length];
            }
            System.arraycopy(data, 0, mFrame, 0, Math.min(length, data.length));
            mWidth = width;
            mHeight = height;
        }

        /**
         * 清屏
         */
        public synchronized void clearFrame() {
            mFrame = null;
            mWidth = 0;
            mHeight = 0;
        }
    }
}
