/* Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served): only the members this app calls; an engine stand-in, it draws no map. */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Route search without a server: a driving search answers on the main looper with one route
 * through the points it was given (from, passBy in order, to).
 */
public class RoutePlanSearch {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener mListener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    /**
     * @return false when no listener is set (nothing would hear the answer)
     */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (mListener == null || option == null) {
            return false;
        }
        final DrivingRouteResult result;
        if (option.from == null || option.to == null) {
            // 起终点缺失: no route can be planned.
            result = new DrivingRouteResult(SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR,
                    Collections.<DrivingRouteLine>emptyList());
        } else {
            List<RouteNode> wayPoints = new ArrayList<>();
            for (PlanNode node : option.passBy) {
                wayPoints.add(new RouteNode(node.location));
            }
            DrivingRouteLine line = new DrivingRouteLine(new RouteNode(option.from.location),
                    wayPoints, new RouteNode(option.to.location));
            result = new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR,
                    Collections.singletonList(line));
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    /**
     * Pending answers are dropped.
     */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
    }
}
