/*
 * Collects what playback of one recorded file needs: device and file ids, a start offset, a window
 * handle, three stream callbacks and a context; every field except the offset has a setter.
 */
package com.zentalix.yuanjian.family.Utils.req;

import com.zentalix.yuanjian.family.Utils.callback.DecCallBack;
import com.zentalix.yuanjian.family.Utils.callback.TGNotify;
import com.zentalix.yuanjian.family.Utils.callback.YuvCallBack;

/**
 * 按文件 ID 回放录像
 */
public class StartVodFileRequest extends BaseRequest {

    private long ipcId;
    private long fileId;
    /**
     * seektime has a getter but no setter, so it stays 0 unless filled by other means; its unit is
     * not fixed in this class.
     */
    private int seektime;
    private int hwnd;
    /**
     * Same callback trio as the other play requests: encoded frames, decoded frames, and TGNotify
     * progress such as play_time.
     */
    private DecCallBack decCB;
    private YuvCallBack yuvCB;
    private TGNotify nofityCB;
    private int context;

    public long getIpcId() {
        return ipcId;
    }

    public void setIpcId(long ipcId) {
        this.ipcId = ipcId;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public int getSeektime() {
        return seektime;
    }

    public int getHwnd() {
        return hwnd;
    }

    public void setHwnd(int hwnd) {
        this.hwnd = hwnd;
    }

    public DecCallBack getDecCB() {
        return decCB;
    }

    public void setDecCB(DecCallBack decCB) {
        this.decCB = decCB;
    }

    public YuvCallBack getYuvCB() {
        return yuvCB;
    }

    public void setYuvCB(YuvCallBack yuvCB) {
        this.yuvCB = yuvCB;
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
