// Stand-in for the Baidu map SDK class TransitBaseInfo: the vehicle of a transit step, known by its name.
package com.baidu.mapapi.search.core;

public abstract class TransitBaseInfo {
    private final String name;

    protected TransitBaseInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
