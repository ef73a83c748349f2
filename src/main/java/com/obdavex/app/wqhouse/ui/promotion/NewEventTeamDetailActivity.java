/*
 * Shows the detail page of a signup promotion event and lets the user follow it, share it, enroll
 * by name, check in with a QR scan, call or chat with the broker, and open the linked building.
 * onCreate calls loadData, which fetches the event into teamInfo and draws it with refreshView;
 * for a logged-in user, loadTeamInfo then fetches the enrollment details into teamEnrollInfo and
 * redraws. updateSignState compares the start and end times with the current time to set signState
 * and starts a CountDownRunnable. That runnable reposts itself each second on the main handler and
 * advances signState when its time runs out. Enrolling, logging in or changing event data arrives
 * as EventBus events that rerun loadData.
 */
package com.obdavex.app.wqhouse.ui.promotion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tallalix.zxing.activity.CaptureActivity;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.analytics.LoginChecker;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.AttentionEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.BuildDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.EventEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventTeamEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventTeamInfoEntityWrappter;
import com.obdavex.app.wqhouse.model.entity.HomeBuildListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.ui.building.BuildDetailActivityV2;
import com.obdavex.app.wqhouse.ui.chat.ChatActivity;
import com.obdavex.app.wqhouse.ui.chat.ChatUser;
import com.obdavex.app.wqhouse.ui.order.OrderProcessItem;
import com.obdavex.app.wqhouse.ui.share.ShareFlags;
import com.obdavex.app.wqhouse.ui.share.ShareUtilActivity;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import com.obdavex.app.wqhouse.ui.widget.BuildFlowLayout;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.PromotionWebView;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.util.scan.QrCodeHandler;

import de.greenrobot.event.EventBus;

import java.util.Date;

public class NewEventTeamDetailActivity extends BaseActivity {
	/**
	 * Intent extra key that onCreate reads to get the event id used by every request on this page.
	 */
	private static final String KEY_ACT_ID = "act_id";
	/**
	 * Request code that onActivityResult matches to pick out the result of the scanner started in
	 * scanQrCode.
	 */
	private static final int QRCODE_SCAN_REQUEST = 1001;

