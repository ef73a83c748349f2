/*
 * Opens a gift card through the wallet flow, but only for a logged-in user on a build whose
 * ENV_NAME_VALUE metadata is set. openWallet shows the shared loading dialog and asks for the
 * wallet status. openGiftByCode then dismisses that dialog and picks a destination by name.
 * openGiftRedirect fetches a grant token, then the gift card's redirect URL, and opens that URL in
 * a web page with the token appended. Failures dismiss the dialog and then either toast the error
 * or return to HomeActivity.
 */
package com.obdavex.app.wqhouse.ui.home;

import android.content.Context;

import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.GetNewWalletStateEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GiftCardAndRedirect2UrlEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GrantTokenEntityWrapper;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;
import com.obdavex.app.wqhouse.util.HouseLog;
import com.obdavex.app.wqhouse.util.ToastUtils;

public class GiftWalletLauncher {
    /**
     * Shared by openWallet and openGiftByCode: openWallet sets it when it starts its request, and
     * the next of them to run dismisses it, so a second openWallet call replaces the reference
     * held by the first.
     */
    private static LoadingDialog loadingDialog;

    public static void openWallet(final Context context, final String code) {
        // The build counts as formal when the ENV_NAME_VALUE meta-data, read through the
        // application context, is anything but an empty string; otherwise, or when nobody is
        // logged in, only a toast is shown.
        boolean isFormal = !"".equals(DeviceInfoUtils.getMetaData(AppEnvironment.getInstance().getContext(), "ENV_NAME_VALUE"));
        if (isFormal && SessionManager.getInstance().isLoggedIn()) {
            loadingDialog = LoadingDialog.showLoading(context);
            AppEnvironment.getInstance().getEntityHelper().getWalletReportStatus(new ResponseCallback<GetNewWalletStateEntityWrapper>() {
                @Override
                public void onResponse(GetNewWalletStateEntityWrapper wrapper) {
                    handleWalletStatus(wrapper);
                }

                public void handleWalletStatus(GetNewWalletStateEntityWrapper wrapper) {
                    loadingDialog.dismiss();

                    // Every branch passes an empty name, so whatever is_need_real and
                    // is_new_wallet_bindcard hold, openGiftByCode takes its default path to
                    // openGiftRedirect.
                    if (wrapper.getData().getIs_need_real() == 1) {
                        openGiftByCode(context, code, "");
                    } else {
                        if (wrapper.getData().getIs_new_wallet_bindcard() == 1)
                            openGiftByCode(context, code, "");
                        else {
                            openGiftByCode(context, code, "");
                        }
                    }
                }

                @Override
                public void onErrorResponse(String errorCode, String errorMessage) {
                    ToastUtils.showToast(errorMessage);
                    loadingDialog.dismiss();
                }

            }, context);
        } else {
            ToastUtils.showToast("预发布环境无钱包功能");
        }
    }

    public static void openGiftByCode(final Context context, final String code, String name) {
        // Dismisses the dialog shown by openWallet before any page opens, so it relies on
        // openWallet having set loadingDialog first.
        loadingDialog.dismiss();
        // Name "1" opens the giftOpen route and "2" the giftBindCard route on SMART_SHOP_URL; any
        // other value, including the empty string passed by openWallet, goes to the redirect
        // request with backToHome false.
        if ("1".equals(name)) {
            // 到开通处
            NormalWebActivity.enterActivity(context, "", ServerConfig.SMART_SHOP_URL + "/rfhouse-front/#/giftOpen", true, true);
        } else if ("2".equals(name)) {
            NormalWebActivity.enterActivity(context, "", ServerConfig.SMART_SHOP_URL + "/rfhouse-front/#/giftBindCard", true, true);
        } else {
            // 直接去处理的另一个接口
            openGiftRedirect(context, code, false);
        }
    }

    public static void openGiftRedirect(final Context context, final String code, final boolean backToHome) {
        // A local dialog, separate from the shared field, stays up across both chained requests
        // and is dismissed by whichever callback ends the chain.
        final LoadingDialog dialog = LoadingDialog.showLoading(context);
        AppEnvironment.getInstance().getEntityHelper().getGrantToken(new ResponseCallback<GrantTokenEntityWrapper>() {
            @Override
            public void onResponse(GrantTokenEntityWrapper wrapper) {
                handleGrantToken(wrapper);
            }

            public void handleGrantToken(GrantTokenEntityWrapper wrapper) {
                // The token is captured here because the second response does not carry it; it is
                // only used when the final URL is built.
                final String grant_token = wrapper.getData().getGrant_token();
                AppEnvironment.getInstance().getEntityHelper().getGiftCardRedirectUrl(code, new ResponseCallback<GiftCardAndRedirect2UrlEntityWrapper>() {
                    @Override
                    public void onResponse(GiftCardAndRedirect2UrlEntityWrapper wrapper) {
                        handleRedirect(wrapper);
                    }

                    public void handleRedirect(GiftCardAndRedirect2UrlEntityWrapper redirectWrapper) {
                        dialog.dismiss();
                        HouseLog.error("", redirectWrapper.getData().getUrl());
                        // The token is joined with "&", so a returned URL such as "…/card?id=7"
                        // with token "abc" becomes "…/card?id=7&token=abc".
                        NormalWebActivity.enterActivity(context, "", redirectWrapper.getData().getUrl() + "&token=" + grant_token, true, true);
                    }

                    @Override
                    public void onErrorResponse(String errorCode, String errorMessage) {
                        dialog.dismiss();
                        // With backToHome the user lands on HomeActivity instead of seeing the
                        // error message.
                        if (backToHome) {
                            HomeActivity.entryActivity(context);
                        } else {
                            ToastUtils.showToast(errorMessage);
                        }
                    }
                }, context);
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMessage) {
                dialog.dismiss();
                // Unlike the inner failure, a failed token request shows no toast when backToHome
                // is false; the dialog just closes.
                if (backToHome) {
                    HomeActivity.entryActivity(context);
                }
            }
        }, context);
    }
}
