/*
 * Holds one URL string, set only by the constructor.
 */
package com.edu.xlb.xlbappv3.entity.eventbus;

public class PrinAudioData {

    private String url;

    public PrinAudioData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
