/*
 * Shows a spinner in a dialog that cannot be cancelled and has a transparent window. The static
 * show builds and displays it in one call and returns it so the caller can dismiss it.
 */
package com.obdavex.internet.pay;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * A spinner shown over the pay screen while the payment app is being opened.
 */
class LoadingDialog extends Dialog {

    private LoadingDialog(Activity activity) {
        super(activity);
        // Back presses and outside taps do not close it; only the caller's dismiss does.
        setCancelable(false);
        setContentView(new ProgressBar(activity));
        // A transparent background leaves only the spinner visible over the screen.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    static LoadingDialog show(Activity activity) {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        return dialog;
    }
}
