/*
 * Maps message kinds to the integer codes stored in message type fields, such as BaseMessage's
 * default of chat (1). getInt gives a constant's code, and valueOf(int) maps a code back to its
 * constant.
 */
package com.edu.xlb.xlbappv3.entity.dao;

public enum XLBMessageType {
    normal(-1),
    error(0),
    chat(1),
    groupchat(2),
    headline(3),
    iconchat(4),
    picturechat(5),
    voicechat(6),
    groupiconchat(7),
    grouppicturechat(8),
    groupvoicechat(9),
    videochat(11),
    groupvideochat(12),
    flowerchat(13),
    groupflowerchat(14),

    /**
     * Codes from 100 upward form a second range, apart from the chat kinds numbered -1 to 14.
     */
    bulletin(100),
    inform(101),
    audio(102),
    video(103),
    image(104),
    normalfile(105),;

    private int value;

    private XLBMessageType(int value) {
        this.value = value;
    }

    /**
     * Returns the code fixed at construction; for example, groupvideochat gives 12 and normalfile
     * gives 105.
     */
    public int getInt() {
        return value;
    }

    /**
     * Reverse lookup by int value. Each constant's value gives that constant back; any unknown
     * value, 10 among them, returns normal.
     */
    public static XLBMessageType valueOf(int type) {
        // Because the parameter is an int, this overloads rather than replaces the built-in
        // valueOf(String), which still resolves a constant by its name, such as "chat". When
        // adding a constant, add a case here too, or its code will map to normal.
        switch (type) {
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
            // normal also has its own case for -1, so the fallback and the explicit lookup agree.
            default:
                return normal;
        }
    }
}
