/*
 * Lists route lines, each row a MapRouteLineItem that is reused across positions and refilled with
 * its route, a color for its position and the shared mode string.
 */
package com.obdavex.app.wqhouse.ui.common;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

public class RouteLineAdapter extends BaseAdapter {
    private int[] colors;
    private List<? extends RouteLine> routes;
    private String mode;

    @Override
    public Object getItem(int position) {
        return getRouteLine(position);
    }

    public RouteLineAdapter(List<? extends RouteLine> routes, int[] colors, String mode) {
        this.routes = routes;
        this.colors = colors;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return routes.size();
    }

    public RouteLine getRouteLine(int pos) {
        return routes.get(pos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new MapRouteLineItem(parent.getContext(), null);
        }
        Log.e("ww",""+routes.size());
        RouteLine route = routes.get(position);
        ((MapRouteLineItem) convertView).updateRoute(route, colors[position], mode, false);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions.
        return position;
    }
}