	private TextView titleText;// 活动主标题
	private ImageView backButton;// 返回按钮
	private FrameLayout attentionLayout;// 关注
	private ImageView attentionIcon;// 爱心
	private ImageView shareButton;// 分享
	private ViewMulSwitcher viewSwitcher;// 无网络，加载，重连
	private ImageView headerImage;// 头图
	private LinearLayout actStateLayout;// 活动报名信息
	private LinearLayout countDownLayout;// 报名开始，到结束倒计时
	private TextView countDownMsgText;// 第一个状态信息
	private TextView dayText;// 天
	private TextView dayTipText;// 天末
	private TextView hourText;// 时
	private TextView hourTipText;// 时末
	private TextView minuteText;// 分
	private TextView minuteTipText;// 分末
	private TextView secondText;// 秒
	private TextView signUpButton;// 报名/报名开始/报名结束等挂件
	private TextView shareTextButton;// 分享文字按钮
	private LinearLayout signUpEditLayout;// 报名输入面板
	private EditText nameEdit;// 输入姓名
	private TextView commitButton;// 提交
	private LinearLayout teamDetailLayout;// 确认报名信息面板显示报名流程
	private LinearLayout enrollProcessLayout;// 报名流程
	private ImageView signUpIcon;// 签到二维码
	private PromotionWebView promotionWebView;// 活动阐述
	private TextView locationText;// 活动地址
	private TextView phoneText;// 咨询电话
	private TextView callButton;// 拨打电话
	private LinearLayout buildItem;// 楼盘详情点击跳转
	private ImageView buildPicImage;// 楼盘头图
	private TextView buildTitleText;// 楼盘名字
	private TextView buildAddressText;// 楼盘地址
	private BuildFlowLayout featureFlowLayout;// 楼盘特征
	private TextView buildMoneyText;// 楼盘价格
	private AgentMsgView agentMsgView;// 经纪人信息
	private RelativeLayout shareShadow;// 分享引导遮罩
	/**
	 * The one pending countdown tick; removeCountDown cancels only this instance, so setCountTime
	 * replaces it each time a new countdown starts.
	 */
	private Runnable countDownRunnable;
	/**
	 * Event data from getSignActivityInfo; null until the first load succeeds, and refreshView and
	 * several click branches read it without a check.
	 */
	private EventTeamEntityWrapper.EventTeamInfoEntity teamInfo;
	/**
	 * Shared by requestAttention and submitName; each request's callback dismisses the latest
	 * dialog.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Local follow state: flipped at once on tap, then set from the server status on success or
	 * flipped back on error, and replaced by the server value on each reload.
	 */
	private boolean attention = false;
	private String activityId;// 活动ID
	/**
	 * Set by updateSignState from the event times and advanced by CountDownRunnable when a
	 * countdown reaches zero; the signup button click branches on it.
	 */
	private int signState;// 1：即将开始，2：立即报名，3：报名结束
	/**
	 * Filled only for a logged-in user by loadTeamInfo; while it is null, showEnrollProcess draws
	 * no steps.
	 */
	private EventTeamInfoEntityWrappter.EventTeamInfoEntity teamEnrollInfo;// 报名详细信息
	/**
	 * One listener for every clickable view, dispatched by view id; bindListeners attaches it,
	 * including as the reload handler of the view switcher.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// The switcher reports its reload tap with its own id, so a retry after a failed load
			// reruns the whole load.
			if (id == R.id.viewMulSwitcher) {// 重连
				loadData();
			} else if (id == R.id.ivBack) {// 返回
				finish();
			} else if (id == R.id.ivShare || id == R.id.txtShareBtn) {// 分享
				// Taps are ignored until the event has loaded, because every share text comes from
				// teamInfo.
				if (teamInfo != null) {
					// The last argument is "5" for a logged-in user and an empty string otherwise.
					ShareUtilActivity.entryActivity(NewEventTeamDetailActivity.this, 2, activityId,
							teamInfo.getShare_title(),
							teamInfo.getShare_content(),
							teamInfo.getShare_wxtimeline_title(),
							teamInfo.getShare_sms_content(),
							teamInfo.getShare_url(),
							teamInfo.getShare_longurl(),
							SystemUtils.toAbsoluteUrl(teamInfo.getImg()),
							SessionManager.getInstance().isLoggedIn() ? "5" : "");
				}
			} else if (id == R.id.ivAttention) {// 关注
				// Following needs a session; the login screen gets the event id and building id as
				// its source parameters.
				if (!SessionManager.getInstance().isLoggedIn()) {
					ToastUtils.showToast("请先登录");
					CodeLoginActivity.entryActivity(getSelfActivity(), "activity_source", "3", activityId,
							buildingVoId(), null);
					return;
				}
				// The icon changes before the request so the tap shows at once; requestAttention
				// sends the new value and reconciles it with the reply.
				attention = !attention;
				updateAttentionIcon(attention);
				requestAttention();
			} else if (id == R.id.txtSignUpBtn) {// 报名
				// States 1 and 3 only show a toast; only state 2 with a session opens the name
				// entry panel.
				if (signState == 1) {
					ToastUtils.showToast("报名尚未开始");
				} else if (signState == 2) {
					if (!SessionManager.getInstance().isLoggedIn()) {
						ToastUtils.showToast("请先登录");
						CodeLoginActivity.entryActivity(getSelfActivity(), "activity_source", "3", activityId,
								buildingVoId(), null);
						return;
					}
					showPanel(2);
				} else {
					ToastUtils.showToast("活动已结束");
				}
			} else if (id == R.id.txtCommit) {// 提交姓名
				submitName();
			} else if (id == R.id.ivSignUp) {// 扫描签到
				scanQrCode();
			} else if (id == R.id.txtCall) {// 拨打电话
				SystemUtils.dialPhone(getSelfActivity(), teamInfo.getPhone());
			} else if (id == R.id.buildItem) {// 跳转至楼盘详情页面
				// Agents are not sent to the building page, and an event without a building does
				// nothing.
				if (SessionManager.getInstance().isAgent() || teamInfo.getBuilding_vo() == null) {
					return;
				}
				BuildDetailActivityV2.entryActivity(getSelfActivity(), "" + teamInfo.getBuilding_vo().getId());
			} else if (id == R.id.viewAgentCall) {
				if (teamInfo != null && teamInfo.getBroker() != null) {
					SystemUtils.dialPhone(getSelfActivity(), teamInfo.getBroker().getPhone());
				}
			} else if (id == R.id.viewAgentIM) {
				if (teamInfo != null && teamInfo.getBroker() != null) {
					openChat();
				}
			}
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_team_detail_new);
		initViews();
		// activityId must be set before loadData runs, because the request passes it.
		activityId = getIntent().getStringExtra(KEY_ACT_ID);
		// Registers onEvent for reload events; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		bindListeners();
		loadData();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.txtEventMainTitle);
		backButton = (ImageView) findViewById(R.id.ivBack);
		attentionLayout = (FrameLayout) findViewById(R.id.layoutAttention);
		attentionIcon = (ImageView) findViewById(R.id.ivAttention);
		shareButton = (ImageView) findViewById(R.id.ivShare);
		viewSwitcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);
		headerImage = (ImageView) findViewById(R.id.ivHeaderAD);
		actStateLayout = (LinearLayout) findViewById(R.id.viewActState);
		countDownLayout = (LinearLayout) findViewById(R.id.viewCountDown);
		countDownMsgText = (TextView) findViewById(R.id.txtCountDownMsg);
		dayText = (TextView) findViewById(R.id.txtCountDay);
		dayTipText = (TextView) findViewById(R.id.txtCountDayTip);
		hourText = (TextView) findViewById(R.id.txtCountHour);
		hourTipText = (TextView) findViewById(R.id.txtCountHourTip);
		minuteText = (TextView) findViewById(R.id.txtCountMinute);
		minuteTipText = (TextView) findViewById(R.id.txtCountMinuteTip);
		secondText = (TextView) findViewById(R.id.txtCountSecond);
		signUpButton = (TextView) findViewById(R.id.txtSignUpBtn);
		shareTextButton = (TextView) findViewById(R.id.txtShareBtn);
		signUpEditLayout = (LinearLayout) findViewById(R.id.viewSignUpEdit);
		nameEdit = (EditText) findViewById(R.id.etName);
		commitButton = (TextView) findViewById(R.id.txtCommit);
		teamDetailLayout = (LinearLayout) findViewById(R.id.viewTeamDetail);
		enrollProcessLayout = (LinearLayout) findViewById(R.id.viewEnrollProcess);
		signUpIcon = (ImageView) findViewById(R.id.ivSignUp);
		promotionWebView = (PromotionWebView) findViewById(R.id.promotionWebView);
		locationText = (TextView) findViewById(R.id.txtActLocation);
		phoneText = (TextView) findViewById(R.id.txtPhoneNumber);
		callButton = (TextView) findViewById(R.id.txtCall);
		buildItem = (LinearLayout) findViewById(R.id.buildItem);
		buildPicImage = (ImageView) findViewById(R.id.ivPic);
		buildTitleText = (TextView) findViewById(R.id.txtBuildTitle);
		buildAddressText = (TextView) findViewById(R.id.txtBuildAddress);
		featureFlowLayout = (BuildFlowLayout) findViewById(R.id.flowLayout);
		buildMoneyText = (TextView) findViewById(R.id.txtBuildMoney);
		agentMsgView = (AgentMsgView) findViewById(R.id.agentMsg);
		shareShadow = (RelativeLayout) findViewById(R.id.viewShareShadow);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registration in onCreate so the bus stops delivering onEvent to a destroyed
		// page.
		EventBus.getDefault().unregister(this);
	}

	private void bindListeners() {
		viewSwitcher.setOnReloadingListener(clickListener);
		backButton.setOnClickListener(clickListener);
		shareButton.setOnClickListener(clickListener);
		attentionIcon.setOnClickListener(clickListener);
		signUpButton.setOnClickListener(clickListener);
		shareTextButton.setOnClickListener(clickListener);
		commitButton.setOnClickListener(clickListener);
		signUpIcon.setOnClickListener(clickListener);
		callButton.setOnClickListener(clickListener);
		buildItem.setOnClickListener(clickListener);
		agentMsgView.setOnIMListener(clickListener);
		agentMsgView.setOnCallListener(clickListener);
		// Tapping the share guide overlay hides it.
		shareShadow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareShadow.setVisibility(View.GONE);
				// 切换分享引导标记位
				SessionManager.getInstance().setShareGuide(SessionManager.getInstance().getShareGuide() ^ ShareFlags.flagBit4);
			}
		});
		// The broker card's chat entry starts invisible, although its listener is still bound.
		agentMsgView.getViewAgentIM().setVisibility(View.INVISIBLE);
	}

	private void loadData() {
		// The switcher shows the loading state until one of the two callbacks switches it to
		// content or to the error view.
		viewSwitcher.showLoading();
		AppEnvironment.getInstance().getEntityHelper().getSignActivityInfo(activityId, new ResponseCallback<EventTeamEntityWrapper>() {
			@Override
			public void onResponse(EventTeamEntityWrapper entity) {
				viewSwitcher.showContent();
				teamInfo = entity.getData();
				// The server's follow state replaces any local value on each load.
				attention = teamInfo.isAttention();
				refreshView();
				// Enrollment details are fetched only with a session; their reply calls
				// refreshView again, so a logged-in user's page is drawn twice.
				if (SessionManager.getInstance().isLoggedIn()) {
					loadTeamInfo();
				}
			}

			@Override
			public void onErrorResponse(String errcode, String errmsg) {
				viewSwitcher.showError();
				ToastUtils.showToast(errmsg);
			}
		}, getSelfActivity());
	}

	private void refreshView() {
		if ((SessionManager.getInstance().getShareGuide() & ShareFlags.flagBit4) == ShareFlags.flagBit4
				&& SessionManager.getInstance().getCheckIntegralShowEntity() != null
				&& SessionManager.getInstance().getCheckIntegralShowEntity().getIs_show() == 1) {
			shareShadow.setVisibility(View.GONE);
		} else {
			shareShadow.setVisibility(View.GONE);
		}

		// Agents do not see the signup state block with the countdown and signup button.
		if (SessionManager.getInstance().isAgent()) {
			actStateLayout.setVisibility(View.GONE);
		} else {
			actStateLayout.setVisibility(View.VISIBLE);
		}
		titleText.setText(teamInfo.getTitle());
		// Only the first image becomes the header; a null or empty array leaves the header
		// unchanged.
		if (teamInfo.getImg_array() != null && teamInfo.getImg_array().size() > 0) {
			ImageLoader.getInstance().displayImage(
					SystemUtils.toAbsoluteUrl(teamInfo.getImg_array().get(0).getUrl()),
					headerImage, ImageOptions.getLoadingOptions());
		}
		showSignUpPanel();
		// Prefills the stored true name, which submitName saves after a successful signup, so a
		// returning user need not type it again.
		if (SessionManager.getInstance().getLoginEntity() != null) {
			nameEdit.setText(SessionManager.getInstance().getLoginEntity().getTrue_name());
		}
		showEnrollProcess();
		// updateSignState restarts the countdown, so every refresh replaces the running tick.
		updateSignState();
		promotionWebView.loadUrl(teamInfo.getDesc_url());
		locationText.setText(teamInfo.getPlace());
		phoneText.setText("咨询电话：" + teamInfo.getPhone());
		if (teamInfo.getBuilding_vo() != null) {
			ViewHelper.setTextSafe(buildTitleText, teamInfo.getBuilding_vo().getTitle());
			ViewHelper.setTextSafe(buildAddressText, teamInfo.getBuilding_vo().getArea_title());
			// A price of 0 shows a dash; any other price is formatted by formatThousandsDecimal
			// and followed by the money type and "/㎡".
			if (teamInfo.getBuilding_vo().getHouse_price() == 0) {
				ViewHelper.setTextSafe(buildMoneyText, "均价：-");
			} else {
				ViewHelper.setTextSafe(buildMoneyText, "均价：" + NumberUtils.formatThousandsDecimal(teamInfo.getBuilding_vo().getHouse_price())
						+ teamInfo.getBuilding_vo().getMoney_type() + "/㎡");
			}
			showBuildFeatures(teamInfo.getBuilding_vo());
			// A missing head picture passes an empty path to the image loader.
			ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(teamInfo.getBuilding_vo().getHead_pic() == null ? "" : teamInfo.getBuilding_vo().getHead_pic().getUrl()),
					buildPicImage, ImageOptions.getLoadingOptions());
		}
		// The broker card takes an EventEntity, so a new one is built that carries only the
		// broker.
		EventEntityWrapper.EventEntity entity = new EventEntityWrapper.EventEntity();
		entity.setBroker(teamInfo.getBroker());
		agentMsgView.setData(entity);
		updateAttentionIcon(attention);
	}

	private void updateSignState() {
		// Clears the ended styling first so states 1 and 2 look normal even after an earlier pass
		// marked the signup ended.
		setSignUpEnded(false);
		// Example: with a start of 10:00:00 and a current time of 09:59:00, the difference is
		// 60000 ms, which is above zero, so state 1 counts down 60 seconds to the start.
		if (DateUtil.parse(teamInfo.getStart_time(), "yyyy-MM-dd HH:mm:ss").getTime() - new Date().getTime() > 0) {//报名尚未开始
			signState = 1;
			ViewHelper.setTextSafe(signUpButton, "即将开始");
			ViewHelper.setTextSafe(countDownMsgText, "距离报名开始还有");
			// The old tick is removed before a new one is posted, so two countdowns never write to
			// the same views.
			removeCountDown();
			setCountTime(new Date().getTime(), DateUtil.parseDateTime(teamInfo.getStart_time()).getTime(), 1);
		} else if (DateUtil.parse(teamInfo.getStart_time(), "yyyy-MM-dd HH:mm:ss").getTime() - new Date().getTime() < 0
				&& DateUtil.parse(teamInfo.getEnd_time(), "yyyy-MM-dd HH:mm:ss").getTime() - new Date().getTime() > 0) {//报名进行时
			signState = 2;
			ViewHelper.setTextSafe(signUpButton, "立即报名");
			ViewHelper.setTextSafe(countDownMsgText, "距离报名结束还有");
			removeCountDown();
			setCountTime(new Date().getTime(), DateUtil.parseDateTime(teamInfo.getEnd_time()).getTime(), 2);
		} else {//报名已结束
			signState = 3;
			setSignUpEnded(true);
			ViewHelper.setTextSafe(signUpButton, "报名已结束");
			ViewHelper.setTextSafe(countDownMsgText, "距离报名结束还有");
			removeCountDown();
		}
	}

	/**
	 * 提交关注状态
	 */
	private void requestAttention() {
		final String actId = activityId;
		final String attentionType = "2";
		// "1" asks to follow and "2" to unfollow, matching the value already flipped by the click
		// handler.
		final String status = attention ? "1" : "2";
		loadingDialog = LoadingDialog.showLoading(getSelfActivity());
		AppEnvironment.getInstance().getEntityHelper().updateAttention(actId, attentionType, status, new ResponseCallback<AttentionEntityWrapper>() {
			@Override
			public void onResponse(AttentionEntityWrapper entity) {
				loadingDialog.dismiss();
				// The server's status decides the final icon: 1 means followed and any other value
				// means not followed.
				if (entity.getData().getStatus() == 1) {
					attention = true;
					updateAttentionIcon(attention);
				} else {
					attention = false;
					updateAttentionIcon(attention);
				}
				// Notifies other listeners on the bus; this page's onEvent does not reload for
				// this key.
				EventBus.getDefault().post(new EventBusObject("ATTENTION_EVENT_CHANGE"));
			}

			@Override
			public void onErrorResponse(String errcode, String errmsg) {
				loadingDialog.dismiss();
				ToastUtils.showToast(errmsg);
				// A failed request reverses the flip made in the click handler, which restores the
				// previous icon.
				attention = !attention;
				updateAttentionIcon(attention);
			}
		}, getSelfActivity());
	}

