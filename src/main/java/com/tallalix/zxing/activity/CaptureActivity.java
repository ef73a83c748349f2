/*
 * Runs a scan loop between this main-thread handler and a DecodeHandler on its own HandlerThread.
 * onResume opens the camera driver, starts the decode thread and posts restart_preview, which asks
 * the camera for one frame addressed to the decode handler. Each decode_failed reply asks for the
 * next frame, so one request follows each reply. decode_succeeded goes to handleDecode, which
 * posts return_scan_result, and that branch sets the result and finishes. onPause undoes onResume:
 * it stops the camera, sends quit to the decode thread and drops pending loop messages.
 */
package com.tallalix.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.google.zxing.Result;
import com.tallalix.zxing.R;

/**
 * The QR scanner. Preview frames go to a decode thread; the first decoded code is returned to the
 * caller as RESULT_OK with its text under the "result" extra.
 */
public class CaptureActivity extends Activity {

    private final CameraManager cameraManager = new CameraManager();
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private View scanLine;

    /**
     * Bound to the main looper, so replies from the decode thread, setResult and finish run on the
     * UI thread; it returns true for every message, unknown ones included.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == R.id.decode_succeeded) {
                handleDecode((Result) message.obj, message.getData());
            } else if (message.what == R.id.decode_failed || message.what == R.id.restart_preview) {
                // Ask for the next frame until one holds a code.
                if (decodeHandler != null) {
                    // decodeHandler is null after onPause, so a reply that arrives late starts no
                    // new request.
                    cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
                }
            } else if (message.what == R.id.return_scan_result) {
                setResult(RESULT_OK, (Intent) message.obj);
                finish();
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((TextView) findViewById(R.id.textview_title)).setText("扫一扫");
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scanLine = findViewById(R.id.capture_scan_line);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager.openDriver(((SurfaceView) findViewById(R.id.capture_preview)).getHolder());
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // The thread must be started first, because getLooper on an unstarted HandlerThread
        // returns null.
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), handler);
        // Moves the scan line from the top down by 0.9 of the parent's height: on a 1000 px
        // parent, 900 px every 2000 ms, then it starts again from the top.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        scanLine.startAnimation(animation);
        // Starts the frame loop only now that the decode handler exists to receive frames.
        handler.sendEmptyMessage(R.id.restart_preview);
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanLine.clearAnimation();
        cameraManager.closeDriver();
        // quit is queued behind any pending decode message on the decode thread, which then stops
        // handling and quits its looper.
        Message.obtain(decodeHandler, R.id.quit).sendToTarget();
        decodeHandler = null;
        // return_scan_result is left queued, so a scan that has already succeeded still delivers
        // its result and finishes.
        handler.removeMessages(R.id.decode_succeeded);
        handler.removeMessages(R.id.decode_failed);
        handler.removeMessages(R.id.restart_preview);
    }

    /**
     * Called once a frame is decoded: beeps, and hands the text back to the caller under "result"
     * together with the extras in bundle.
     */
    public void handleDecode(Result result, Bundle bundle) {
        // create returns null when the player cannot be made; the beep is then skipped and the
        // result is still returned.
        MediaPlayer beep = MediaPlayer.create(this, R.raw.beep);
        if (beep != null) {
            beep.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            beep.start();
        }
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Put after the bundle's extras, so this text replaces any "result" key the bundle
        // carried.
        intent.putExtra("result", result.getText());
        Message.obtain(handler, R.id.return_scan_result, intent).sendToTarget();
    }
}
