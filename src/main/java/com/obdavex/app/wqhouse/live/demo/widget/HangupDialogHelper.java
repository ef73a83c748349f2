/*
 * Shows a two-button confirm dialog inflated from a layout and returns it already on screen. Each
 * button first dismisses the dialog, then calls its listener with a null view, so listeners must
 * not use the view argument. Both listeners are called without a null check, so callers must pass
 * non-null ones.
 */
package com.obdavex.app.wqhouse.live.demo.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.ui.widget.ViewDialog;

public class HangupDialogHelper {

    public static ViewDialog showHangupConfirm(Context context, final View.OnClickListener onLeftClick,
                                               final View.OnClickListener onRightClick) {
        View roomView = View.inflate(context, R.layout.dialog_live_hangup_confirm, null);

        final ViewDialog dialog = new ViewDialog(context, roomView);
        TextView txtLeft = (TextView) roomView.findViewById(R.id.txtLeft);
        TextView txtRight = (TextView) roomView.findViewById(R.id.txtRight);

        txtLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onLeftClick.onClick(null);
            }
        });
        txtRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onRightClick.onClick(null);
            }
        });
        dialog.show();
        return dialog;
    }

}
