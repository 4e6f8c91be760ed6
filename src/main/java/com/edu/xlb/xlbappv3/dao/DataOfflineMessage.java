/*
 * Adds a group ID to DataMessageBase and renders the whole message, inherited fields included, as
 * JSON text through Gson.
 */
package com.edu.xlb.xlbappv3.dao;

import com.google.gson.Gson;

public class DataOfflineMessage extends DataMessageBase {

    public int getGroupID() {
        return GroupID;
    }

    public void setGroupID(int groupID) {
        GroupID = groupID;
    }

    private int GroupID = 452;

    @Override
    public String toString() {
        Gson gsn=new Gson();
        return gsn.toJson(this);
    }
}
