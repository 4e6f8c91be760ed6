/*
 * Identifies the node and channel a picture belongs to and the filename to upload; read-only.
 */
package com.zentalix.yuanjian.family.Utils.req;

/**
 * 上传图片
 */
public class UploadPictureRequest extends BaseRequest {

    private long nodeId;
    private int cid;
    private String filename;

    public long getNodeId() {
        return nodeId;
    }

    public int getCid() {
        return cid;
    }

    public String getFilename() {
        return filename;
    }
}
