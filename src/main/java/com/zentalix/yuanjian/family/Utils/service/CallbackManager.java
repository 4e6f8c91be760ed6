package com.zentalix.yuanjian.family.Utils.service;

/**
 * 持有 PersonManager 唯一的回调。
 */
public class CallbackManager extends CallbackHolder<BaseCallback> {

    /**
     * @return the callback when it takes server replies (a MainCallback), otherwise null
     */
    public MainCallback getCallback() {
        return callback instanceof MainCallback ? (MainCallback) callback : null;
    }
}
