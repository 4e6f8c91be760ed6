/*
 * Adapter for xUtils string requests: each xUtils callback is forwarded to the app's Callback
 * together with the integer API id given at construction. One Callback can then tell responses
 * from different requests apart by that id.
 */
package com.edu.xlb.xlbappv3.util.http;

public class StringCallback implements org.xutils.common.Callback.CommonCallback<String> {
    public interface Callback {
        void onSuccess(String result, int apiInt);

        void onError(int apiInt, Throwable ex, boolean isOnCallback);

        void onCancelled(int apint, org.xutils.common.Callback.CancelledException cex);

        void onFinished(int apiInt);
    }

    private Callback callback;
    private int apiInt;
    private Object tag;

    /**
     * The callback is not checked for null, so every forwarded event requires a non-null one.
     */
    public StringCallback(Callback callback, int apiInt) {
        this.callback = callback;
        this.apiInt = apiInt;
    }

    public StringCallback(Callback callback, int apiInt, Object tag) {
        this(callback, apiInt);
        this.tag = tag;
    }

    @Override
    public void onSuccess(String result) {
        callback.onSuccess(result, apiInt);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        callback.onError(apiInt, ex, isOnCallback);
    }

    @Override
    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
        callback.onCancelled(apiInt, cex);
    }

    @Override
    public void onFinished() {
        callback.onFinished(apiInt);
    }
}
