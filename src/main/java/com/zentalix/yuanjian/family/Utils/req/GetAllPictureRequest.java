/*
 * Picture-file query for one node and channel (cid) over a start-end window, narrowed by an
 * integer type; all fields are read-only.
 */
package com.zentalix.yuanjian.family.Utils.req;

/**
 * 获取全部图片文件
 */
public class GetAllPictureRequest extends BaseRequest {

    private long nodeId;
    private int cid;
    private String startTime;
    private String endTime;
    private int type;

    public long getNodeId() {
        return nodeId;
    }

    public int getCid() {
        return cid;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getType() {
        return type;
    }
}
