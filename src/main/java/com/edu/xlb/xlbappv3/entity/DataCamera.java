package com.edu.xlb.xlbappv3.entity;

/** The camera channel to start a stream for (RefreshVideoChannel). */
public class DataCamera {
    private String device;
    private String channel;
    private String protocol;

    public String getDevice() {
        return device;
    }

    public String getChannel() {
        return channel;
    }

    public String getProtocol() {
        return protocol;
    }
}
