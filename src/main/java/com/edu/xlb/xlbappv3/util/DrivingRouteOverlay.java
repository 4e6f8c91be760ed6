/*
 * Draws a driving route as one polyline on a Baidu map, built from the route's start, its way
 * points in order and its terminal. setData and setLineColor only store values, and addToMap reads
 * them, so call addToMap after either change for it to show. addToMap replaces any line it drew
 * before and keeps the point list, which zoomToSpan later averages to recentre the map.
 */
package com.edu.xlb.xlbappv3.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上画一条驾车路线（起点、途经点、终点连成的折线）
 */
public class DrivingRouteOverlay {

    private final BaiduMap mBaiduMap;
    private DrivingRouteLine mRouteLine;
    private int mLineColor;
    /**
     * Handle of the polyline now on the map, or null; removeFromMap uses it to take the line off.
     */
    private Overlay mOverlay;
    /**
     * Points from the last addToMap call; empty before the first call or after a call with no
     * route.
     */
    private final List<LatLng> mPoints = new ArrayList<LatLng>();

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine line) {
        mRouteLine = line;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public void addToMap() {
        // Removing first keeps at most one line per overlay, and a null route still clears the old
        // line and the points.
        removeFromMap();
        mPoints.clear();
        if (mRouteLine == null) return;
        mPoints.add(mRouteLine.getStarting().getLocation());
        if (mRouteLine.getWayPoints() != null) {
            for (RouteNode node : mRouteLine.getWayPoints()) {
                mPoints.add(node.getLocation());
            }
        }
        mPoints.add(mRouteLine.getTerminal().getLocation());
        mOverlay = mBaiduMap.addOverlay(new PolylineOptions().points(mPoints).color(mLineColor));
    }

    public void removeFromMap() {
        if (mOverlay != null) {
            mOverlay.remove();
            mOverlay = null;
        }
    }

    /**
     * 把地图移到路线中间
     */
    public void zoomToSpan() {
        if (mPoints.isEmpty()) return;
        double lat = 0, lng = 0;
        for (LatLng p : mPoints) {
            lat += p.latitude;
            lng += p.longitude;
        }
        // Plain mean of the points, e.g. (30, 120) and (32, 122) centre at (31, 121); the new
        // status sets only the target.
        LatLng center = new LatLng(lat / mPoints.size(), lng / mPoints.size());
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(center).build()));
    }
}
