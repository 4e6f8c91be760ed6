/*
 * Offers four ways to express a seek position: a time string, a file percentage, a file position
 * and a file time; which one applies is not decided here.
 */
package com.zentalix.yuanjian.family.Utils.req;

/**
 * 回放拖动
 */
public class SeekVodRequest extends BaseRequest {

    private String seekTime;
    private int filePercent;
    private int filePos;
    private int fileTime;

    public String getSeekTime() {
        return seekTime;
    }

    public int getFilePercent() {
        return filePercent;
    }

    public int getFilePos() {
        return filePos;
    }

    public int getFileTime() {
        return fileTime;
    }
}
