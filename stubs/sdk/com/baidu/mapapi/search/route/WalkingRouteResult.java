// Stand-in for the Baidu map SDK class WalkingRouteResult: the routes found by RoutePlanSearch, or RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {
    private final List<WalkingRouteLine> routeLines;

    WalkingRouteResult(List<WalkingRouteLine> routeLines) {
        this.routeLines = routeLines;
        if (routeLines == null)
            error = ERRORNO.RESULT_NOT_FOUND;
    }

    public List<WalkingRouteLine> getRouteLines() {
        return routeLines;
    }

    /** Only an AMBIGUOUS_ROURE_ADDR result has suggestions, and a search between two points never gives one. */
    public SuggestAddrInfo getSuggestAddrInfo() {
        return null;
    }
}
