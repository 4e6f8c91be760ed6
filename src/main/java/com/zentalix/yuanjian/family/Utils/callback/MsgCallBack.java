/*
 * Single hook for server messages; each JSON string arrives with a msgId.
 */
package com.zentalix.yuanjian.family.Utils.callback;

/**
 * 服务器异步消息回调，msg 为 JSON（errCode、msgType、data）。
 */
public interface MsgCallBack {

    void onCallback(String msg, int msgId);
}
