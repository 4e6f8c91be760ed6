/*
 * Holds one text string, set only by the constructor; no setter exists.
 */
package com.edu.xlb.xlbappv3.entity.eventbus;

public class PrinTextData {

    private String text;

    public PrinTextData(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
