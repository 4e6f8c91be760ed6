/*
 * Holds one carousel page's picture address and web address as plain fields.
 */
package com.edu.xlb.xlbappv3.adapter;

/**
 * 轮播图的一页：图片地址和点击后打开的网页地址（可为空）
 */
public class HttpPicAndWeb {

    private String picUrl;
    /**
     * When this is null or empty, HeadPagerAdapter ignores clicks on the page.
     */
    private String webUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
