/*
 * Shows toasts through one shared Toast reused across calls, so a new message replaces the current
 * text instead of queuing another toast. Null or empty text is ignored.
 */
package com.obdavex.app.wqhouse.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.obdavex.app.wqhouse.model.AppEnvironment;

public class ToastUtils {

    /**
     * Created once with AppEnvironment's context, and only ever touched inside the posted
     * Runnable.
     */
    private static Toast toast;

    private static void ensureToast() {
        if (toast == null) {
            toast = Toast.makeText(AppEnvironment.getInstance().getContext(), "", Toast.LENGTH_LONG);
        }
    }

    public static void showToast(final CharSequence text) {
        // Creating, updating and showing the Toast all run on the handler's thread, whichever
        // thread calls showToast.
        AppEnvironment.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                ensureToast();
                toast.setText(text);
                toast.show();
            }
        });
    }
}
