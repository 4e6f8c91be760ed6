/*
 * Declares one hook that receives each encoded frame with its stream handle, media and frame type,
 * size and timestamp.
 */
package com.zentalix.yuanjian.family.Utils.callback;

/**
 * SDK 解码前的码流回调，每帧一次。
 */
public interface DecCallBack {

    void onDecCallback(int streamHandle, byte[] pData, int nDatalen, int nMediaType, int nFrameType,
                       int reserved1, int nWidth, int nHeight, long nTimestamp, int reserved3);
}
