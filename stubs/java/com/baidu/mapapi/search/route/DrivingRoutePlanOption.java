/* Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served): only the members this app calls; an engine stand-in, it draws no map. */
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

/**
 * Start, end and the points to pass on the way.
 */
public class DrivingRoutePlanOption {

    PlanNode from;
    PlanNode to;
    final List<PlanNode> passBy = new ArrayList<>();

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    public DrivingRoutePlanOption passBy(List<PlanNode> passBy) {
        this.passBy.clear();
        if (passBy != null) {
            this.passBy.addAll(passBy);
        }
        return this;
    }
}
