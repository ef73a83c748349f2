// Stand-in for the Baidu map SDK class TransitRouteResult: the stand-in RoutePlanSearch offers no such search, so none is made.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
