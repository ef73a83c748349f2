// Stand-in for the Baidu map SDK class MassTransitRouteResult: the routes found by RoutePlanSearch, or RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class MassTransitRouteResult extends SearchResult {
    private final List<MassTransitRouteLine> routeLines;

    MassTransitRouteResult(List<MassTransitRouteLine> routeLines) {
        this.routeLines = routeLines;
        if (routeLines == null)
            error = ERRORNO.RESULT_NOT_FOUND;
    }

    public List<MassTransitRouteLine> getRouteLines() {
        return routeLines;
    }

    /** Only an AMBIGUOUS_ROURE_ADDR result has suggestions, and a search between two points never gives one. */
    public SuggestAddrInfo getSuggestAddrInfo() {
        return null;
    }
}
