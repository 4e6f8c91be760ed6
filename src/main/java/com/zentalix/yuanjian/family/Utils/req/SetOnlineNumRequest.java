/*
 * Carries one integer, the online count to report, with no setter.
 */
package com.zentalix.yuanjian.family.Utils.req;

/**
 * 设置在线人数
 */
public class SetOnlineNumRequest extends BaseRequest {

    private int onlineNum;

    public int getOnlineNum() {
        return onlineNum;
    }
}
