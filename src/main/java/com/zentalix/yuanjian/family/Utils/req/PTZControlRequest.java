/*
 * Sends one integer PTZ command to a node and channel; the command values are not defined in this
 * class.
 */
package com.zentalix.yuanjian.family.Utils.req;

/**
 * 云台控制
 */
public class PTZControlRequest extends BaseRequest {

    private long nodeId;
    private int chnId;
    private int cmd;

    public long getNodeId() {
        return nodeId;
    }

    public int getChnId() {
        return chnId;
    }

    public int getCmd() {
        return cmd;
    }
}
