/*
 * Intent extra keys for passing stream, title and camera data to the Darwin video screen.
 */
package com.edu.xlb.xlbappv3.util;

/**
 * 和Darwin（视频播放）相关的参数，主要用于Intent传值
 */

public class DarwinConfig {
   public static final String BRTSP="brtsp";
    public static final String TITLE="title";
    public static final String CAM_URL="cam_url";
    public static final String CAMERA="object";

}
