package com.tallalix.zxing.activity;

import android.graphics.Bitmap;

/**
 * The same QR encoder under the name one caller uses.
 */
public class QrCodeEncoder2 {

    public static Bitmap createQrBitmap(String content) {
        return QrCodeEncoder.createQrBitmap(content);
    }
}
