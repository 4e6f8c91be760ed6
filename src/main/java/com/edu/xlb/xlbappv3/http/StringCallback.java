/*
 * Adapts an xUtils string callback to a listener that also receives the integer API code given at
 * construction, so one listener can serve several requests and tell their replies apart. Each of
 * the four xUtils events is passed straight through with that code added; nothing is parsed or
 * filtered.
 */
package com.edu.xlb.xlbappv3.http;

/**
 * 把xUtils请求的回调连同接口编号转发给调用方
 */
public class StringCallback implements org.xutils.common.Callback.CommonCallback<String> {
    public interface Callback {
        public void onSuccess(String result,int api);
        public void onError(int api, Throwable ex,boolean isOnCallback);
        public void onCancelled(int api,org.xutils.common.Callback.CancelledException cex);
        public void onFinished(int api);
    }

    private Object tag;
    /**
     * Must be non-null: every event below calls it without a check.
     */
    private Callback callback;
    private int apiInt;

    public StringCallback(Callback callback, int api) {
        this.callback = callback;
        this.apiInt = api;
    }

    public StringCallback(Callback callback, int api,Object tag) {
        this(callback, api);
        this.tag = tag;
    }

    @Override
    public void onSuccess(String result) {
        callback.onSuccess(result,apiInt);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        callback.onError(apiInt,ex, isOnCallback);
    }

    @Override
    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
        callback.onCancelled(apiInt,cex);
    }

    @Override
    public void onFinished() {
        callback.onFinished(apiInt);
    }
}
