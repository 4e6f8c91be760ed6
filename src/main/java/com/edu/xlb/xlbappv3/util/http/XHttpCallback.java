/*
 * xUtils string-request callback that strips XML from the response and reads the JSON "code"
 * field. It then reports a parsed ReturnBean as success or failure, tagged with the request's API
 * id.
 */
package com.edu.xlb.xlbappv3.util.http;

import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.cysatix.xlb.xlbgeneric.util.JsonUtil;

import org.xutils.common.util.LogUtil;

public class XHttpCallback implements org.xutils.common.Callback.CommonCallback<String>{

    private Callback callback;
    private int apiInt;

    public XHttpCallback(int apiInt, Callback callback){
        this.callback = callback;
        this.apiInt = apiInt;
    }


    public interface Callback {
        void onSuccess(int apiInt, ReturnBean bean);
        void onFail(int apiInt, ReturnBean bean);
    }

    @Override
    public void onSuccess(String result) {
        // With no callback, a successful response is dropped without parsing.
        if(callback != null){
            String ret = StringUtil.removeXML(result);
            // A code of exactly 1 means success; any other value, including one that cannot be
            // read, goes to the failure branch.
            if(JsonUtil.getNoteJsonStringInt(ret, "code") == 1){
                LogUtil.e("onSuccess:"+apiInt);
                // Deserializes into the response type that ApiInt maps to this API id; a null
                // result is reported as a failure with "Json Error".
                ReturnBean bean = JsonUtil.fromJson(ret, ApiInt.getApiType(apiInt));
                if(bean != null){
                    callback.onSuccess(apiInt, bean);
                }else{
                    callback.onFail(apiInt, new ReturnBean(apiInt, "Json Error"));
                }
            }else {
                // The failure payload is parsed as a plain ReturnBean, so the server's own error
                // content reaches onFail when it parses.
                ReturnBean bean = JsonUtil.fromJson(ret, ReturnBean.class);
                if(bean != null){
                    callback.onFail(apiInt, bean);
                }else{
                    callback.onFail(apiInt, new ReturnBean(apiInt, "Json Error"));
                }
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Network or transport errors become a failure bean carrying the exception message.
        callback.onFail(apiInt, new ReturnBean(apiInt, ex.getMessage()));
    }

    /**
     * Cancellation and completion are not reported to the callback.
     */
    @Override
    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
