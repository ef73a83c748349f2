// Stand-in for the Baidu map SDK class MapView: a plain view with no map tiles; it places the info window, reports taps and the first layout as the map being loaded.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private boolean loaded;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE6EEDD);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The stand-in draws no zoom controls. */
    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.infoWindow;
        if (window != null) {
            View v = window.view;
            PointF p = map.toScreen(window.position);
            int x = (int) p.x - v.getMeasuredWidth() / 2;
            int y = (int) p.y + window.yOffset;
            v.layout(x, y - v.getMeasuredHeight(), x + v.getMeasuredWidth(), y);
        }
        if (!loaded && getWidth() > 0) {
            loaded = true;
            post(map::onLoaded);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP)
            map.onTap(event.getX(), event.getY());
        return true;
    }
}
