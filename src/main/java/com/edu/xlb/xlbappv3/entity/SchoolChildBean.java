/*
 * Pairs an int drawable resource ID with a string, str; the ID is 0, never a valid Android
 * resource, until set.
 */
package com.edu.xlb.xlbappv3.entity;

public class SchoolChildBean {
    private int drawableResource;

    private String str;

    public int getDrawableResource() {
        return drawableResource;
    }

    public void setDrawableResource(int drawableResource) {
        this.drawableResource = drawableResource;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
