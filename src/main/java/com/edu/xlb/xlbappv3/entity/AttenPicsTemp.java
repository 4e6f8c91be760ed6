/*
 * Holds the two path parts of one photo, each returned unchanged by its getter, with no setter to
 * alter them.
 */
package com.edu.xlb.xlbappv3.entity;

/** One attendance photo: /upload/AttenImg/<deviceId>/<imgPath>. */
public class AttenPicsTemp {
    private String deviceId;
    private String imgPath;

    public String getDeviceId() {
        return deviceId;
    }

    public String getImgPath() {
        return imgPath;
    }
}
