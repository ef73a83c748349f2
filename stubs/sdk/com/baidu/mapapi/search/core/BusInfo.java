// Stand-in for the Baidu map SDK class BusInfo.
package com.baidu.mapapi.search.core;

public class BusInfo extends TransitBaseInfo {

    public BusInfo(String name) {
        super(name);
    }
}
