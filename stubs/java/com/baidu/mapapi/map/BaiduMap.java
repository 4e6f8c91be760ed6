/* Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served): only the members this app calls; an engine stand-in, it draws no map. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the overlays added and the current map status.
 */
public class BaiduMap {

    private final List<Overlay> mOverlays = new ArrayList<>();
    private MapStatus mMapStatus = new MapStatus.Builder().build();
    private boolean mMyLocationEnabled;
    private boolean mTrafficEnabled;
    private MyLocationConfiguration mLocationConfiguration;

    BaiduMap() {
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = new Overlay(this, options);
        mOverlays.add(overlay);
        return overlay;
    }

    /** Called by Overlay.remove(). */
    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
    }

    /**
     * Removes every overlay.
     */
    public void clear() {
        for (Overlay overlay : new ArrayList<>(mOverlays)) {
            overlay.remove();
        }
    }

    /**
     * There is no animation: the new status applies at once.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        mMapStatus = update.getStatus();
    }

    public MapStatus getMapStatus() {
        return mMapStatus;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        mLocationConfiguration = configuration;
    }

    public void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
    }
}
