// Stand-in for the Baidu map SDK class TrainInfo.
package com.baidu.mapapi.search.core;

public class TrainInfo extends TransitBaseInfo {

    public TrainInfo(String name) {
        super(name);
    }
}
