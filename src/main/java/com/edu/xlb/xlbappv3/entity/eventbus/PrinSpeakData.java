package com.edu.xlb.xlbappv3.entity.eventbus;

/** A chunk of the principal's live speech, as handed over by the recorder. */
public class PrinSpeakData {
    private String data;

    public PrinSpeakData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
