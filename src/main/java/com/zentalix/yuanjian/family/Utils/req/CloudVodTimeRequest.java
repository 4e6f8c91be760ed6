/*
 * Holds cloud-storage playback by time: device id, start and end strings, window handle, the three
 * stream callbacks and a context. Unlike the file variant it declares only getters, so its fields
 * keep Java defaults (0 or null) unless filled by other means.
 */
package com.zentalix.yuanjian.family.Utils.req;

import com.zentalix.yuanjian.family.Utils.callback.DecCallBack;
import com.zentalix.yuanjian.family.Utils.callback.TGNotify;
import com.zentalix.yuanjian.family.Utils.callback.YuvCallBack;

/**
 * 按时间播放云存储
 */
public class CloudVodTimeRequest extends BaseRequest {

    private long ipcId;
    private String startTime;
    private String endTime;
    private int hwnd;
    private DecCallBack decCB;
    private YuvCallBack yuvCB;
    private TGNotify nofityCB;
    private int context;

    public long getIpcId() {
        return ipcId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getHwnd() {
        return hwnd;
    }

    public DecCallBack getDecCB() {
        return decCB;
    }

    public YuvCallBack getYuvCB() {
        return yuvCB;
    }

    public TGNotify getNofityCB() {
        return nofityCB;
    }

    public int getContext() {
        return context;
    }
}
