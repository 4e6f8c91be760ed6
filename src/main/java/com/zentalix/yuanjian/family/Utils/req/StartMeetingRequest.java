/*
 * Identifies the initiator (fromuserid), the other party by username, the channel and an integer
 * mode; all read-only.
 */
package com.zentalix.yuanjian.family.Utils.req;

/**
 * 发起云会议
 */
public class StartMeetingRequest extends BaseRequest {

    private String username;
    private int channel;
    private long fromuserid;
    private int mode;

    public String getUsername() {
        return username;
    }

    public int getChannel() {
        return channel;
    }

    public long getFromuserid() {
        return fromuserid;
    }

    public int getMode() {
        return mode;
    }
}
