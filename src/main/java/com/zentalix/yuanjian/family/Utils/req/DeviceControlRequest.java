/*
 * Targets one node and channel with an integer command; the values cmd may take are not defined in
 * this class.
 */
package com.zentalix.yuanjian.family.Utils.req;

/**
 * 设备开关
 */
public class DeviceControlRequest extends BaseRequest {

    private long nodeId;
    private int channel;
    private int cmd;

    public long getNodeId() {
        return nodeId;
    }

    public int getChannel() {
        return channel;
    }

    public int getCmd() {
        return cmd;
    }
}
