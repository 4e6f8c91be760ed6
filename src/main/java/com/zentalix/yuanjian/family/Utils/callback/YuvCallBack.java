/*
 * Declares one hook for decoded frames; its sixth parameter is named nSampleRate, where
 * DecCallBack's is reserved1.
 */
package com.zentalix.yuanjian.family.Utils.callback;

/**
 * SDK 解码后的回调：视频帧为 YUV，音频帧为 PCM（nMediaType 0x65）。
 */
public interface YuvCallBack {

    void onYuvCallback(int streamHandle, byte[] pData, int nDatalen, int nMediaType, int nFrameType,
                       int nSampleRate, int nWidth, int nHeight, long nTimestamp, int reserved3);
}
