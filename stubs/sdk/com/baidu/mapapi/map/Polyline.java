// Stand-in for the Baidu map SDK class Polyline: a line through points of the map, such as a route.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {
    final List<LatLng> points;
    final int color;
    final int width;

    Polyline(List<LatLng> points, int color, int width) {
        this.points = points;
        this.color = color;
        this.width = width;
    }
}
