/*
 * Asks for cloud recording periods of one device camera between begin and end strings, filtered by
 * recordType and type; all fields are read-only and default to 0 or null.
 */
package com.zentalix.yuanjian.family.Utils.req;

/**
 * 查询云存储录像时段
 */
public class CloudStorageRequest extends BaseRequest {

    private long ipcId;
    private int cameraId;
    private String beginTime;
    private String endTime;
    private int recordType;
    private int type;

    public long getIpcId() {
        return ipcId;
    }

    public int getCameraId() {
        return cameraId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getRecordType() {
        return recordType;
    }

    public int getType() {
        return type;
    }
}
