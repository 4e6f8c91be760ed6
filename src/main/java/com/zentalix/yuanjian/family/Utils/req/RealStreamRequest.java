/*
 * Holds what starting a live stream needs: device node id, channel, resolution, the encoded-frame,
 * decoded-frame and notification callbacks, and a context integer; every field has a getter and
 * setter, so callers can fill it step by step.
 */
package com.zentalix.yuanjian.family.Utils.req;

import com.zentalix.yuanjian.family.Utils.callback.DecCallBack;
import com.zentalix.yuanjian.family.Utils.callback.TGNotify;
import com.zentalix.yuanjian.family.Utils.callback.YuvCallBack;

/**
 * 播放实时流
 */
public class RealStreamRequest extends BaseRequest {

    private long ipcNid;
    private int chanleId;
    /**
     * Defaults to 0 here, whereas StreamParams starts at -1 for the SDK default; copy the value
     * across rather than rely on this default.
     */
    private int resolution;
    private DecCallBack decCallback;
    /**
     * Holds the YuvCallBack under the yuc spelling, which its accessors share.
     */
    private YuvCallBack yucCallback;
    private TGNotify nofityCB;
    private int context;

    public long getIpcNid() {
        return ipcNid;
    }

    public void setIpcNid(long ipcNid) {
        this.ipcNid = ipcNid;
    }

    public int getChanleId() {
        return chanleId;
    }

    public void setChanleId(int chanleId) {
        this.chanleId = chanleId;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public DecCallBack getDecCallback() {
        return decCallback;
    }

    public void setDecCallback(DecCallBack decCallback) {
        this.decCallback = decCallback;
    }

    public YuvCallBack getYucCallback() {
        return yucCallback;
    }

    public void setYucCallback(YuvCallBack yucCallback) {
        this.yucCallback = yucCallback;
    }

    public TGNotify getNofityCB() {
        return nofityCB;
    }

    public void setNofityCB(TGNotify nofityCB) {
        this.nofityCB = nofityCB;
    }

    public int getContext() {
        return context;
    }

    public void setContext(int context) {
        this.context = context;
    }
}
