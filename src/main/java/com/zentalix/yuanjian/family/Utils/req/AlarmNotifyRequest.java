/*
 * Pages an alarm-list query with startIndex and limit inside a start-end time window; getters
 * only, so values stay 0 or null unless filled by other means.
 */
package com.zentalix.yuanjian.family.Utils.req;

/**
 * 查询告警信息列表
 */
public class AlarmNotifyRequest extends BaseRequest {

    private int startIndex;
    private int limit;
    private String startTime;
    private String endTime;

    public int getStartIndex() {
        return startIndex;
    }

    public int getLimit() {
        return limit;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
