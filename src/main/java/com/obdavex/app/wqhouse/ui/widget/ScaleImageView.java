/*
 * Image view that sizes itself from its drawable's aspect ratio and then shrinks or grows that
 * size by the percentage in scale. An exact width sets the height, otherwise an exact height sets
 * the width. With neither, the drawable's intrinsic size divided by scaleTime is treated as dp.
 * Without a drawable, or when its intrinsic width is 0, the normal ImageView measurement is used.
 */
package com.obdavex.app.wqhouse.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obdavex.app.wqhouse.util.HouseLog;
import com.obdavex.app.wqhouse.util.ScreenUtil;

public class ScaleImageView extends ImageView {

    private int scale;
    private float scaleTime;


    public ScaleImageView(Context context) {
        super(context);
        scale = 100;
        scaleTime = 2;
    }

    public ScaleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Both values are read from attributes that have no namespace, defaulting to 100 percent
        // and a divisor of 2.
        scale = attrs.getAttributeIntValue(null, "scale", 100);
        scaleTime = attrs.getAttributeFloatValue(null, "scaleTime", 2);
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        HouseLog.info("XDXD", "widthMode " + widthMode + " heightMode " + heightMode + " width " + width + " height " + height);
        HouseLog.info("XDXD", "MeasureSpec.AT_MOST " + MeasureSpec.AT_MOST + " MeasureSpec.EXACTLY " + MeasureSpec.EXACTLY + " MeasureSpec.UNSPECIFIED " + MeasureSpec.UNSPECIFIED);

        // 0 means neither side is exact, 1 an exact width and 2 an exact height; width wins when
        // both are exact.
        int mode = 0;
        if (widthMode == MeasureSpec.EXACTLY)
            mode = 1;
        else if (heightMode == MeasureSpec.EXACTLY)
            mode = 2;
        if (getDrawable() == null || getDrawable().getIntrinsicWidth() == 0)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else {
            int iw = getDrawable().getIntrinsicWidth();
            int ih = getDrawable().getIntrinsicHeight();

            if (mode == 0) {
                // For example, a 600 by 400 drawable with scaleTime 2 is sized as 300 by 200 dp
                // before conversion to pixels.
                int realWidth = ScreenUtil.dpToPx(iw / scaleTime);
                int realHeight = ScreenUtil.dpToPx(ih / scaleTime);
                HouseLog.info("XDXD", "iw " + iw + " ih " + ih + " realWidth " + realWidth + " realHeight " + realHeight);
                width = realWidth;
                height = realHeight;
                setMeasuredDimension(realWidth, realHeight);
            } else if (mode == 1)
                height = (int) ((float) ih * width / iw + 0.5f);
            else if (mode == 2)
                width = (int) ((float) iw * height / ih + 0.5f);
            // For an exact width of 1080 and a 600 by 300 drawable, the height is 300 * 1080 / 600
            // + 0.5, truncated to 540; scale is then applied as a percentage with integer
            // division, so scale 50 gives 540 by 270.
            setMeasuredDimension(width * scale / 100, height * scale / 100);
        }

    }
}
