/*
 * Maps one row of the MessageQueue table through xUtils database annotations, holding an integer
 * key and a text tick.
 */
package com.edu.xlb.xlbappv3.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "MessageQueue")
public class MessageQueueBean {
    /**
     * Marked isId, so xUtils uses it as the row key; the class has no accessor for it.
     */
    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "tick")
    private String tick;

    public String getTick() {
        return tick;
    }

    /**
     * Accepts any value and stores its string form, so setTick(12345L) keeps "12345" and
     * setTick(null) keeps the four-letter text "null".
     */
    public void setTick(Object tick) {
        this.tick = String.valueOf(tick);
    }
}
