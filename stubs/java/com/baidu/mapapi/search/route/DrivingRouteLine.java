/* Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served): only the members this app calls; an engine stand-in, it draws no map. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

/**
 * A driving route: from the start through the way points, in order, to the end.
 */
public class DrivingRouteLine {

    private final RouteNode mStarting;
    private final RouteNode mTerminal;
    private final List<RouteNode> mWayPoints;

    DrivingRouteLine(RouteNode starting, List<RouteNode> wayPoints, RouteNode terminal) {
        mStarting = starting;
        mWayPoints = wayPoints;
        mTerminal = terminal;
    }

    public RouteNode getStarting() {
        return mStarting;
    }

    public List<RouteNode> getWayPoints() {
        return mWayPoints;
    }

    public RouteNode getTerminal() {
        return mTerminal;
    }
}
