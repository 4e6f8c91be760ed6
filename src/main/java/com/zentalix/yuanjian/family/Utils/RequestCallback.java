package com.zentalix.yuanjian.family.Utils;

/**
 * 请求结果回调：PersonManager 在主线程把 SDK 返回值交给它。
 */
public class RequestCallback {

    /**
     * @param result SDK 返回值（登录、播放时为句柄）
     */
    public void onPostExecute(int result) {
        LogUtil.d("request result==>" + result);
    }
}
