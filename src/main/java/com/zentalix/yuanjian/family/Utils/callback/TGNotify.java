/*
 * One method carries each playback notification, keyed by a type string.
 */
package com.zentalix.yuanjian.family.Utils.callback;

/**
 * 播放通知回调：句柄、通知类型（如 play_time、file_time）、值、用户上下文。
 */
public interface TGNotify {

    void onCallback(int streamHandle, String szType, int nValue, int context);
}
