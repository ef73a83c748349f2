/*
 * Clips an image view to a rounded rectangle before drawing it. Radii come from unnamespaced XML
 * attributes read in the two-argument constructor. onDraw builds a path from one uniform radius or
 * four per-corner radii, chosen by shapeType, clips the canvas to it, and then lets the superclass
 * draw the image inside.
 */
package com.obdavex.app.wqhouse.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.obdavex.app.wqhouse.util.ScreenUtil;

/**
 * 圆角图片
 */
public class OvalImageView extends AppCompatImageView {

    /**
     * Uniform radius used when shapeType is 1. It goes to the path unconverted, while the
     * per-corner radii pass through ScreenUtil.dpToPx.
     */
    private int ovalRadius = 10;
    // 1: 统一圆角; 其他: 每个角单独设置
    private int shapeType = 1;

    // 每个角可设置不同的半径
    private int topLeftRadius = 10;
    private int topRightRadius = 10;
    private int bottomRightRadius = 10;
    private int bottomLeftRadius = 10;
    /**
     * Eight values in Path order: x and y for top-left, top-right, bottom-right, then bottom-left.
     * It stays null when the one-argument constructor is used.
     */
    private float[] cornerRadii;

    public OvalImageView(Context context) {
        super(context);
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A missing attribute defaults to 5 here, not to the field initializers' 10.
        ovalRadius = attrs.getAttributeIntValue(null, "oval", 5);
        shapeType = attrs.getAttributeIntValue(null, "type", 1);
        topLeftRadius = attrs.getAttributeIntValue(null, "ovalTL", 5);
        topRightRadius = attrs.getAttributeIntValue(null, "ovalTR", 5);
        bottomLeftRadius = attrs.getAttributeIntValue(null, "ovalBL", 5);
        bottomRightRadius = attrs.getAttributeIntValue(null, "ovalBR", 5);
        cornerRadii = new float[]{ScreenUtil.dpToPx(topLeftRadius), ScreenUtil.dpToPx(topLeftRadius), ScreenUtil.dpToPx(topRightRadius),
                ScreenUtil.dpToPx(topRightRadius), ScreenUtil.dpToPx(bottomRightRadius), ScreenUtil.dpToPx(bottomRightRadius),
                ScreenUtil.dpToPx(bottomLeftRadius), ScreenUtil.dpToPx(bottomLeftRadius)};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered sizes whatever the spec mode or image size, so wrap_content yields the
        // parent's available space.
        int sizeWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(sizeWidth, sizeHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
        if (shapeType == 1) {
            path.addRoundRect(new RectF(0, 0, w, h), ovalRadius, ovalRadius, Path.Direction.CCW);
        } else {
            path.addRoundRect(new RectF(0, 0, w, h), cornerRadii, Path.Direction.CCW);
        }


        // Clipping has to come before super.onDraw so the image pixels fall inside the rounded
        // path.
        canvas.clipPath(path);
        super.onDraw(canvas);

    }

}
