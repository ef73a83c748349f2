/*
 * Decodes preview frames with ZXing on a looper thread, one message at a time, and sends one reply
 * per decode message to the result handler. The constructor fixes the reader's hints once: four
 * formats and UTF-8. Each frame is wrapped as a luminance source over the whole image, binarized
 * and handed to the reader. A quit message stops further handling and ends the thread's looper.
 */
package com.tallalix.zxing.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.tallalix.zxing.R;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Runs on the decode thread: each R.id.decode message carries one preview frame
 * (arg1 width, arg2 height, obj NV21 bytes). The outcome goes back to the capture screen as
 * R.id.decode_succeeded (obj Result, data Bundle) or R.id.decode_failed.
 */
final class DecodeHandler extends Handler {

    private final Handler resultHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Cleared by quit; messages still queued after that are dropped without a reply.
     */
    private boolean running = true;

    DecodeHandler(Looper looper, Handler resultHandler) {
        super(looper);
        this.resultHandler = resultHandler;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128,
                BarcodeFormat.EAN_13, BarcodeFormat.DATA_MATRIX));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            running = false;
            // handleMessage runs on the decode thread, so this is that thread's looper.
            Looper.myLooper().quit();
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        // The crop is the full frame from (0,0), unmirrored; only the luminance plane at the start
        // of the NV21 bytes is read.
        LuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // Clears per-decode state so each frame starts fresh while the constructor's hints
            // stay in place.
            reader.reset();
        }
        if (result != null) {
            Message message = Message.obtain(resultHandler, R.id.decode_succeeded, result);
            Bundle bundle = new Bundle();
            // The format name, e.g. "QR_CODE", reaches the caller's result intent as the "format"
            // extra.
            bundle.putString("format", result.getBarcodeFormat().toString());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(resultHandler, R.id.decode_failed).sendToTarget();
        }
    }
}
