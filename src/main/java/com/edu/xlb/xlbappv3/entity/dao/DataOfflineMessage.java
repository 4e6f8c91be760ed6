/*
 * Adds a group ID, starting at 452, to DataMessageBase; toString serializes the whole object,
 * inherited private fields included, to JSON through Gson.
 */
package com.edu.xlb.xlbappv3.entity.dao;

import com.google.gson.Gson;

public class DataOfflineMessage extends DataMessageBase {
    //离线消息需要加的字段
    private int GroupID = 452;

    public int getGroupID() {
        return GroupID;
    }

    public void setGroupID(int groupID) {
        GroupID = groupID;
    }

    @Override
    public String toString() {
        Gson gsn = new Gson();
        return gsn.toJson(this);
    }
}
