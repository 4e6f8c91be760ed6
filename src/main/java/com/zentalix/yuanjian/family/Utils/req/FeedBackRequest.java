/*
 * Four read-only strings describe one feedback entry: a time, the software version, the feedback
 * type and the text.
 */
package com.zentalix.yuanjian.family.Utils.req;

/**
 * 反馈
 */
public class FeedBackRequest extends BaseRequest {

    private String time;
    private String softversion;
    private String backtype;
    private String content;

    public String getTime() {
        return time;
    }

    public String getSoftversion() {
        return softversion;
    }

    public String getBacktype() {
        return backtype;
    }

    public String getContent() {
        return content;
    }
}
