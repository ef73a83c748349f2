// Stand-in for the Baidu map SDK class PlaneInfo.
package com.baidu.mapapi.search.core;

public class PlaneInfo extends TransitBaseInfo {

    public PlaneInfo(String name) {
        super(name);
    }
}
