/*
 * Builds the broker school screen: an auto-scrolling ad banner, four guide images, and four
 * question tabs whose answers load into an embedded web view. The content comes from a server
 * request. It is cached in SessionManager and reused from there when a request fails.
 * Pull-to-refresh and the reload button both repeat that request. The title bar's share button
 * fetches share data and opens the share screen. The recommend link runs a login check, fetches a
 * token, then registers the broker, and opens either a recommend page or a report page depending
 * on the result.
 */
package com.obdavex.app.wqhouse.ui.home.brokercollege;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.liangfeizc.slidepageindicator.CirclePageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.BaseFragment;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.model.entity.AdEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.BrokerSchoolEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.BrokerSchoolShareEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetMingYuanTokenEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.IsMineAgentRegisterEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.PicModel;
import com.obdavex.app.wqhouse.ui.common.LoopImagePagerAdapter;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.common.ShareNormalWebActivity;
import com.obdavex.app.wqhouse.ui.home.house.AdaptiveProportionWidthRelativeLayout;
import com.obdavex.app.wqhouse.ui.share.ShareUtilActivity;
import com.obdavex.app.wqhouse.ui.usercenter.LoginCallback;
import com.obdavex.app.wqhouse.ui.usercenter.LoginChecker;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.PromotionWebView;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：商学院
 */
public class BrokerCollegeFragment extends BaseFragment implements View.OnClickListener {
	private NormalTitleBar titleBar;
	private AdaptiveProportionWidthRelativeLayout adContainer;
	private AutoScrollViewPager adPager;
	private CirclePageIndicator indicator;

	private TextView recommendText;
	private ImageView introductionImage;
	private ImageView operationImage;
	private ImageView newbieImage;
	private ImageView upgradeImage;

	private TextView registerText, recommendWebText, commissionText, cashText;
	private PromotionWebView webView;

	private ImageView bannerImage;
	private SwipeRefreshLayout swipeRefresh;
	private ViewMulSwitcher viewMulSwitcher;

	/**
	 * Data from the last successful load, or from the session cache when that is null. The guide
	 * and question handlers read it and do nothing until it is set.
	 */
	private BrokerSchoolEntityWrapper.BrokerSchoolEntity brokerSchool;

	@Override
	public
	@Nullable
	View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with no parent, so the root takes no layout parameters from the container.
		return inflater.inflate(R.layout.fragment_broker_college, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views must be bound before listeners are attached and before the load callbacks touch
		// them, so this order matters.
		bindViews();
		setListeners();
		loadBrokerSchool();
	}

	private void bindViews() {
		titleBar = (NormalTitleBar) getView().findViewById(R.id.titleBar);
		swipeRefresh = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefreshLayout);
		viewMulSwitcher = (ViewMulSwitcher) getView().findViewById(R.id.viewMulSwitcher);
		adContainer = (AdaptiveProportionWidthRelativeLayout) getView().findViewById(R.id.viewAd);
		adPager = (AutoScrollViewPager) getView().findViewById(R.id.viewPagerAd);
		indicator = (CirclePageIndicator) getView().findViewById(R.id.indicator);

		recommendText = (TextView) getView().findViewById(R.id.txtRecommend);
		introductionImage = (ImageView) getView().findViewById(R.id.ivIntroduction);
		operationImage = (ImageView) getView().findViewById(R.id.ivOperation);
		newbieImage = (ImageView) getView().findViewById(R.id.ivNewbie);
		upgradeImage = (ImageView) getView().findViewById(R.id.ivUpgrade);

		registerText = (TextView) getView().findViewById(R.id.txtRegister);
		recommendWebText = (TextView) getView().findViewById(R.id.txtRecommandWeb);
		commissionText = (TextView) getView().findViewById(R.id.txtCommission);
		cashText = (TextView) getView().findViewById(R.id.txtCash);

