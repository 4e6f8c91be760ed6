/*
 * Holds one optional listener and forwards error codes to it; when no listener is set, errors are
 * dropped.
 */
package com.zentalix.yuanjian.family.Utils.service;

public abstract class CallbackHolder<T extends BaseCallback>     {

    protected T   callback;


    public void notifyError(int errorCode){
        if(callback!=null){
            callback.onError(errorCode);
        }
    }

    public void setCallback(T callback) {
        this.callback = callback;
    }
}
