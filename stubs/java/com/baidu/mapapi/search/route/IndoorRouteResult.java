/* Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served): only the members this app calls; an engine stand-in, it draws no map. */
package com.baidu.mapapi.search.route;

/**
 * Never produced: this app only searches driving routes.
 */
public class IndoorRouteResult {
}
