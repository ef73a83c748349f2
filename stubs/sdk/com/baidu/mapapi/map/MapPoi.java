// Stand-in for the Baidu map SDK class MapPoi: a map's own point of interest; the stand-in map has none, so none is ever tapped.
package com.baidu.mapapi.map;

public class MapPoi {
}
