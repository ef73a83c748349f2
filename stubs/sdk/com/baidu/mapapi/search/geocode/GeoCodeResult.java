// Stand-in for the Baidu map SDK class GeoCodeResult: the stand-in GeoCoder offers no address search, so none is made.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
