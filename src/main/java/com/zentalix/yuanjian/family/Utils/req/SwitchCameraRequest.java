/*
 * Holds the device and camera to switch to, plus nTurnOff, whose accessor is spelled
 * getnTurnOff().
 */
package com.zentalix.yuanjian.family.Utils.req;

/**
 * 切换摄像头
 */
public class SwitchCameraRequest extends BaseRequest {

    private int nTurnOff;
    private long ipcId;
    private int cid;

    public int getnTurnOff() {
        return nTurnOff;
    }

    public long getIpcId() {
        return ipcId;
    }

    public int getCid() {
        return cid;
    }
}
