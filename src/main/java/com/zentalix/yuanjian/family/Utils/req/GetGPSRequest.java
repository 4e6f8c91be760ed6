/*
 * Track playback query for one node (nid) and channel (cid), bounded by start and end time
 * strings; read-only.
 */
package com.zentalix.yuanjian.family.Utils.req;

/**
 * 轨迹回放
 */
public class GetGPSRequest extends BaseRequest {

    private long nid;
    private int cid;
    private String startTime;
    private String endTime;

    public long getNid() {
        return nid;
    }

    public int getCid() {
        return cid;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
