/*
 * Wraps one BroadcastHistory, set through the constructor or the setter; the reference is stored
 * as given, not copied.
 */
package com.edu.xlb.xlbappv3.entity.eventbus;

import com.edu.xlb.xlbappv3.entity.BroadcastHistory;

public class DeleteBroadHis {

    private BroadcastHistory history;

    public BroadcastHistory getHistory() {
        return history;
    }

    public void setHistory(BroadcastHistory history) {
        this.history = history;
    }

    public DeleteBroadHis(BroadcastHistory history) {
        this.history = history;
    }
}
