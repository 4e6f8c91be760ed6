/*
 * Adds sender, recipient, group, role, head, history and audio-time fields to BaseMessage's ID,
 * type, body and tick, and names its xUtils table ChatMessage; each added member is a plain
 * accessor pair with no checks.
 */
package com.edu.xlb.xlbappv3.dao;

import org.xutils.db.annotation.Table;

@Table(name = "ChatMessage")
public class ChatMessage extends BaseMessage {


    public long getAudioTime() {
        return AudioTime;
    }

    public void setAudioTime(long audioTime) {
        AudioTime = audioTime;
    }

    public int getGroupID() {
            return GroupID;
        }

    public void setGroupID(int groupID) {
            GroupID = groupID;
        }

    public String getMsgFrom() {
            return MsgFrom;
        }

    public void setMsgFrom(String msgFrom) {
            MsgFrom = msgFrom;
        }

    public String getMsgTo() {
            return MsgTo;
        }

    public void setMsgTo(String msgTo) {
            MsgTo = msgTo;
        }

    public int getRole() {
        return Role;
    }

    public void setRole(int role) {
        Role = role;
    }

    private long AudioTime;


    private int GroupID;

    private String MsgFrom;

    /**
     * Kept apart from MsgFrom; setting one never changes the other, so each must be filled on its
     * own.
     */
    private String MsgFromJid;

    private String MsgTo;

    private int Role;

    public String getMsgFromJid() {
        return MsgFromJid;
    }

    public void setMsgFromJid(String msgFromJid) {
        MsgFromJid = msgFromJid;
    }

    private String Head;

    public String getHead() {
        return Head;
    }

    public void setHead(String head) {
        Head = head;
    }

    /**
     * Like GroupID and Role, it is 0 until set, so 0 cannot be told apart from an unset value.
     */
    private int HistoryID;

    public int getHistoryID() {
        return HistoryID;
    }

    public void setHistoryID(int historyID) {
        HistoryID = historyID;
    }
}
