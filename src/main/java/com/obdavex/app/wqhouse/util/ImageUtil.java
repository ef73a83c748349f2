/*
 * Finds a QR code in an in-memory bitmap with the ZXing reader, and writes bitmaps as JPEG files
 * under the screenshot directory. Decoding copies the bitmap's pixels into an int array, wraps
 * them as a luminance source, binarizes that and runs the QR reader; a missing code and a failed
 * decode both come back as null.
 */
package com.obdavex.app.wqhouse.util;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obdavex.app.wqhouse.storage.StoragePaths;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * 图片中的二维码识别，图片保存到相册目录
 */
public class ImageUtil {

    /**
     * The QR code found in the bitmap, or null when it holds none.
     */
    public static Result decodeQrCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, so a 1080x1920 bitmap takes about 8 MB here.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // TRY_HARDER makes the reader spend more time searching the image.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (NotFoundException e) {
            // An image with no code is the normal empty case, so it is not logged.
            return null;
        } catch (Exception e) {
            HouseLog.error("ImageUtil", "decode failed: " + e);
            return null;
        }
    }

    /**
     * Saves the bitmap as SCREENSHOT_DIR/name.jpg and returns the file.
     */
    public static File saveBitmap(Bitmap bitmap, String name) {
        File file = new File(StoragePaths.SCREENSHOT_DIR, name + ".jpg");
        BitmapUtil.saveToFile(bitmap, file);
        return file;
    }
}
