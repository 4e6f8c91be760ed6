package com.edu.xlb.xlbappv3.entity;

/** Reply of RefreshVideoChannel: code "0" is a failure, content the stream URL. */
public class VideoStartBean {
    private String code;
    private String content;
    private long tick;

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public long getTick() {
        return tick;
    }
}
