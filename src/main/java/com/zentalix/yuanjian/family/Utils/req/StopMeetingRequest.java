/*
 * Ends a cloud meeting identified by username, channel and userid, the same fields as
 * SendMeetingRespRequest without status and context.
 */
package com.zentalix.yuanjian.family.Utils.req;

/**
 * 停止云会议
 */
public class StopMeetingRequest extends BaseRequest {

    private String username;
    private int channel;
    private long userid;

    public String getUsername() {
        return username;
    }

    public int getChannel() {
        return channel;
    }

    public long getUserid() {
        return userid;
    }
}
