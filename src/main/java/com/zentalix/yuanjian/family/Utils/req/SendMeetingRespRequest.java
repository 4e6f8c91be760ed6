/*
 * Answer to a cloud meeting invitation: who answers (username, userid), on which channel, an
 * integer status and a context integer, all read-only.
 */
package com.zentalix.yuanjian.family.Utils.req;

/**
 * 云会议应答
 */
public class SendMeetingRespRequest extends BaseRequest {

    private String username;
    private int channel;
    private long userid;
    private int status;
    private int context;

    public String getUsername() {
        return username;
    }

    public int getChannel() {
        return channel;
    }

    public long getUserid() {
        return userid;
    }

    public int getStatus() {
        return status;
    }

    public int getContext() {
        return context;
    }
}
