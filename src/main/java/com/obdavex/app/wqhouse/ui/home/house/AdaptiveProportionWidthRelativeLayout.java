/*
 * Forces its height to the measured width times a proportion, default 1; for example, a 1080 px
 * width with proportion 0.5 measures 540 px tall.
 */
package com.obdavex.app.wqhouse.ui.home.house;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class AdaptiveProportionWidthRelativeLayout extends RelativeLayout {
    public AdaptiveProportionWidthRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private double proportion = 1;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is passed as EXACTLY, so children cannot change it, and the +0.5 before the
        // int cast rounds to the nearest pixel.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) (((View.MeasureSpec.getSize(widthMeasureSpec)*proportion))+0.5),View.MeasureSpec.EXACTLY));
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }
}
