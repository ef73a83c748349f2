/*
 * Turns a tapped advertisement into navigation, choosing the screen from the ad's open type. Types
 * 1 to 6 open a detail or search screen keyed by the ad's ext_id. Type 7 opens the wallet, which
 * takes a login check and then a chain of server calls. Any other type opens the ad URL in a
 * shareable web page. The wallet requests share one static loading dialog: it is shown before the
 * first request and dismissed inside the callbacks.
 */
package com.obdavex.app.wqhouse.ui.home;

import android.app.Activity;
import android.text.TextUtils;

import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.analytics.AnalyticsManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.AdEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetNewWalletStateEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetNewWalletUrlEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetWalletUrlEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.ShareEntityWrapper;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.common.ShareNormalWebActivity;
import com.obdavex.app.wqhouse.ui.crowdfunding.CrowdFundingDetailActivity;
import com.obdavex.app.wqhouse.ui.home.mine.wallet.RealCerticationActivity;
import com.obdavex.app.wqhouse.ui.home.search.FilterResultActivity;
import com.obdavex.app.wqhouse.ui.house.HouseDetailActivity;
import com.obdavex.app.wqhouse.ui.promotion.NewEventTeamDetailActivity;
import com.obdavex.app.wqhouse.ui.promotion.PromotionDetailActivity;
import com.obdavex.app.wqhouse.ui.promotion.RightBillDetailActivity;
import com.obdavex.app.wqhouse.ui.usercenter.LoginCallback;
import com.obdavex.app.wqhouse.ui.usercenter.LoginChecker;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;

public class AdClickHandler {
	/**
	 * Shared by the wallet callbacks, which dismiss it. Any method that dismisses it needs
	 * showLoading to have run first, or the field is still null.
	 */
	private static LoadingDialog loadingDialog;

	/**
	 * 通用的广告跳转
	 */
	public static void handleAdClick(final Activity activity, AdEntityWrapper.AdEntity ad) {
		// An open type outside 1 to 7 falls through to the default branch and is handled as a
		// plain web link.
		switch (ad.getOpen_type()) {
			case 1:
				//房源详情
				HouseDetailActivity.entryActivity(activity, ad.getExt_id());
				break;
			case 2:
				//活动详情
				PromotionDetailActivity.entryActivity(ad.getExt_id(), activity);
				break;
			case 3:
				//优惠详情
				NewEventTeamDetailActivity.entryActivity(activity, ad.getExt_id());
				break;
			case 4:
				// 众筹详情
				CrowdFundingDetailActivity.entryActivity(activity, ad.getExt_id());
				break;
			case 5:
				// 宣导获客
				String channelPromotionUrl = ad.getExt_id();
				FilterResultActivity.entryActivity(activity, null,
						SessionManager.getInstance().getSelectedCityEntity().getId(), null, null, null, null,
						channelPromotionUrl, false);
				break;
			case 6:
				//成交奖详情
				RightBillDetailActivity.enterActivity(activity, ad.getExt_id());
				break;
			case 7:
				//新版钱包

				if (SessionManager.getInstance().isLoggedIn()) {
					openNewWallet(activity);
				} else {
					LoginChecker.checkLogin(activity, "wallet_source", "14", "", "", new LoginCallback() {
						@Override
						public void onLoggedIn() {
							openNewWallet(activity);
						}
					});
					// Returning here has the same effect as the break, since nothing follows the
					// switch.
					return;
				}
				break;
			default:
				//网址
				String url = ad.getUrl();
				// An ad with an empty URL and an unknown open type does nothing when tapped.
				if (!TextUtils.isEmpty(url)) {
					// The placeholders are filled only for a logged-in user; otherwise the URL
					// opens with the placeholder text still in it.
					if (SessionManager.getInstance().isLoggedIn()) {
						if (url.contains("$PHONE$")) {
							url = url.replace("$PHONE$", SessionManager.getInstance().getLoginEntity().getPhone());
						}
						if (url.contains("$SIGN$")) {
							// The sign is md5Upper of the phone followed by the user id. For
							// example, phone "555" and id 7 hash the string "5557".
							url = url.replace("$SIGN$", SystemUtils.md5Upper(
									SessionManager.getInstance().getLoginEntity().getPhone()
											+ SessionManager.getInstance().getLoginEntity().getId()));
						}
					}
					AnalyticsManager.getInstance().onEventWithValue("309", ad.getId());
					ShareEntityWrapper shareEntityWrapper = new ShareEntityWrapper();
					// Share source 5 together with the ad id identifies this ad to the share page.
					shareEntityWrapper.setShare_source(5);
					shareEntityWrapper.setShare_source_id(ad.getId() + "");
					shareEntityWrapper.setShare_title(ad.getShare_title());
					shareEntityWrapper.setShare_content(ad.getShare_content());
					shareEntityWrapper.setShare_url(ad.getShare_url());
					shareEntityWrapper.setShare_longurl(ad.getShare_longurl());
					shareEntityWrapper.setShare_wxtimeline_title(ad.getShare_wxtimeline_title());
					shareEntityWrapper.setImg(ad.getPic());
					ShareNormalWebActivity.enterActivity(activity, ad.getTitle(), url, true,
							ad.getIs_share(), shareEntityWrapper);
				}
				break;
		}
	}