	/**
	 * 更新关注爱心
	 */
	private void updateAttentionIcon(boolean attention) {
		if (attention) {
			attentionIcon.setImageResource(R.drawable.pic_event_detail_attention_glod_full);
		} else {
			attentionIcon.setImageResource(R.drawable.pic_event_detail_attention_gray);
		}
	}

	/** The event's building id, or "" for an event with no building. */
	private String buildingVoId() {
		// Concatenating with "" turns a numeric id such as 42 into "42".
		return teamInfo.getBuilding_vo() == null ? "" : "" + teamInfo.getBuilding_vo().getId();
	}

	private void openChat() {
		// The callback runs only with a session; otherwise LoginChecker handles the login with
		// these source parameters.
		LoginChecker.checkLoginAndRun(getSelfActivity(), "activity_source", "3", activityId, buildingVoId(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatUser user = new ChatUser();
				LoginEntityWrapper.LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();
				user.setUserImg(SystemUtils.toAbsoluteUrl(loginEntity.getPic()));
				// Falls back to the phone number when the user has no name.
				user.setUserName(SystemUtils.firstNonEmpty(loginEntity.getName(), loginEntity.getPhone()));
				user.setUserPhone(loginEntity.getPhone());
				user.setUserId(loginEntity.getId());
				// The chat partner id comes from the enrollment details, so it needs loadTeamInfo
				// to have succeeded first; the other broker fields come from the event data.
				user.setAvatarId(teamEnrollInfo.getBroker().getId());
				user.setAvatarImg(SystemUtils.toAbsoluteUrl(teamInfo.getBroker().getPic()));
				user.setAvatarName(SystemUtils.firstNonEmpty(teamInfo.getBroker().getName(), teamInfo.getBroker().getPhone()));
				user.setAvatarPhone(teamInfo.getBroker().getPhone());
				user.setBanner_type("3");
				user.setBanner_param(activityId);
				ChatActivity.entryActivity(getSelfActivity(), teamInfo.getBroker().getId(), user);
			}
		});
	}

	/**
	 * 提交姓名
	 */
	private void submitName() {
		// Reached only from the name panel, which the click handler opens after a login check, so
		// the session holds a login entity for the phone number.
		final String name = nameEdit.getText().toString();
		String mobile = SessionManager.getInstance().getLoginEntity().getPhone();
		if (TextUtils.isEmpty(name)) {
			ToastUtils.showToast("请输入姓名");
			return;
		}
		// Shows the existing dialog again if there is one, and otherwise creates a new one.
		loadingDialog = LoadingDialog.ensureShowing(getSelfActivity(), loadingDialog);
		AppEnvironment.getInstance().getEntityHelper().signUp(name, mobile, activityId, new ResponseCallback<EntityWrapper>() {
			@Override
			public void onResponse(EntityWrapper entity) {
				loadingDialog.dismiss();
				LoginEntityWrapper.LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();
				// Saves the entered name as the true name so later refreshes prefill it; loadData
				// then reloads the status, which switches the page to the enrolled panel.
				loginEntity.setTrue_name(name);
				SessionManager.getInstance().setLoginEntity(loginEntity);
				loadData();
			}

			@Override
			public void onErrorResponse(String errcode, String errmsg) {
				loadingDialog.dismiss();
				ToastUtils.showToast(errmsg);
			}
		}, getSelfActivity());
	}

	/**
	 * 扫描二维码签到
	 */
	private void scanQrCode() {
		if (!SessionManager.getInstance().isLoggedIn()) {
			ToastUtils.showToast("请先登录");
			CodeLoginActivity.entryActivity(getSelfActivity(),
					"activity_source",
					"3",
					activityId,
					buildingVoId(),
					null
			);
			return;
		}
		Intent intent = new Intent();
		intent.setClass(getSelfActivity(), CaptureActivity.class);
		// CLEAR_TOP removes activities above an existing scanner instance in the task instead of
		// stacking a second one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, QRCODE_SCAN_REQUEST);
	}

	/**
	 * 显示楼盘特色
	 */
	private void showBuildFeatures(HomeBuildListEntityWrapper.HomeBuildListEntity build) {
		// Clears the old feature chips first, because refreshView can run several times per load.
		featureFlowLayout.removeAllViews();
		for (BuildDetailEntityWrapper.BuildDetailEntity.CharacterBean character : build.getCharacters()) {
			View view_feature = View.inflate(getSelfActivity(), R.layout.item_house_feature, null);
			ViewHelper.setTextSafe((TextView) view_feature.findViewById(R.id.txtFeature), character.getTitle());
			featureFlowLayout.addView(view_feature);
		}
	}

	/**
	 * 初始化进行中行为状态的倒计时
	 *
	 * @param start     起始时间
	 * @param finish    终止时间
	 * @param signState 1：即将开始，2：立即报名，3：报名结束
	 */
	public void setCountTime(final long start, final long finish, int signState) {
		// Integer division drops any partial second; for example, finish minus start of 90061500
		// ms gives 90061 seconds.
		long secondsLeft = (finish - start) / 1000;
		countDownRunnable = new CountDownRunnable(secondsLeft, signState);
		// Posted without delay so the first digits appear at once.
		AppEnvironment.getInstance().getMainHandler().post(countDownRunnable);
	}

	/**
	 * 移除倒计时
	 */
	public void removeCountDown() {
		if (countDownRunnable != null) AppEnvironment.getInstance().getMainHandler().removeCallbacks(countDownRunnable);
	}

	/**
	 * 根据报名状态显示面板
	 */
	private void showSignUpPanel() {
		// Status "2" means enrolled and "3" means checked in; both show the detail panel, and only
		// "2" keeps the scan icon; any other status shows the countdown panel.
		if ("2".equals(teamInfo.getSignup_status()) || "3".equals(teamInfo.getSignup_status())) {// 已报名，显示二维码
			showPanel(3);
			signUpIcon.setVisibility(View.VISIBLE);
			if ("3".equals(teamInfo.getSignup_status())) {// 签到成功，隐藏二维码
				signUpIcon.setVisibility(View.GONE);
			}
		} else {
			showPanel(1);
		}
	}

	/**
	 * 加载活动额外信息
	 */
	private void loadTeamInfo() {
		AppEnvironment.getInstance().getEntityHelper().getSignStatusInfo(activityId, new ResponseCallback<EventTeamInfoEntityWrappter>() {
			@Override
			public void onResponse(EventTeamInfoEntityWrappter entity) {
				teamEnrollInfo = entity.getData();
				refreshView();
			}

			@Override
			public void onErrorResponse(String errcode, String errmsg) {
				ToastUtils.showToast(errmsg);
			}
		}, getSelfActivity());
	}

	/**
	 * 加载流程
	 */
	private void showEnrollProcess() {
		// With no schedule, the method returns before clearing, so rows already drawn stay in
		// place.
		if (teamEnrollInfo == null || teamEnrollInfo.getSchedule() == null || teamEnrollInfo.getSchedule().size() <= 0) return;
		enrollProcessLayout.removeAllViews();
		for (int i = 0; i < teamEnrollInfo.getSchedule().size(); i++) {
			EventTeamInfoEntityWrappter.EventTeamInfoEntity.ScheduleBean schedule;
			schedule = teamEnrollInfo.getSchedule().get(i);
			OrderProcessItem orderProcessItem = new OrderProcessItem(getSelfActivity());
			// The first step always passes true as the first flag and false as the second; later
			// steps pass true as the first flag only when their time text is non-empty, and
			// otherwise show "未完成" instead of a time.
			if (i == 0) {
				orderProcessItem.setPayProgress(true, false, true, schedule.getTitle(), schedule.getTime());
			} else if (i == teamEnrollInfo.getSchedule().size() - 1) {
				if (!TextUtils.isEmpty(schedule.getTime().toString())) {
					orderProcessItem.setPayProgress(true, true, false, schedule.getTitle(), schedule.getTime());
				} else {
					orderProcessItem.setPayProgress(false, true, false, schedule.getTitle(), "未完成");
				}
			} else {
				if (!TextUtils.isEmpty(schedule.getTime().toString())) {
					orderProcessItem.setPayProgress(true, true, true, schedule.getTitle(), schedule.getTime());
				} else {
					orderProcessItem.setPayProgress(false, true, true, schedule.getTitle(), "未完成");
				}
			}
			enrollProcessLayout.addView(orderProcessItem);
		}
	}

	/**
	 * 显示补全信息面板
	 */
	private void showPanel(int type) {
		// All three panels are hidden first, so exactly one shows for types 1 to 3 and none shows
		// for any other value.
		countDownLayout.setVisibility(View.GONE);
		signUpEditLayout.setVisibility(View.GONE);
		teamDetailLayout.setVisibility(View.GONE);
		if (type == 1) {
			countDownLayout.setVisibility(View.VISIBLE);
		} else if (type == 2) {
			signUpEditLayout.setVisibility(View.VISIBLE);
		} else if (type == 3) {
			teamDetailLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置报名结束
	 */
	private void setSignUpEnded(boolean end) {
		// The selected state switches these views to their ended styling.
		countDownMsgText.setSelected(end);
		dayText.setSelected(end);
		dayTipText.setSelected(end);
		hourText.setSelected(end);
		hourTipText.setSelected(end);
		minuteText.setSelected(end);
		minuteTipText.setSelected(end);
		secondText.setSelected(end);
		signUpButton.setSelected(end);
		// Only the ended case rewrites texts; passing false only clears the selected state and
		// leaves the digits as they were.
		if (end) {
			ViewHelper.setTextSafe(signUpButton, "报名已结束");
			shareTextButton.setVisibility(View.GONE);
			ViewHelper.setTextSafe(dayText, "00");
			ViewHelper.setTextSafe(hourText, "00");
			ViewHelper.setTextSafe(minuteText, "00");
			ViewHelper.setTextSafe(secondText, "00");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
			case QRCODE_SCAN_REQUEST:
				// Only a successful scan is handled; the decoded text is read under "result" and
				// passed to QrCodeHandler, and a cancelled scan does nothing.
				if (resultCode == RESULT_OK) {
					Bundle bundle = intent.getExtras();
					String result = bundle.getString("result");
					new QrCodeHandler(getSelfActivity()).handleScanResult(result);
				}
				break;
		}
	}

	/**
	 * 入口
	 *
	 * @param context
	 * @param id      活动ID
	 */
	public static void entryActivity(Context context, String id) {
		// Delegates to UnityPromotionActivity with the same id instead of starting this class
		// directly.
		UnityPromotionActivity.entryActivity(context, id);
	}

	/**
	 * 监听器
	 */
	public void onEvent(EventBusObject event) {
		// Each of these three keys reloads the whole page; other keys are ignored.
		if ("EVENT_DETAIL_CHANGE".equals(event.getKey())
				|| "EVENT_DETAIL_ENROLL_CHANGE".equals(event.getKey())
				|| "LOGIN_STATE_CHANGE".equals(event.getKey())) {
			loadData();
		}
	}

	/**
	 * 倒计时
	 */
	private class CountDownRunnable implements Runnable {
		/**
		 * Remaining seconds, decremented once per tick.
		 */
		long secondsLeft;
		/**
		 * The phase this tick counts toward; it shadows the outer field, so the outer state is
		 * written through NewEventTeamDetailActivity.this.
		 */
		int signState;

		public CountDownRunnable(long secondsLeft, int signState) {
			this.secondsLeft = secondsLeft;
			this.signState = signState;
		}

		@Override
		public void run() {
			// A finishing page stops the chain, because nothing is reposted.
			if (getSelfActivity().isFinishing()) {
				return;
			}
			if (secondsLeft <= 0) {
				// When the wait for the start reaches zero, the page moves to state 2 and starts a
				// new runnable that counts down to the end time.
				if (signState == 1) {
					NewEventTeamDetailActivity.this.signState = 2;
					ViewHelper.setTextSafe(countDownMsgText, "距离报名结束还有");
					ViewHelper.setTextSafe(signUpButton, "立即报名");
					removeCountDown();
					setCountTime(
							new Date().getTime(),
							DateUtil.parseDateTime(teamInfo.getEnd_time()).getTime(),
							2
					);
				} else {
					// When the signup period reaches zero, the page moves to state 3, and the
					// ended styling sets all digits to "00".
					NewEventTeamDetailActivity.this.signState = 3;
					ViewHelper.setTextSafe(secondText, "00");
					removeCountDown();
					setSignUpEnded(true);
				}
			} else {
				// Example: 90061 seconds gives 1 day, 90061 / 3600 = 25 hours mod 24 = 1, 1501
				// minutes mod 60 = 1, and 1 second, so every field shows "01".
				String strDay = NumberUtils.formatTwoDigits(secondsLeft / (24 * 60 * 60));
				String strHour = NumberUtils.formatTwoDigits((secondsLeft / (60 * 60)) % 24);
				String strMinute = NumberUtils.formatTwoDigits((secondsLeft / 60) % 60);
				String strSecond = NumberUtils.formatTwoDigits(secondsLeft % 60);
				ViewHelper.setTextSafe(dayText, "" + strDay);
				ViewHelper.setTextSafe(hourText, "" + strHour);
				ViewHelper.setTextSafe(minuteText, "" + strMinute);
				ViewHelper.setTextSafe(secondText, "" + strSecond);
				if (getSelfActivity().isFinishing()) {
					return;
				}
				secondsLeft--;
				long delayMillis = 1000;
				// Reposts this same instance after one second, so removeCountDown can still cancel
				// it through countDownRunnable.
				AppEnvironment.getInstance().getMainHandler().postDelayed(this, delayMillis);
			}
		}
	}
}
