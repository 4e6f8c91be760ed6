/* Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served): only the members this app calls; an engine stand-in, it draws no map. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A line through points; what util/DrivingRouteOverlay draws a route with.
 */
public class PolylineOptions extends OverlayOptions {

    private final List<LatLng> mPoints = new ArrayList<>();
    private int mColor;

    public PolylineOptions points(List<LatLng> points) {
        mPoints.clear();
        mPoints.addAll(points);
        return this;
    }

    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }
}
