// Stand-in for the Baidu map SDK class CoachInfo.
package com.baidu.mapapi.search.core;

public class CoachInfo extends TransitBaseInfo {

    public CoachInfo(String name) {
        super(name);
    }
}
