// Stand-in for the Baidu map SDK class Overlay: something added to a BaiduMap.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
