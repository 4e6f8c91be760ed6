/*
 * Gives each message kind a fixed int code and maps between the two: getInt turns a constant into
 * its code, and valueOf(int) turns a code back into a constant.
 */
package com.edu.xlb.xlbappv3.dao;

public enum XLBMessageType {
    normal(-1), // normal
    error(0), // error
    chat(1), // singlechat
    groupchat(2), // groupchat
    headline(3), // headline
    iconchat(4), // singleiconchat
    picturechat(5), // singlepicturechat
    voicechat(6), // singlevoicechat
    groupiconchat(7), // groupiconchat
    grouppicturechat(8), // grouppicturechat
    groupvoicechat(9), // groupvoicechat
    videochat(11), // videochat
    groupvideochat(12), // groupvideochat
    flowerchat(13), // flowerchat
    groupflowerchat(14), // groupflowerchat

    bulletin(100), // bulletin
    inform(101), // inform
    audio(102), // audio
    video(103), // video
    image(104), // image
    normalfile(105), // file
    ;

    /**
     * The initializer 0 is always overwritten, since every constant passes its own code to the
     * constructor.
     */
    private int value = 0;

    private XLBMessageType(int value) {
        this.value = value;
    }

    /**
     * Each constant's code gives that constant back; unknown codes, 10 among them, come back as
     * normal.
     */
    public static XLBMessageType valueOf(int value) {    //手写的从int到enum的转换函数
        // This overloads, not replaces, the built-in valueOf(String), which still looks up by
        // name. Codes skip 10 and 15 through 99, and a new constant also needs a case here,
        // otherwise valueOf(x).getInt() gives -1 instead of x.
        switch (value) {
            case -1:
                return normal;
            case 0:
                return error;
            case 1:
                return chat;
            case 2:
                return groupchat;
            case 3:
                return headline;
            case 4:
                return iconchat;
            case 5:
                return picturechat;
            case 6:
                return voicechat;
            case 7:
                return groupiconchat;
            case 8:
                return grouppicturechat;
            case 9:
                return groupvoicechat;
            case 11:
                return videochat;
            case 12:
                return groupvideochat;
            case 13:
                return flowerchat;
            case 14:
                return groupflowerchat;
            case 100:
                return bulletin;
            case 101:
                return inform;
            case 102:
                return audio;
            case 103:
                return video;
            case 104:
                return image;
            case 105:
                return normalfile;
            default:
                return normal;
        }
    }

    /**
     * For every constant c, valueOf(c.getInt()) returns c; for a code with no constant the round
     * trip fails, since normal gives back -1.
     */
    public int getInt() {
        return value;
    }
}
