/*
 * Chat message mapped by xUtils to the table named ChatMessage. It adds sender and receiver
 * strings, a sender JID, group ID, role, head, audio time and a history ID to the ID, type code,
 * body and tick it inherits from BaseMessage. Each added field has a plain getter and setter pair
 * with no checks, so null strings and any int or long are stored as given.
 */
package com.edu.xlb.xlbappv3.entity.dao;

import org.xutils.db.annotation.Table;

@Table(name = "ChatMessage")
public class ChatMessage extends BaseMessage {

    private long AudioTime;
    private int GroupID;
    private String MsgFrom;
    private String MsgTo;
    private int Role;
    private String MsgFromJid;
    private String Head;

    private int HistoryID;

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

    public String getMsgFromJid() {
        return MsgFromJid;
    }

    public void setMsgFromJid(String msgFromJid) {
        MsgFromJid = msgFromJid;
    }

    public String getHead() {
        return Head;
    }

    public void setHead(String head) {
        Head = head;
    }

    public int getHistoryID() {
        return HistoryID;
    }

    public void setHistoryID(int historyID) {
        HistoryID = historyID;
    }
}
