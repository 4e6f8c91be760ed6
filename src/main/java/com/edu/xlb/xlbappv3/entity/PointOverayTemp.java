/*
 * Pairs two Baidu map Overlay references under the names marker and text; both stay null until
 * their setters run.
 */
package com.edu.xlb.xlbappv3.entity;

import com.baidu.mapapi.map.Overlay;

public class PointOverayTemp {
    private Overlay marker;
    private Overlay text ;

    public Overlay getMarker() {
        return marker;
    }

    public void setMarker(Overlay marker) {
        this.marker = marker;
    }

    public Overlay getText() {
        return text;
    }

    public void setText(Overlay text) {
        this.text = text;
    }
}
