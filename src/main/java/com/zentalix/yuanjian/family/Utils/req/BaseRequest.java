/*
 * Subclasses add only their own parameters on top of these two fields; the dialog has no setter
 * and stays null unless filled by other means, while the result callback can be set.
 */
package com.zentalix.yuanjian.family.Utils.req;

import android.app.Dialog;

import com.zentalix.yuanjian.family.Utils.RequestCallback;

/**
 * 请求基类：PersonManager 执行请求时显示加载框（有则显示），完成后把结果交给 RequestCallback。
 */
public class BaseRequest {

    private Dialog loadingDialog;
    private RequestCallback requestCallback;

    public Dialog getLoadingDialog() {
        return loadingDialog;
    }

    public RequestCallback getRequestCallback() {
        return requestCallback;
    }

    public void setRequestCallback(RequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }
}
