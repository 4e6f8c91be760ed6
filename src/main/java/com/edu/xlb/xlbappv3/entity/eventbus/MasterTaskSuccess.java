package com.edu.xlb.xlbappv3.entity.eventbus;

/** Posted when a broadcast task changed; action is create/delete/... */
public class MasterTaskSuccess {
    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