	private static void openNewWallet(final Activity activity) {
		// When the ENV_NAME_VALUE meta-data equals "Pre", the method does nothing, so tapping a
		// wallet ad in that environment has no effect.
		if (!"Pre".equals(DeviceInfoUtils
				.getMetaData(AppEnvironment.getInstance().getContext(), "ENV_NAME_VALUE"))) {
			if (SessionManager.getInstance().isLoggedIn()) {
				loadingDialog = LoadingDialog.showLoading(activity);
				AppEnvironment.getInstance()
						.getEntityHelper()
						.getWalletReportStatus(new ResponseCallback<GetNewWalletStateEntityWrapper>() {
							@Override
							public void onResponse(GetNewWalletStateEntityWrapper response) {
								handleWalletState(response);
							}

							public void handleWalletState(GetNewWalletStateEntityWrapper walletStateEntityWrapper) {
								// The dialog is dismissed before the state is read, so it is also
								// closed when the response has no data and nothing opens.
								loadingDialog.dismiss();
								GetNewWalletStateEntityWrapper.GetNewWalletStateEntity entity = walletStateEntityWrapper.getData();
								if (entity != null) {
									// Certification is shown only when both flags differ from 1.
									// For example, bindcard 0 and realname 1 skips certification
									// and goes on to fetch the wallet URL.
									if (entity.getIs_new_wallet_bindcard() != 1 && entity.getRealname_status() != 1) {
										RealCerticationActivity.entryActivity(activity, entity);
									} else {
										AppEnvironment.getInstance()
												.getEntityHelper()
												.getNewWalletUrl(new ResponseCallback<GetNewWalletUrlEntityWrapper>() {
													@Override
													public void onResponse(GetNewWalletUrlEntityWrapper response) {
														handleWalletUrl(response);
													}

													public void handleWalletUrl(GetNewWalletUrlEntityWrapper response) {
														// The response data is used directly as the page
														// URL. This second request shows no dialog of its
														// own.
														NormalWebActivity.enterActivity(activity, "", response.getData(), true);
													}

													@Override
													public void onErrorResponse(String errorCode, String errorMessage) {
														ToastUtils.showToast(errorMessage);
													}
												}, activity);
									}
								}
							}

							@Override
							public void onErrorResponse(String errorCode, String errorMessage) {
								ToastUtils.showToast(errorMessage);
								loadingDialog.dismiss();
							}
						}, activity);
			}
		}
	}

	/**
	 * Dismisses the shared loadingDialog in both callbacks, so a caller has to show it before
	 * calling this method.
	 */
	private static void openWallet(final Activity activity) {
		AppEnvironment.getInstance()
				.getEntityHelper()
				.getWalletUrl(new ResponseCallback<GetWalletUrlEntityWrapper>() {
					@Override
					public void onResponse(GetWalletUrlEntityWrapper response) {
						handleWalletHome(response);
					}

					public void handleWalletHome(GetWalletUrlEntityWrapper response) {
						loadingDialog.dismiss();
						NormalWebActivity.enterActivity(activity, "我的示例钱包", response.getData().getWallet_home_url(), false);
					}

					@Override
					public void onErrorResponse(String errorCode, String errorMessage) {
						loadingDialog.dismiss();
						ToastUtils.showToast(errorMessage);
					}
				}, activity);
	}
}
