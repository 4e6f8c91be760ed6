/*
 * A plain holder, not a BaseRequest, so it carries no loading dialog or result callback; nid, cid
 * and playType have setters, and the other fields have only getters.
 */
package com.zentalix.yuanjian.family.Utils.req;

/**
 * 播放参数，PlayVideoUtil.requestStream 按 playType 转成对应的请求。
 * playType：0 实况，1 录像回放，3 录像文件回放，2 云存文件回放。
 */
public class StreamParams {

    private long nid;
    private int cid;
    private int playType;
    /** -1: no resolution chosen, the SDK default is used */
    private int resolution = -1;
    /**
     * recordType, the time strings and fileId have no setters and stay 0 or null unless filled by
     * other means; nothing here checks them against playType.
     */
    private int recordType;
    private String starttime;
    private String endtime;
    private long fileId;

    public long getNid() {
        return nid;
    }

    public void setNid(long nid) {
        this.nid = nid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getResolution() {
        return resolution;
    }

    public int getRecordType() {
        return recordType;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public long getFileId() {
        return fileId;
    }
}
