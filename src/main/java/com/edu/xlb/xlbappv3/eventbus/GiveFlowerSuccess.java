/*
 * Data holder for a flower-giving event. One constructor fills the flower count and sender name,
 * another fills only an image file path, and the empty one sets nothing. Any field the chosen
 * constructor does not set stays 0 or null.
 */
package com.edu.xlb.xlbappv3.eventbus;

/**
 * 赏花
 */

public class GiveFlowerSuccess {
    private int flowerCount;
    private String fromName;
    private String filePath;  //图片路径

    public GiveFlowerSuccess(int flowerCount, String fromName) {
        this.flowerCount = flowerCount;
        this.fromName = fromName;
    }

    public GiveFlowerSuccess(String filePath) {
        this.filePath = filePath;
    }

    public GiveFlowerSuccess() {
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFilePath() {
        return filePath;
    }
}
