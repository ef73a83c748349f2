/*
 * Shows a two-button confirm dialog. Only on 确认 does it send changeHouseStatusSold for the given
 * house and pay_no, with a loading dialog up during the request. Cancel only closes the dialog,
 * and a failed request shows the server message and does not call onDone.
 */
package com.obdavex.app.wqhouse.ui.agent.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.ui.widget.ConfirmDialog;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.util.ToastUtils;

/**
 * Asks the agent to confirm that the house of a deposit order is sold, then marks it sold
 * (changeHouseStatusSold) and calls onDone after a success.
 */
public class SoldConfirmDialogHelper {

    public static void showSoldConfirm(final Activity activity, final String houseId, final String payNo,
                                       final View.OnClickListener onDone) {
        ConfirmDialog dialog = ConfirmDialog.createDialog(activity, "确认已售", "确认该房源已售出？",
                "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirm dialog is closed before the request starts, so only the
                        // loading dialog stays on screen.
                        dialog.dismiss();
                        markSold(activity, houseId, payNo, onDone);
                    }
                });
        dialog.show();
    }

    private static void markSold(Activity activity, String houseId, String payNo, final View.OnClickListener onDone) {
        final LoadingDialog loadingDialog = LoadingDialog.showLoading(activity);
        AppEnvironment.getInstance().getEntityHelper().changeHouseStatusSold(houseId, payNo, new ResponseCallback<EntityWrapper>() {
            @Override
            public void onResponse(EntityWrapper response) {
                loadingDialog.dismiss();
                ToastUtils.showToast("操作成功");
                // onDone may be null. When given, it is called with a null view, so its handler
                // must not use the view argument.
                if (onDone != null) {
                    onDone.onClick(null);
                }
            }

            @Override
            public void onErrorResponse(String code, String msg) {
                // The loading dialog is dismissed on both paths, so it never outlives the request.
                loadingDialog.dismiss();
                ToastUtils.showToast(msg);
            }
        }, activity);
    }
}
