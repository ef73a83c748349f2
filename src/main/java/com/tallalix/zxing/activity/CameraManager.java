// Stand-in for the scanner's camera: the device is not rebuilt. It opens nothing, so the preview
// SurfaceView stays empty and no preview frame is ever delivered to a frame request.
package com.tallalix.zxing.activity;

import android.os.Handler;
import android.view.SurfaceHolder;

final class CameraManager {

    void openDriver(SurfaceHolder holder) {
    }

    /**
     * A camera answers with one frame to the given handler, as
     * Message(message, width, height, NV21 bytes). Without a device no frame comes.
     */
    void requestPreviewFrame(Handler handler, int message) {
    }

    void closeDriver() {
    }
}
