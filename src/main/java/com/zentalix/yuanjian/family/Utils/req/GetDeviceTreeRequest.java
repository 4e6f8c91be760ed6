/*
 * Fetches one page of the tree under currNodeid, with startIndex as offset and limit as page size;
 * currNodeid is an int, unlike long node ids elsewhere.
 */
package com.zentalix.yuanjian.family.Utils.req;

/**
 * 分页获取设备组织树
 */
public class GetDeviceTreeRequest extends BaseRequest {

    private int currNodeid;
    private int startIndex;
    private int limit;

    public int getCurrNodeid() {
        return currNodeid;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getLimit() {
        return limit;
    }
}
