/*
 * A Scroller whose startScroll multiplies every requested duration by a settable speed factor,
 * which defaults to 1.
 */
package com.obdavex.app.wqhouse.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {

    private double speedScale = 1.0f;

    public ScaledScroller(Context context) {
        super(context);
    }

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setSpeedScale(double newScale) {
        speedScale = newScale;
    }

    /**
     * 按比例缩放滚动时长
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The compound assignment multiplies as a double and truncates back to int. 250 ms at
        // scale 2.0 becomes 500, and 99 at 0.5 becomes 49.
        duration *= speedScale;
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
