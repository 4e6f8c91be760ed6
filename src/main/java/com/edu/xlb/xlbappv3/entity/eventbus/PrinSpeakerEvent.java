package com.edu.xlb.xlbappv3.entity.eventbus;

/** Press/release of the principal's talk button (a MotionEvent action). */
public class PrinSpeakerEvent {
    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
