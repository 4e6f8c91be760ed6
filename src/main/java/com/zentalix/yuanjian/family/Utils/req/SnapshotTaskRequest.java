/*
 * Holds node, channel, task id, name, and time and repeat rule as strings for all four task
 * operations; this class does not say which fields each operation reads.
 */
package com.zentalix.yuanjian.family.Utils.req;

/**
 * 截图任务（添加、修改、删除、列表）
 */
public class SnapshotTaskRequest extends BaseRequest {

    private long nodeId;
    private int cid;
    private int taskId;
    private String name;
    private String time;
    private String repeat;

    public long getNodeId() {
        return nodeId;
    }

    public int getCid() {
        return cid;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getRepeat() {
        return repeat;
    }
}
