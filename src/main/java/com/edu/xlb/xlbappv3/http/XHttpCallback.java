/*
 * Turns the raw string reply of an xUtils request into a ReturnBean and reports it to a listener,
 * with the request's API code, as success or failure. A reply counts as success only when its
 * "code" field equals 1; any other code, a parse that yields null, or a transport error reaches
 * onFail instead.
 */
package com.edu.xlb.xlbappv3.http;

import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.util.StringUtil;

import org.xutils.common.util.LogUtil;

/**
 * 解析返回的Json，按接口编号回调成功或失败
 */
public class XHttpCallback implements org.xutils.common.Callback.CommonCallback<String> {
    public interface Callback {
        public void onSuccess(int api, ReturnBean returnBean);
        public void onFail(int api, ReturnBean returnBean);
    }

    private Callback callback;
    private int apiInt;

    public XHttpCallback(int api, Callback callback) {
        this.callback = callback;
        this.apiInt = api;
    }

    @Override
    public void onSuccess(String result) {
        if (callback != null) {
            String str = StringUtil.removeXML(result);
            int nCode = com.cysatix.xlb.xlbgeneric.util.JsonUtil.getNoteJsonStringInt(str, "code");
            if (nCode == 1) {
                LogUtil.e("onSuccess:"+ apiInt);
                // ApiInt maps the API code to the entity class to parse into, and the result is
                // then treated as a ReturnBean.
                ReturnBean returnBean = (ReturnBean) com.cysatix.xlb.xlbgeneric.util.JsonUtil.fromJson(str, ApiInt.getApiType(apiInt));
                if (returnBean != null) {
                    callback.onSuccess(apiInt, returnBean);
                }else{
                    // A null parse gives the listener a ReturnBean built here, carrying the API
                    // code and "Json Error".
                    callback.onFail(apiInt, new ReturnBean(apiInt, "Json Error"));
                }
            } else {
                ReturnBean returnBean = com.cysatix.xlb.xlbgeneric.util.JsonUtil.fromJson(str, ReturnBean.class);
                if (returnBean != null) {
                    callback.onFail(apiInt, returnBean);
                }else {
                    callback.onFail(apiInt, new ReturnBean(apiInt, "Json Error"));
                }
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (callback != null) {
            // The exception message becomes the ReturnBean's text, so transport errors arrive
            // through the same onFail path.
            callback.onFail(apiInt,new ReturnBean(apiInt,ex.getMessage()));
        }
    }

    /**
     * Cancellation and completion are not forwarded, so a listener hears nothing for a cancelled
     * request.
     */
    @Override
    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
