/*
 * Its single field, msgId, identifies the alarm message to acknowledge; it has no setter.
 */
package com.zentalix.yuanjian.family.Utils.req;

/**
 * 确认告警处理
 */
public class ConfirmAlarmNotifyRequest extends BaseRequest {

    private int msgId;

    public int getMsgId() {
        return msgId;
    }
}