		bannerImage = (ImageView) getView().findViewById(R.id.ivBannerNormal);
		webView = (PromotionWebView) getView().findViewById(R.id.webView);
	}

	private void setListeners() {
		// Spinner colours come from the google_colors array resource.
		int[] colors = getResources().getIntArray(R.array.google_colors);
		swipeRefresh.setColorSchemeColors(colors);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadBrokerSchool();

			}
		});
		viewMulSwitcher.setOnReloadingListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadBrokerSchool();
			}
		});
		titleBar.setRightButton(R.drawable.pic_house_detail_share_gray, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareBroker();
			}
		});

		recommendText.setOnClickListener(this);
		introductionImage.setOnClickListener(this);
		operationImage.setOnClickListener(this);
		newbieImage.setOnClickListener(this);
		upgradeImage.setOnClickListener(this);

		registerText.setOnClickListener(this);
		recommendWebText.setOnClickListener(this);
		commissionText.setOnClickListener(this);
		cashText.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The four guide images map to indices 0 to 3 of the guide list, and the four question
		// tabs map to indices 0 to 3 of the question list.
		int id = view.getId();
		if (id == R.id.txtRecommend) {
			onRecommendClick();
		} else if (id == R.id.ivIntroduction) {
			openGuide(0);
		} else if (id == R.id.ivOperation) {
			openGuide(1);
		} else if (id == R.id.ivNewbie) {
			openGuide(2);
		} else if (id == R.id.ivUpgrade) {
			openGuide(3);
		} else if (id == R.id.txtRegister) {
			selectQuestion(0);
		} else if (id == R.id.txtRecommandWeb) {
			selectQuestion(1);
		} else if (id == R.id.txtCommission) {
			selectQuestion(2);
		} else if (id == R.id.txtCash) {
			selectQuestion(3);
		}
	}

	private void stopRefreshing() {
		// The spinner is cleared 500 ms later rather than at once, so a fast response does not
		// just flash it.
		swipeRefresh.postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeRefresh.setRefreshing(false);
			}
		}, 500);
	}

	private void shareBroker() {
		//先获取分享数据
		AppEnvironment.getInstance().getEntityHelper().getFriendCircleConfig(new ResponseCallback<BrokerSchoolShareEntityWrapper>() {
			@Override
			public void onResponse(BrokerSchoolShareEntityWrapper response) {
				handleShareResponse(response);
			}

			public void handleShareResponse(BrokerSchoolShareEntityWrapper response) {
				// A response with null data leads to startShare with null, which shares nothing.
				startShare(response.getData());
			}

			@Override
			public void onErrorResponse(String errorCode, String errorMessage) {
				ToastUtils.showToast(errorMessage);
			}
		}, getSelfActivity());
	}

	private void startShare(BrokerSchoolShareEntityWrapper.BrokerSchoolShareEntity entity) {
		if (entity != null)
			ShareUtilActivity.entryActivity(getSelfActivity(), ShareUtilActivity.SHARE_SOURCE_BROKER_COLLEGE,
					entity.getId() + "", entity.getShare_title(), entity.getShare_content(), entity
							.getShare_wxtimeline_title(), entity.getShare_sms_content(), entity.getShare_url(),
					entity.getShare_longurl(), SystemUtils.toAbsoluteUrl(entity.getImg()));
	}

	private void loadBrokerSchool() {
		AppEnvironment.getInstance().getEntityHelper().getBrokerSchoolBanner(new ResponseCallback<BrokerSchoolEntityWrapper>() {
			@Override
			public void onResponse(BrokerSchoolEntityWrapper response) {
				handleBrokerSchool(response);
			}

			public void handleBrokerSchool(BrokerSchoolEntityWrapper response) {
				// Both callbacks show the content and stop the spinner. A failure still renders
				// whatever data is cached.
				viewMulSwitcher.showContent();
				stopRefreshing();
				brokerSchool = response.getData();
				// Caching the result lets a later failed load, even in a new fragment, fall back
				// to this data.
				SessionManager.getInstance().setBrokerSchoolEntity(brokerSchool);
				showBrokerSchool();
			}

			@Override
			public void onErrorResponse(String errorCode, String errorMessage) {
				viewMulSwitcher.showContent();
				stopRefreshing();
				showBrokerSchool();
			}
		}, getSelfActivity());
	}


	private void showBrokerSchool() {
		// Fallback to the session cache happens only when nothing is loaded yet. A newer in-memory
		// result is never replaced by the cache.
		if (brokerSchool == null) {
			brokerSchool = SessionManager.getInstance().getBrokerSchoolEntity();
		}
		//显示问题和轮播
		selectQuestion(0);
		if (brokerSchool == null) {
			// With no data at all, the static banner image replaces the ad area.
			adContainer.setVisibility(View.GONE);
			bannerImage.setVisibility(View.VISIBLE);
		} else {
			adContainer.setVisibility(View.VISIBLE);
			bannerImage.setVisibility(View.GONE);

			// Labels are set only when there are at least four questions, since indices 0 to 3 are
			// read. An empty title falls back to the fixed label for that slot.
			if (brokerSchool.getProlem_anser_list() != null && brokerSchool.getProlem_anser_list().size() > 3) {
				ViewHelper.setTextSafe(registerText, TextUtils.isEmpty(brokerSchool.getProlem_anser_list().get(0)
						.getTitle()) ? "注册" : brokerSchool.getProlem_anser_list().get(0).getTitle());
				ViewHelper.setTextSafe(recommendWebText, TextUtils.isEmpty(brokerSchool.getProlem_anser_list().get(1)
						.getTitle()) ? "报备" : brokerSchool.getProlem_anser_list().get(1).getTitle());
				ViewHelper.setTextSafe(commissionText, TextUtils.isEmpty(brokerSchool.getProlem_anser_list().get(2)
						.getTitle()) ? "计佣" : brokerSchool.getProlem_anser_list().get(2).getTitle());
				ViewHelper.setTextSafe(cashText, TextUtils.isEmpty(brokerSchool.getProlem_anser_list().get(3).getTitle
						()) ? "提现" : brokerSchool.getProlem_anser_list().get(3).getTitle());
			}
			// This can hide the ad container again when the banner list is empty, overriding the
			// visibility set just above.
			setupAds(brokerSchool.getBanner());
			// 显示引导
			if (brokerSchool.getGuide_list() != null && brokerSchool.getGuide_list().size() > 3) {
				ImageLoader.getInstance().displayImage(brokerSchool.getGuide_list().get(0).getPic(), introductionImage,
						ImageOptions.createPlaceholderOptions(R.drawable.pic_yongduoduo_introduction));
				ImageLoader.getInstance().displayImage(brokerSchool.getGuide_list().get(1).getPic(), operationImage,
						ImageOptions.createPlaceholderOptions(R.drawable.pic_yongduoduo_operation));
				ImageLoader.getInstance().displayImage(brokerSchool.getGuide_list().get(2).getPic(), newbieImage,
						ImageOptions.createPlaceholderOptions(R.drawable.pic_yongduoduo_newbie));
				ImageLoader.getInstance().displayImage(brokerSchool.getGuide_list().get(3).getPic(), upgradeImage,
						ImageOptions.createPlaceholderOptions(R.drawable.pic_yongduoduo_upgrade));
			}
		}
	}

	private void setupAds(final List<AdEntityWrapper.AdEntity> ads) {
		// A proportion of 0.5625, which is 9/16, is set before the empty check, so it applies in
		// both branches.
		adContainer.setProportion(0.5625);    //设置比例
		if (ads != null && ads.size() > 0) {
			bannerImage.setVisibility(View.GONE);
			adContainer.setVisibility(View.VISIBLE);

			ArrayList<PicModel> datas = new ArrayList<>();
			for (AdEntityWrapper.AdEntity ad : ads) {
				PicModel data = new PicModel();
				data.setUrl(ad.getPic());
				datas.add(data);
			}
			LoopImagePagerAdapter adapter = new LoopImagePagerAdapter(datas);
			adapter.setScaleType(ImageView.ScaleType.FIT_XY);
			adapter.setOnItemClickListener(new LoopImagePagerAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View v, final int position) {
					// Position indexes the original ad list, which has the same order and size as
					// datas. Ads without a URL are ignored.
					if (ads.get(position) == null || TextUtils.isEmpty(ads.get(position).getUrl())) {
						return;
					}

					NormalWebActivity.enterActivity(getSelfActivity(), "", ads.get(position).getUrl(), true);
				}
			});
			adPager.setAdapter(adapter);
			// The interval is in milliseconds: 5 * 1000 gives 5 seconds per slide.
			adPager.setInterval(5 * 1000);
			// With one ad the indicator is hidden and auto-scroll is not started. For example, a
			// list of 3 ads shows three dots and scrolls.
			if (datas.size() <= 1) {
				indicator.setVisibility(View.GONE);
			} else {
				indicator.setVisibility(View.VISIBLE);
				// Old dots are cleared before the pager is attached, so a refresh does not add a
				// second set.
				indicator.removeAllViews();
				indicator.setViewPager(adPager);
			}
			if (datas.size() > 1) {
				adPager.startAutoScroll();
			}
		} else {
			adContainer.setVisibility(View.GONE);
			bannerImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroyView() {
		// Auto-scroll is stopped so it does not keep running after the views are destroyed. The
		// null check covers a view that was never bound.
		if (adPager != null) {
			adPager.stopAutoScroll();
		}
		super.onDestroyView();
	}

	private void openGuide(int type) {
		// Shows a network error toast when no data has loaded yet or come from the cache.
		if (brokerSchool == null) {
			ToastUtils.showToast("网络异常");
			return;
		}
		// The index is bounds-checked, so a shorter guide list simply makes that image do nothing.
		if (brokerSchool.getGuide_list() != null && brokerSchool.getGuide_list().size() > type && brokerSchool
				.getGuide_list().get(type) != null) {
			ShareNormalWebActivity.enterActivity(getContext(), "", brokerSchool.getGuide_list().get(type).getUrl(),
					true, "" + brokerSchool.getGuide_list().get(type).getIs_share(), null);
		}
	}

	private void selectQuestion(int type) {
		// The selected state moves to the tapped tab even when there is no data to load.
		registerText.setSelected(type == 0);
		recommendWebText.setSelected(type == 1);
		commissionText.setSelected(type == 2);
		cashText.setSelected(type == 3);

		if (brokerSchool == null) {
			return;
		}

		// The answer URL loads only when the list reaches that index and the entry is non-null;
		// otherwise the web view keeps its current page.
		if (brokerSchool.getProlem_anser_list() != null && brokerSchool.getProlem_anser_list().size() > type
				&& brokerSchool.getProlem_anser_list().get(type) != null) {
			String url = brokerSchool.getProlem_anser_list().get(type).getUrl();
			webView.loadUrl(url);
		}
	}

	private void onRecommendClick() {
		// The token request runs only after the login check reports a logged-in user.
		LoginChecker.checkLogin(getContext(), new LoginCallback() {
			@Override
			public void onLoggedIn() {
				requestRecommendToken();
			}
		});
	}

	private LoadingDialog loadingDialog;

	private void requestRecommendToken() {
		// This dialog stays open across the token and registration requests. Each end of that
		// chain dismisses it, except the early return in checkAgentRegister.
		loadingDialog = LoadingDialog.showLoading(getContext());
		AppEnvironment.getInstance().getEntityHelper().getMingYuanToken(new ResponseCallback<GetMingYuanTokenEntityWrapper>() {
			@Override
			public void onResponse(GetMingYuanTokenEntityWrapper response) {
				handleToken(response);
			}

			public void handleToken(GetMingYuanTokenEntityWrapper response) {
				// An empty token response closes the dialog and ends the flow with no message.
				if (response == null || response.getData() == null) {
					loadingDialog.dismiss();
					return;
				}
				checkAgentRegister(response.getData().getAccess_token());
			}

			@Override
			public void onErrorResponse(String errorCode, String errorMessage) {
				loadingDialog.dismiss();
				ToastUtils.showToast(errorMessage);
			}
		}, getSelfActivity());
	}

	private void checkAgentRegister(String token) {
		// Without a login entity there is no phone number to register, so no request is made.
		if (SessionManager.getInstance().getLoginEntity() == null) {
			return;
		}
		AppEnvironment.getInstance().getEntityHelper().registerMingYuanBroker(SessionManager.getInstance().getLoginEntity()
				.getPhone(), token, new ResponseCallback<IsMineAgentRegisterEntityWrapper>() {
			@Override
			public void onResponse(IsMineAgentRegisterEntityWrapper response) {
				handleAgentRegister(response);
			}

			public void handleAgentRegister(IsMineAgentRegisterEntityWrapper response) {
				loadingDialog.dismiss();
				IsMineAgentRegisterEntityWrapper.IsMineAgentRegisterEntity entity = response.getData();
				if (entity == null) {
					return;
				}

				// The broker id from registration is appended as a query parameter to the
				// recommend page under SMART_SHOP_URL.
				NormalWebActivity.enterActivity(getContext(), "", ServerConfig.SMART_SHOP_URL + "/example-front/#" +
						"/recommend?broker_id=" + entity.getBroker_id(), true);
			}

			@Override
			public void onErrorResponse(String errorCode, String errorMessage) {
				loadingDialog.dismiss();
				// An error code containing "201" opens the report page instead of showing the
				// error. Any other code shows the server message.
				if (errorCode.contains("201")) {
					openRecommendWeb();
				} else {
					ToastUtils.showToast(errorMessage);
				}
			}
		}, getSelfActivity());
	}

	private void openRecommendWeb() {
		// A selected city of type 2 shows a not-yet-available toast in place of the report page.
		if (SessionManager.getInstance().getSelectedCityEntity().getType() == 2) {
			ToastUtils.showToast("海外项目报备尚未开通，敬请期待。");
		} else {
			// With no report entity stored in the session, an empty URL is passed to the web page.
			NormalWebActivity.enterActivity(getContext(), "", SessionManager.getInstance().getReportEntity() == null ?
					"" : SessionManager.getInstance().getReportEntity().getUrl(), true);
		}
	}
}
