/*
 * Wraps a WebView and a progress bar, routing navigation through a WebViewClient that dials tel:
 * links, hands app schemes to other apps, lets an optional WebViewListener intercept, opens
 * outside-site http links through ACTION_VIEW and reloads the rest with a Referer header. A
 * JsBridge exposed to page script as RF_NativeAPI reads session state, opens app screens and
 * answers the page by running javascript: URLs that call a function the page named. File chooser
 * requests keep the page's callback, check camera and storage permissions, then offer camera or
 * gallery. EventBus login and scan events reach the page while the view is attached.
 */
package com.obdavex.app.wqhouse.ui.widget;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.storage.StoragePaths;
import com.obdavex.app.wqhouse.util.CameraUtil;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;
import com.obdavex.app.wqhouse.util.PermissionUtils;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.scan.UserPrefs;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ActivityHolder;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.GrantTokenEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.SchemeListEntityWrapper;
import com.obdavex.app.wqhouse.ui.building.BuildDetailActivityV2;
import com.obdavex.app.wqhouse.ui.building.PreBuildDetailActivityV2;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity2;
import com.obdavex.app.wqhouse.ui.common.ScanActivity;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;
import com.obdavex.app.wqhouse.ui.home.mine.wallet.UnopenWalletActivity;
import com.obdavex.app.wqhouse.ui.integralmall.IntegralMallActivity;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import com.obdavex.internet.rfinterface.WebViewBridge;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ProgressWebView2 extends RelativeLayout {

	/**
	 * Request codes under which the camera (8) and gallery (9) intents are started, so the host
	 * activity's result handler can tell which picker answered.
	 */
	public static final int REQUEST_CODE_TAKE_PHOTO = 8;
	public static final int REQUEST_CODE_PICK_IMAGE = 9;
	public static final int REQUEST_CODE_CROP = 11;

	private WebView webView;
	private ProgressBar progressBar;
	private WebViewListener webListener;
	/**
	 * Pending file-chooser callbacks; only the Uri[] one is assigned in this class, from
	 * onShowFileChooser, and the cancel paths hand each non-null one a null value so the page's
	 * file input is released.
	 */
	private ValueCallback<Uri> uploadMessage;//>=5.0 弃用
	private ValueCallback<Uri[]> uploadMessageAboveL;//>=5.0
	/**
	 * Uri of the file the camera is asked to write; set in takePhoto just before the camera opens
	 * and overwritten by each new photo request.
	 */
	public Uri photoUri;
	/**
	 * Name of the page function that onEvent calls with login results; RFN_UserAutoLogin calls the
	 * same name written out literally.
	 */
	private String userInfoCallbackName = "RFH_GetUserInfoReqCallback";
    /**
     * URLs this view has reloaded in shouldOverrideUrlLoading, oldest first; the last entry
     * becomes the Referer of the next navigation, and the list is only appended to.
     */
    private List<String> referers = new ArrayList<>();

	public ProgressWebView2(Context context) {
		super(context);
		initWebView();
	}

	public ProgressWebView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebView();
	}

	public ProgressWebView2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initWebView();
	}

	public ValueCallback<Uri> getUploadMessage() {
		return uploadMessage;
	}

	public ValueCallback<Uri[]> getUploadCallbackAboveL() {
		return uploadMessageAboveL;
	}

	/**
	 * Every constructor calls this, so webView and progressBar are found from the inflated layout
	 * before anything else uses them; it then sets up settings, both clients and the bridge.
	 */
	private void initWebView() {
		inflate(getContext(), R.layout.view_progress_webview2, this);
		webView = findViewById(R.id.webView);
		progressBar = findViewById(R.id.progressBar);

		// isInEditMode is true in layout previews, so settings and cookie setup run only on a
		// device.
		if (!isInEditMode()) {
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);
			// Mixed-content mode exists from API 21; compatibility mode lets an https page load
			// some http subresources.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
			CookieManager.getInstance().setAcceptCookie(true);
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.e("urlsssssstt:","url:"+url);
				// A listener returning true claims the event, so the default handling is skipped.
				if (webListener != null && webListener.onInterceptPageStarted(view, url, favicon))
					return;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (webListener != null && webListener.onInterceptPageFinished(view, url))
					return;
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("urlttttddddddd:",url);
				// tel: links open the dialer with the number filled in instead of being loaded as
				// pages.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					getContext().startActivity(intent);
					return true;
				}

				// Schemes handed to other apps come from the session's scheme list; when it is
				// missing or empty, three built-in schemes are used instead.
				SchemeListEntityWrapper wrapper = SessionManager.getInstance().getSchemeList();
				List<String> schemeList = new ArrayList<>();
				if (wrapper != null && wrapper.getData() != null && wrapper.getData().size() > 0) {
					schemeList = wrapper.getData();
				} else {
					schemeList.add("rfgoodhouse");
					schemeList.add("weixin");
					schemeList.add("alipays");
				}
				for (String scheme : schemeList) {
					// A URL matches when it starts with a listed scheme but not with http, so web
					// pages are never diverted here even if a listed scheme were a prefix of http.
					if (url.startsWith(scheme) && !url.startsWith("http")) {
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							getContext().startActivity(intent);
							return true;
						} catch (Exception e) {
							return true;
						}
					}
				}



				// Order matters: app schemes are decided first, then the listener may take the
				// URL, then outside http sites leave the app, and only what is left loads here.
				if (webListener != null && webListener.onInterceptUrl(view, url))
					return true;
				// view.getUrl() is the page now shown, so links to its own host stay inside; see
				// openedOutside.
				if (openedOutside(getContext(), view.getUrl(), url))
					return true;


                // The WebView loads the URL itself and returns true so the previous URL can go
                // along as Referer. Example: loading A with an empty list sends no Referer and
                // stores [A]; clicking B then requests B with Referer A and the list becomes [A,
                // B].
                if (referers != null && referers.size() > 0) {
                    Map<String, String> map = new HashMap<>();

                    Log.e("urlssssss:","url:"+url+"\nReferer: "+referers.get(referers.size() - 1));
                    map.put("Referer", referers.get(referers.size() - 1));
                    view.loadUrl(url, map);
                } else {
                    view.loadUrl(url);
                }
                referers.add(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar hides; below it the bar is shown again if hidden, so each new
				// page load brings it back.
				if (newProgress >= 100) {
					progressBar.setVisibility(GONE);
				} else {
					if (progressBar.getVisibility() == GONE)
						progressBar.setVisibility(VISIBLE);
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (webListener != null && webListener.onInterceptReceivedTitle(view, title)) {
					return;
				}
				super.onReceivedTitle(view, title);
			}

			// For Android  >= 5.0
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				// The page's callback is kept until a picker result or a cancel; returning true
				// tells the WebView the request is being handled, so the callback must be answered
				// once.
				uploadMessageAboveL = filePathCallback;
				if (getContext() instanceof Activity) {
					checkPermissionsAndShowChooser(getContext());
				}
				return true;
			}
		});
		// registerJsBridge later registers under the same name RF_NativeAPI, replacing this
		// object; a newly added interface takes effect on the next page load.
		webView.addJavascriptInterface(getInterface(), "RF_NativeAPI");
	}

	public void registerJsBridge(JsBridge bridge) {
		addNativeInterface(bridge, "RF_NativeAPI");
	}

	/**
	 * Each call builds a new bridge object, which reaches this view's state through the outer
	 * instance.
	 */
	public JsBridge getInterface() {
		return new JsBridge();
	}

	/**
	 * Methods page script may call on RF_NativeAPI. They are invoked on a WebView background
	 * thread, so several post their WebView work to the main handler; results go back as return
	 * values or by evaluating javascript: URLs that name a page function.
	 */
	public class JsBridge implements WebViewBridge {

		@JavascriptInterface
		public String RFN_GetUserInfo() {
			if (SessionManager.getInstance().isLoggedIn()) {
				final String mLoginEntity = JSON.toJSONString(SessionManager.getInstance().getLoginEntity());
				return mLoginEntity;
			}
			return "";
		}

		@Override
		@JavascriptInterface
		public void RFN_LoginReqAndCallBackFunName(final String callbackName) {
			// Posted to the main thread because loadUrl must run on the WebView's thread; the page
			// gets callbackName('1', userJson) or callbackName('0','').
			AppEnvironment.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					// 用户是否已经登录
					if (SessionManager.getInstance().isLoggedIn()) {
						final String mLoginEntity = JSON.toJSONString(SessionManager.getInstance().getLoginEntity());

						// jsString quotes and escapes the JSON so quotes or newlines in user
						// fields cannot end the literal.
						webView.loadUrl("javascript:" + callbackName + "('1'," + jsString(mLoginEntity) + ")");
					} else {
						webView.loadUrl("javascript:" + callbackName + "('0','')");
					}
				}
			});
		}


		@JavascriptInterface
		public void RFN_UserAutoLogin() {
			// 判断用户名和密码是否可用
			String username = UserPrefs.getInstance().getString("KEY_USER_NAME");
			String password = UserPrefs.getInstance().getString("KEY_USER_PASSWORD");
			if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
				AppEnvironment.getInstance().getEntityHelper().loginByCaptchaOrPassword(username, password, "", new ResponseCallback<LoginEntityWrapper>() {
					@Override
					public void onResponse(LoginEntityWrapper entity) {
						onLoginSuccess(entity);
					}

					public void onLoginSuccess(LoginEntityWrapper entity) {
						// On success the password login mode and the password are stored, then
						// RFH_GetUserInfoReqCallback receives '1' and the user JSON.
						SessionManager.getInstance().setPasswordLogin("password");
						UserPrefs.getInstance().putString("KEY_USER_PASSWORD", password);
						if (webView != null) {
							final String mLoginEntity = JSON.toJSONString(SessionManager.getInstance().getLoginEntity());

							webView.loadUrl("javascript:" + "RFH_GetUserInfoReqCallback" + "('1'," + jsString(mLoginEntity) + ")");
						}
					}

					@Override
					public void onErrorResponse(String errorCode, String errorMsg) {
						CodeLoginActivity.entryActivity(getContext());
					}
				}, AppEnvironment.getInstance().getContext());
			} else {
				CodeLoginActivity.entryActivity(getContext());
			}
		}

		@JavascriptInterface
		public void RFN_GetUserInfoReq() {
			CodeLoginActivity.entryActivity(getContext());
		}


		@JavascriptInterface
		public void RFN_GetUserInfoReqWidthSource(String params) {
			// optString turns missing keys into empty strings; unparsable JSON falls back to the
			// plain login screen.
			try {
				JSONObject jParam = new JSONObject(params);
				String channelSource = jParam.optString("channel_source");
				String register_type = jParam.optString("register_type");

				String type_id = jParam.optString("type_id");
				String building_id = jParam.optString("building_id");
				String pk_project = jParam.optString("pk_project");
				String source_name = jParam.optString("source_name");

				CodeLoginActivity.entryActivity(getContext(), channelSource,
						register_type, type_id, building_id, pk_project,source_name, null);
			} catch (Exception e) {
				e.printStackTrace();
				CodeLoginActivity.entryActivity(getContext());
			}
		}

		@JavascriptInterface
		public void RFN_GetQRCode() {
			// Opens the scanner with request code 5050; the result returns as a SCAN_SUCCESS
			// event, which onEvent forwards only for that code. The cast needs an Activity
			// context.
			ScanActivity.entryActivity((Activity) getContext(), 5050);
		}

		@JavascriptInterface
		public void RFN_OpenBrowser(String url) {
			SystemUtils.openUrl(getContext(), url);
		}

		@JavascriptInterface
		public void RFN_Close() {
			((Activity) getContext()).finish();
		}

		@JavascriptInterface
		public void RFN_CloseAndCountDowm() {
			// The event is posted before finishing so subscribers learn of it as this screen
			// closes.
			EventBus.getDefault().post(new EventBusObject("LOGIN_PHONE_CODE_SUCCESS"));
			((Activity) getContext()).finish();
		}

		@JavascriptInterface
		public void RFN_PhoneCall(String phoneNum) {
			// An empty number shows a toast and dials nothing.
			if (TextUtils.isEmpty(phoneNum)) {
				ToastUtils.showToast("电话号码为空");
				return;
			}
			SystemUtils.dialPhone(getContext(), phoneNum);
		}


		// 返回首页
		@JavascriptInterface
		public void RFN_BackToHomePage() {
			HomeActivity.entryActivity((Activity) getContext());
		}


		// 分享Url到微信
		@JavascriptInterface
		public void RFN_ShareToWeiXin(String shareUrl) {
			shareToWeChat(shareUrl);
		}

		@JavascriptInterface
		public void RFN_GotoMiniProgramAndPath(final String miniProgramId, final String path) {
			// The last argument is 2 when the manifest metadata ENV_NAME_VALUE is Dev, Backed or
			// Pre, and 0 otherwise, including when the metadata is absent.
			String envName = DeviceInfoUtils.getMetaData(getContext(), "ENV_NAME_VALUE");
			if ("Dev".equals(envName) || "Backed".equals(envName) || "Pre".equals(envName)) {
				SystemUtils.launchMiniProgram(getContext(), miniProgramId, path, 2);
			} else {
				SystemUtils.launchMiniProgram(getContext(), miniProgramId, path, 0);
			}
		}

		//校验用户的登录态
		@Override
		@JavascriptInterface
		public String RFN_CheckLogin() {
			// 用户是否已经登录
			if (SessionManager.getInstance().isLoggedIn()) {
				// Same result as RFN_GetUserInfo: the user JSON when logged in, else an empty
				// string.
				final String mLoginEntity = JSON.toJSONString(SessionManager.getInstance().getLoginEntity());
				return mLoginEntity;
			}
			return "";
		}



		//关闭WebView，即关闭当前界面
		@Override
		@JavascriptInterface
		public void RFN_CloseWebView() {
			((Activity) getContext()).finish();
		}

		@Override
		@JavascriptInterface
		public void RFN_SSOInfoAndCallBackFunName(String s1, String s2) {

		}

		//前往「积分商城」
		@JavascriptInterface
		public void RFN_GotoIntegral() {
			IntegralMallActivity.entryActivity(getContext());
		}

		//前往「楼盘详情」页（正式楼盘）
		@JavascriptInterface
		public void RFN_GotoBuildDetail(String buildetailId) {

			BuildDetailActivityV2.entryActivity(getContext(), buildetailId);

		}

		//前往「楼盘详情」页（准楼盘）
		@JavascriptInterface
		public void RFN_GotoPreBuildDetail(String id) {
			PreBuildDetailActivityV2.entryActivity(getContext(), id);
		}

		//弹窗显示提示文案
		@JavascriptInterface
		public void RFN_ShowDialogAndCallBackFunName(final String s1, final String callbackName) {
			Log.e("eeeeeee",s1);


			// Shown on the main thread after 300 ms; showAlertDialog calls callbackName('1') when
			// the dialog is dismissed.
			AppEnvironment.getInstance().getMainHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showAlertDialog(s1, callbackName);
				}
			},300);

		}

		//获取用户当前选择城市
		@JavascriptInterface
		public String RFN_GetAppLocation() {
			// Serializes the selected city entity and reads its title and id back; any failure,
			// such as no selected city, leaves both empty. Example: title X and id 7 give
			// {"city":"X","city_code":"7"}.
			String cityJson = com.alibaba.fastjson.JSONObject.toJSONString(SessionManager.getInstance().getSelectedCityEntity());
			String city = "";
			String city_code = "";
			try {
				com.alibaba.fastjson.JSONObject city_data = JSON.parseObject(cityJson);
				city = city_data.getString("title");
				city_code = city_data.getString("id");
			} catch (Exception e) {

			}
			final String mLoginEntity = "{\"city\":\"" + city + "\",\"city_code\":\"" + city_code + "\"}";
			return mLoginEntity;
		}

		//获取用户当前选择城市
		@JavascriptInterface
		public void RFN_GetAppLocationAndCallBackFunName(final String callbackName) {
			String cityJson = com.alibaba.fastjson.JSONObject.toJSONString(SessionManager.getInstance().getSelectedCityEntity());
			String city = "";
			String city_code = "";
			try {
				com.alibaba.fastjson.JSONObject city_data = JSON.parseObject(cityJson);
				city = city_data.getString("title");
				city_code = city_data.getString("id");
			} catch (Exception e) {

			}
			final String mLoginEntity = "{\"city\":\"" + city + "\",\"city_code\":\"" + city_code + "\"}";

			AppEnvironment.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					// Calls callbackName('1', '<city json>') on the main thread, so the page
					// receives the JSON as a string.
					webView.loadUrl("javascript:" + callbackName + "('1','" + mLoginEntity + "')");
				}
			});
		}

		// 前往「我的钱包开通」页
		@JavascriptInterface
		public void RFN_GotoMyWalletCreat() {
			UnopenWalletActivity.entryActivity(getContext());
		}

		// 获取积分商城token
		@JavascriptInterface
		public void RFN_JFShopTokenAndCallBackFunName(final String json) {
			// Fetches a grant token; success calls json('1','token') and failure json('0',
			// message), with the json argument used as the page function name.
			AppEnvironment.getInstance().getEntityHelper().getGrantToken(new ResponseCallback<GrantTokenEntityWrapper>() {
				@Override
				public void onResponse(GrantTokenEntityWrapper wrapper) {
					onGrantTokenSuccess(wrapper);
				}

				public void onGrantTokenSuccess(GrantTokenEntityWrapper wrapper) {
					webView.loadUrl("javascript:" + json + "('1','" + wrapper.getData().getGrant_token() + "')");
				}

				@Override
				public void onErrorResponse(String s, String s2) {
					webView.loadUrl("javascript:" + json + "('0'," + jsString(s2) + ")");
				}

			}, null);
		}

		@Override
		@JavascriptInterface
		public void RFN_WebShareWithDataAndCallBackFunName(String s, String s2) {

		}
	}

	/**
	 * 检测动态权限并弹出图片选择弹窗
	 * @param context
	 */
	private void checkPermissionsAndShowChooser(final Context context) {
		// Both camera and storage permissions must be held; otherwise a notice dialog comes first,
		// and cancelling it, a denial or a partial grant answers the page with null through
		// cancelFileChooser.
		if (!PermissionUtils.hasPermissions(context,Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			ConfirmDialog dialog = ConfirmDialog.createDialog(context, "权限申请声明",
					"使用照片相关功能，需要赋予相机与手机存储相关权限，否则此功能将无法正常使用。",
					"取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							cancelFileChooser();
						}
					}, "我知道了", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							PermissionUtils.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtils.PermissionCallback2() {
								@Override
								public void noPermission(List<String> noPermissions, boolean deniedWithNeverAsk) {
									cancelFileChooser();
								}

								@Override
								public void hasPermission(List<String> hasPermissions, boolean allGranted) {
									if (allGranted) {
										showImageSourceDialog(context);
									} else {
										cancelFileChooser();
									}
								}
							});
						}
					});
			// Outside taps cannot dismiss the notice, leaving the decision to its two buttons.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} else {
			showImageSourceDialog(context);
		}
	}

	/**
	 * 弹出图片选择器弹窗
	 * @param context
	 */
	private void showImageSourceDialog(final Context context) {
		// The camera and gallery options close the dialog before starting their intents; cancel
		// answers both pending callbacks with null.
		View view = View.inflate(context, R.layout.dialog_change_header, null);
		TextView txtTitle = view.findViewById(R.id.txtTitle);
		TextView txtPic = view.findViewById(R.id.txtTaKePic);
		TextView txtSeletedPic = view.findViewById(R.id.txtSelectedPic);
		TextView txtCancel = view.findViewById(R.id.txtCancel);
		txtCancel.setVisibility(VISIBLE);
		txtTitle.setText("请选择打开方式");
		final ViewDialog dialog = new ViewDialog(context, view);
		txtPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				takePhoto(context);
			}
		});

		txtSeletedPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				pickImage(context);
			}
		});

		txtCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (uploadMessageAboveL != null) {
					uploadMessageAboveL.onReceiveValue(null);
				}
				if (uploadMessage != null) {
					uploadMessage.onReceiveValue(null);
				}
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}


	private void takePhoto(final Context context) {

		try {
			// Needs mounted external storage: creates the camera folder if absent, names the file
			// <millis>.jpg by current time, stores its Uri in photoUri and opens the camera to
			// write there. Otherwise a toast asks for storage; any exception is only logged.
			if (Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED)) {// 判断外部存储设备是否可用
				String folderPath = StoragePaths.CAMERA_DIR;
				File folder = new File(folderPath);
				if (!folder.exists()) {
					folder.mkdirs();
				}
				String path = folderPath + "/"
						+ System.currentTimeMillis() + ".jpg";
				File head = new File(path);
				photoUri = Uri.fromFile(head);
				CameraUtil.openCamera(context, head, REQUEST_CODE_TAKE_PHOTO, new String[0]);
			} else {
				Toast.makeText(context, context.getString(R.string.please_sure_insert_sdcard), Toast.LENGTH_LONG)
						.show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private void pickImage(final Context context) {
		try {
			// Asks for any openable image; started only when the context is NormalWebActivity2,
			// whose result handler then receives REQUEST_CODE_PICK_IMAGE.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			if (context instanceof NormalWebActivity2) {
				((Activity) context).startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
			}
		} catch (Exception ex) {

		}

	}

	/**
	 * Answers each pending chooser callback with null and clears it, so the page's file input is
	 * released and the same callback is not answered again from here.
	 */
	private void cancelFileChooser() {
		if (uploadMessageAboveL != null) {
			uploadMessageAboveL.onReceiveValue(null);
			uploadMessageAboveL = null;
		}
		if (uploadMessage != null) {
			uploadMessage.onReceiveValue(null);
			uploadMessage = null;
		}
	}

	/** s as a single-quoted JavaScript string literal; ProgressWebView uses it too. */
	static String jsString(String s) {
		return "'" + String.valueOf(s).replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r").replace("%", "\\u0025") + "'";
	}

	/**
	 * Opens url in the browser when it is an outside site's page (neither the site of pageUrl, the page shown, nor one of the app's own
	 * servers), so that such a page never gets the bridge; says whether it did. ProgressWebView and PromotionWebView use it too.
	 */
	static boolean openedOutside(Context context, String pageUrl, String url) {
		// Non-http URLs and URLs without a host return false and are left to the caller.
		String host = Uri.parse(url).getHost();
		if (!url.startsWith("http") || host == null) {
			return false;
		}
		// Hosts compare case-insensitively and a null entry, such as no current page, is skipped.
		// Example: on a page from host A, a link to host A stays inside while a link to host B is
		// sent out.
		for (String own : new String[]{pageUrl, ServerConfig.SMART_SHOP_URL, ServerConfig.INTERNET_URL, ServerConfig.USER_AGREEMENT_URL}) {
			if (own != null && host.equalsIgnoreCase(Uri.parse(own).getHost())) {
				return false;
			}
		}
		// A failed start is only logged and the URL still counts as handled, so the WebView never
		// loads it.
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public void addNativeInterface(Object object, String name) {
		webView.addJavascriptInterface(object, name);
	}

	/**
	 * Shows the bar and sets its value directly; onProgressChanged hides it again at 100.
	 */
	public void setProgress(int progress) {
		progressBar.setVisibility(VISIBLE);
		progressBar.setProgress(progress);
	}

	public WebView getWebView() {
		return webView;
	}

	private void shareToWeChat(final String path) {
		// Loads the image at path through the image loader with disk and memory caching; a bitmap
		// is shown by the activity in a dialog, which needs the context to be NormalWebActivity2,
		// while a failure or null bitmap shows a busy toast. Both outcomes are posted to the main
		// thread.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build();
		ImageLoader.getInstance().loadImage(path, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {

			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {
				AppEnvironment.getInstance().getMainHandler().post(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showToast("系统繁忙，请稍后再试");
					}
				});
			}

			@Override
			public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
				if (bitmap != null) {
					AppEnvironment.getInstance().getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							((NormalWebActivity2) getContext()).showH5CodeDialog(true, path, bitmap);
						}
					});

				} else {
					AppEnvironment.getInstance().getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							ToastUtils.showToast("系统繁忙，请稍后再试");
						}
					});
				}
			}

			@Override
			public void onLoadingCancelled(String s, View view) {

			}

		});
}

	//显示对话框
	private void showAlertDialog(String s1, final String callbackName) {

		// Needs a current activity from ActivityHolder; with none, no dialog appears and the page
		// is not called back. The dismiss listener calls callbackName('1') however the dialog is
		// closed.
		if (ActivityHolder.currentActivity != null) {
			Dialog dialog = ConfirmDialog.createDescriptionDialog(ActivityHolder.currentActivity, "温馨提示", s1,
					"我知道了", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog.show();

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					webView.loadUrl("javascript:" + callbackName + "('1')");
				}
			});
		}
	}

	public void setWebListener(WebViewListener webListener) {
		this.webListener = webListener;
	}

	/**
	 * Hooks that default to false; a subclass returning true takes over that event, skipping the
	 * default handling or, for onInterceptUrl, the rest of the URL routing after app schemes.
	 */
	public abstract static class WebViewListener {
		public boolean onInterceptPageStarted(WebView view, String url, Bitmap favicon) {
			return false;
		}

		public boolean onInterceptPageFinished(WebView view, String url) {
			return false;
		}

		public boolean onInterceptUrl(WebView view, String url) {
			return false;
		}

		public boolean onInterceptReceivedTitle(WebView view, String title) {
			return false;
		}
	}

	/**
	 * EventBus delivers posted EventBusObjects here while registered. LOGIN_STATE_CHANGE sends the
	 * user JSON only when now logged in, LOGIN_CANCEL sends '0', and SCAN_SUCCESS forwards the
	 * scanned content to RFH_GetQRCodeCallback only for request code 5050, as started by
	 * RFN_GetQRCode.
	 */
	public void onEvent(EventBusObject event) {

		if ("LOGIN_STATE_CHANGE".equals(event.getKey())) {
			if (SessionManager.getInstance().isLoggedIn()) {
				if (webView != null && !TextUtils.isEmpty(userInfoCallbackName)) {
					final String mLoginEntity = JSON.toJSONString(SessionManager.getInstance().getLoginEntity());
					webView.loadUrl("javascript:" + userInfoCallbackName + "('1'," + jsString(mLoginEntity) + ")");
				}
			}

		} else if ("LOGIN_CANCEL".equals(event.getKey())) {
			if (webView != null && !TextUtils.isEmpty(userInfoCallbackName)) {
				webView.loadUrl("javascript:" + userInfoCallbackName + "('0','')");
			}

		} else if ("SCAN_SUCCESS".equals(event.getKey())) {
			final ScanActivity.ScanResult result = (ScanActivity.ScanResult) event.getObject();
			if (result.requestCode == 5050) {
				if (null != webView) {
					webView.loadUrl("javascript:RFH_GetQRCodeCallback(" + jsString(result.content) + ")");
				}
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration follows attachment, so events arrive only while the view is in a window;
		// the matching unregister on detach stops the bus from holding a detached view.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}
}
