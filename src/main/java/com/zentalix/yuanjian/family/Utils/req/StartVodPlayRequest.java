/*
 * Collects what time-range playback of recordings needs: device id, channel, start and end
 * strings, record type, the three stream callbacks and a context. Every field has a setter, unlike
 * most request classes here, so a caller can fill it field by field.
 */
package com.zentalix.yuanjian.family.Utils.req;

import com.zentalix.yuanjian.family.Utils.callback.DecCallBack;
import com.zentalix.yuanjian.family.Utils.callback.TGNotify;
import com.zentalix.yuanjian.family.Utils.callback.YuvCallBack;

/**
 * 按时间回放录像
 */
public class StartVodPlayRequest extends BaseRequest {

    /**
     * Use the accessors exactly as spelled, getLlIpcId and setLlIpcId.
     */
    private long llIpcId;
    private int chnID;
    /**
     * Start and end are plain strings; nothing here checks their format or that start precedes
     * end.
     */
    private String startTime;
    private String endTime;
    private int recordType;
    private DecCallBack decCB;
    private YuvCallBack yuvCB;
    private TGNotify nofityCB;
    /**
     * A caller-chosen integer; TGNotify.onCallback declares a context parameter of the same type.
     */
    private int context;

    public long getLlIpcId() {
        return llIpcId;
    }

    public void setLlIpcId(long llIpcId) {
        this.llIpcId = llIpcId;
    }

    public int getChnID() {
        return chnID;
    }

    public void setChnID(int chnID) {
        this.chnID = chnID;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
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
