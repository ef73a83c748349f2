// Stand-in for the Baidu map SDK class SuggestAddrInfo: suggestions for an ambiguous address; searches between two points never have one.
package com.baidu.mapapi.search.route;

public class SuggestAddrInfo {
}
