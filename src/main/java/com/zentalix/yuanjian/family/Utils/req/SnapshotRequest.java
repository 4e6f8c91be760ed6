/*
 * Holds the path the snapshot is written to and the playType of the stream being captured.
 */
package com.zentalix.yuanjian.family.Utils.req;

/**
 * 截图
 */
public class SnapshotRequest extends BaseRequest {

    private String fullFileName;
    private int playType;

    public String getFullFileName() {
        return fullFileName;
    }

    public int getPlayType() {
        return playType;
    }
}
