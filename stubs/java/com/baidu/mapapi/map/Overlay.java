/* Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served): only the members this app calls; an engine stand-in, it draws no map. */
package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * One thing added to a BaiduMap: the options it was made from and the caller's extra info.
 */
public class Overlay {

    private BaiduMap mMap;
    private final OverlayOptions mOptions;
    private Bundle mExtraInfo;

    Overlay(BaiduMap map, OverlayOptions options) {
        mMap = map;
        mOptions = options;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
    }

    /**
     * Takes this overlay off its map; a second call does nothing.
     */
    public void remove() {
        if (mMap != null) {
            mMap.removeOverlay(this);
            mMap = null;
        }
    }
}
