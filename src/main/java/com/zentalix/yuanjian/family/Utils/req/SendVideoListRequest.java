/*
 * Query for a device's recording list by channel, time window and type, with a context integer and
 * paging fields; everything is read-only here.
 */
package com.zentalix.yuanjian.family.Utils.req;

/**
 * 获取录像列表
 */
public class SendVideoListRequest extends BaseRequest {

    private long deviceid;
    private int cid;
    private String starttime;
    private String endtime;
    private int type;
    private int context;
    /**
     * pageIndex and pageSize select one page; this class does not say whether pages count from 0
     * or 1.
     */
    private int pageIndex;
    private int pageSize;

    public long getDeviceid() {
        return deviceid;
    }

    public int getCid() {
        return cid;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public int getType() {
        return type;
    }

    public int getContext() {
        return context;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }
}
