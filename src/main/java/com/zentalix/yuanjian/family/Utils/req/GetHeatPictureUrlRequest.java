/*
 * Asks for the thermal image URL of one node and channel; type is an extra integer selector not
 * defined here.
 */
package com.zentalix.yuanjian.family.Utils.req;

/**
 * 获取热成像图 URL
 */
public class GetHeatPictureUrlRequest extends BaseRequest {

    private long nodeId;
    private int cid;
    private int type;

    public long getNodeId() {
        return nodeId;
    }

    public int getCid() {
        return cid;
    }

    public int getType() {
        return type;
    }
}
