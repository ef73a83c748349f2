/*
 * Runs the inherited scanner and starts it for a result, storing the caller's request code as an
 * extra. After each decode it posts the text and that code on EventBus as a "SCAN_SUCCESS" event,
 * so subscribers can tell which caller the scan belongs to.
 */
package com.obdavex.app.wqhouse.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tallalix.zxing.activity.CaptureActivity;
import com.google.zxing.Result;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;

import de.greenrobot.event.EventBus;

public class ScanActivity extends CaptureActivity {

    public static void entryActivity(Activity context, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, ScanActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("requestCode", requestCode);
        context.startActivityForResult(intent, requestCode);
    }


    @Override
    public void handleDecode(Result result, Bundle bundle) {
        super.handleDecode(result, bundle);
        ScanResult scanResult = new ScanResult();
        // Falls back to 0 when the screen was started without entryActivity.
        scanResult.requestCode = getIntent().getIntExtra("requestCode", 0);
        scanResult.content = result.getText();
        EventBus.getDefault().post(new EventBusObject("SCAN_SUCCESS", scanResult));
    }

    public static class ScanResult {
        public int requestCode;
        public String content;
    }
}
