package com.obdavex.app.wqhouse.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    /**
     * A list dialog of items; a tap calls listener with the item's index and closes the dialog.
     */
    public static AlertDialog showSingleChoice(Context context, String[] items, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context).setItems(items, listener).show();
    }
}
