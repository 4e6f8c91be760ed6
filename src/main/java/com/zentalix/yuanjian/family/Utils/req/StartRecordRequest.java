/*
 * Same two fields as SnapshotRequest: an output file path and the playType of the stream being
 * recorded.
 */
package com.zentalix.yuanjian.family.Utils.req;

/**
 * 开始（或停止）录像
 */
public class StartRecordRequest extends BaseRequest {

    private String fullFileName;
    private int playType;

    public String getFullFileName() {
        return fullFileName;
    }

    public int getPlayType() {
        return playType;
    }
}
