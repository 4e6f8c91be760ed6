package com.edu.xlb.xlbappv3.entity;

/** A chat video message: the video URL and its thumbnail URL. */
public class VideoMessageBean {
    private String image;
    private String video;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
