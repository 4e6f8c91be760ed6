package com.zentalix.yuanjian.family.Utils.callback;

/**
 * 播放结果回调：PlayVideoUtil 把 SDK 返回值和播放进度交给界面。
 */
public interface CallBackInterface {

    /**
     * @param err SDK 返回值，0 为失败，其它为播放句柄
     */
    void callBack(int err);

    /**
     * @param key   进度类型，如 play_time、file_time
     * @param value 进度值
     */
    void callBackProgress(String key, int value);
}
