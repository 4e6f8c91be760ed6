/*
 * Identifies the device to delete by node id and channel; getters only, no setters.
 */
package com.zentalix.yuanjian.family.Utils.req;

/**
 * 删除设备
 */
public class DelDeviceRequest extends BaseRequest {

    private long nodeId;
    private int chnId;

    public long getNodeId() {
        return nodeId;
    }

    public int getChnId() {
        return chnId;
    }
}
