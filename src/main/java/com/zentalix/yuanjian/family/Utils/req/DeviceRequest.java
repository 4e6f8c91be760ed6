/*
 * A single request type serves both binding and renaming: node id, channel, serial number, display
 * name, a grant integer and the device type.
 */
package com.zentalix.yuanjian.family.Utils.req;

/**
 * 绑定设备或修改设备名称
 */
public class DeviceRequest extends BaseRequest {

    private long nodeId;
    private int chnId;
    /**
     * Spelled serrialNum, and getSerrialNum() keeps that spelling, so callers must use it as is.
     */
    private String serrialNum;
    private String deviceName;
    private int grant;
    private int deviceType;

    public long getNodeId() {
        return nodeId;
    }

    public int getChnId() {
        return chnId;
    }

    public String getSerrialNum() {
        return serrialNum;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getGrant() {
        return grant;
    }

    public int getDeviceType() {
        return deviceType;
    }
}
