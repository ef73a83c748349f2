/*
 * Builds a new ARGB_8888 bitmap the size of the input, draws the input into it through a
 * zero-saturation color filter, and returns that copy while leaving the input untouched.
 */
package com.obdavex.app.wqhouse.model.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * 图片加载后的处理：转成灰度图，用于已使用、已过期的卡券
 */
public class BitmapProcessor implements com.nostra13.universalimageloader.core.process.BitmapProcessor {

    @Override
    public Bitmap process(Bitmap bitmap) {
        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 removes hue but keeps brightness and alpha.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
        return gray;
    }
}
