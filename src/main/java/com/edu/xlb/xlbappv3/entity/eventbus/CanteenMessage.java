/*
 * Holds one int id, fixed at construction and never changed.
 */
package com.edu.xlb.xlbappv3.entity.eventbus;

public class CanteenMessage {
    private final int id;


    public CanteenMessage(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
