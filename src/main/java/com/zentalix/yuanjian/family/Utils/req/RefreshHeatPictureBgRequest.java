/*
 * Names the node and channel whose thermal image background is refreshed; both fields are
 * read-only.
 */
package com.zentalix.yuanjian.family.Utils.req;

/**
 * 刷新热成像图背景
 */
public class RefreshHeatPictureBgRequest extends BaseRequest {

    private long nodeId;
    private int cid;

    public long getNodeId() {
        return nodeId;
    }

    public int getCid() {
        return cid;
    }
}
