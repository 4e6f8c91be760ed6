/* Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served): only the members this app calls; an engine stand-in, it draws no map. */
package com.baidu.mapapi.map;

/**
 * A change of map status, applied by BaiduMap.animateMapStatus.
 */
public class MapStatusUpdate {

    private final MapStatus mStatus;

    MapStatusUpdate(MapStatus status) {
        mStatus = status;
    }

    MapStatus getStatus() {
        return mStatus;
    }
}
