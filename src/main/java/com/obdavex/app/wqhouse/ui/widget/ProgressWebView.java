/*
 * Wraps a WebView and a progress bar in one layout and sets up JavaScript, DOM storage and cookies
 * on it. Links clicked in the page go through shouldOverrideUrlLoading in a fixed order: tel
 * links, listed non-http schemes, the optional WebViewListener, then
 * ProgressWebView2.openedOutside. Anything left is loaded in place with the previously loaded URL
 * sent as Referer. Page scripts call a JsInterface bridge registered as "RF_NativeAPI", and
 * results go back to the page through webView.loadUrl("javascript:...") calls. File-chooser
 * requests keep the WebView's callback while permissions and a pick dialog run, and the hosting
 * Activity must finish them using the getters, cameraImageUri and the REQUEST_CODE constants.
 * While attached to a window, the view also receives EventBus events and passes login and scan
 * results on to the page.
 */
package com.obdavex.app.wqhouse.ui.widget;

import android.Manifest;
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
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ActivityHolder;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.GrantTokenEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.SchemeListEntityWrapper;
import com.obdavex.app.wqhouse.ui.building.BuildDetailActivityV2;
import com.obdavex.app.wqhouse.ui.building.PreBuildDetailActivityV2;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.common.ScanActivity;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;
import com.obdavex.app.wqhouse.ui.home.mine.wallet.UnopenWalletActivity;
import com.obdavex.app.wqhouse.ui.integralmall.IntegralMallActivity;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import com.obdavex.internet.rfinterface.WebViewBridge;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class ProgressWebView extends RelativeLayout{

    /**
     * Inner view from the inflated layout; every JavaScript callback and in-place navigation in
     * this class goes through it.
     */
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Optional hook set by setWebListener; while it is null every client callback falls through to
     * the default WebView behavior.
     */
    private WebViewListener webListener;
    /**
     * Pending callback from openFileChooser (single Uri). It is held until the host delivers a
     * result or cancelFileCallback resolves it with null.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser (Uri array), held the same way as uploadMessage.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Set by takePhoto just before the camera opens, so the host Activity can find the captured
     * file when the REQUEST_CODE_CAMERA result arrives.
     */
    public Uri cameraImageUri;

    /**
     * JavaScript function that onEvent calls with '1' and the login JSON after a login, or with
     * '0' on cancel; RFN_UserAutoLogin calls the same name directly.
     */
    private String loginCallbackName = "RFH_GetUserInfoReqCallback";
    /**
     * Request codes handed to CameraUtil and startActivityForResult, so the host's result handling
     * can tell camera captures from gallery picks.
     */
    public static final int REQUEST_CODE_CAMERA = 8;
    public static final int REQUEST_CODE_GALLERY = 9;
    public static final int REQUEST_CODE_OTHER = 11;

    /**
     * Each URL loaded through shouldOverrideUrlLoading is appended here, and the last entry
     * becomes the Referer of the next such load. A page loaded directly by a caller is not
     * recorded, so the first intercepted link goes out without a Referer.
     */
    private List<String> refererList = new ArrayList<>();

    /**
     * Lets the host Activity deliver a picked or captured file to the older single-Uri chooser
     * callback.
     */
    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }
    /**
     * Lets the host Activity deliver results to the Uri-array chooser callback set by
     * onShowFileChooser.
     */
    public ValueCallback<Uri[]> getUploadCallbackAboveL() {
        return uploadMessageAboveL;
    }


    /**
     * All three constructors call initWebView, so the view is fully set up whichever constructor
     * the framework or code uses.
     */
    public ProgressWebView(Context context) {
        super(context);
        initWebView();
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    /**
     * Inflates the layout into this RelativeLayout, then finds the WebView and bar. It then
     * applies settings, installs both clients and registers the default bridge, in that order.
     */
    private void initWebView() {
        inflate(getContext(), R.layout.view_progress_webview, this);
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Settings and the cookie manager are skipped in the layout editor preview; clients and
        // the bridge are still attached.
        if (!isInEditMode()) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(2);
            }
            CookieManager.getInstance().setAcceptCookie(true);
        }
        // Each client hook asks webListener first; when the listener returns true, the default
        // super call is skipped.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap facIcon) {
                Log.e("urlsssssstt:", "url:" + url);
                if (webListener != null) {
                    if (webListener.shouldInterceptPageStart(webView, url, facIcon)) {
                        return;
                    }
                }
                super.onPageStarted(webView, url, facIcon);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                if (webListener != null) {
                    if (webListener.shouldInterceptPageFinish(webView, url)) {
                        return;
                    }
                }
                super.onPageFinished(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.e("urlttttddddddd:", url);
                // Phone links open the dialer with the number filled in. Returning true keeps the
                // WebView from trying to load the tel URL itself.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    getContext().startActivity(intent);
                    return true;
                }
                // Schemes come from the session's list; the three built-in defaults are used when
                // the wrapper is null, its data is null or the list is empty.
                SchemeListEntityWrapper schemeListEntityWrapper = SessionManager.getInstance().getSchemeList();
                List<String> schemeList = new ArrayList<>();
                if (schemeListEntityWrapper != null && schemeListEntityWrapper.getData() != null && schemeListEntityWrapper.getData().size() > 0) {
                    schemeList = schemeListEntityWrapper.getData();
                } else {
                    schemeList.add("rfgoodhouse");
                    schemeList.add("weixin");
                    schemeList.add("alipays");
                }
                //非http的已知scheme交给外部应用打开
                for (String scheme : schemeList) {
                    if (url.startsWith(scheme) && !url.startsWith("http")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url));
                            getContext().startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            return true;
                        }
                    }
                }

                // The listener only sees URLs that were not already handled as phone links or
                // external schemes.
                if (webListener != null) {
                    if (webListener.shouldInterceptUrl(webView, url)) {
                        return true;
                    }
                }
                // Receives the current page URL and the target URL; true means the link was
                // handled elsewhere and nothing is loaded here.
                if (ProgressWebView2.openedOutside(getContext(), webView.getUrl(), url)) {
                    return true;
                }
                //以上一次加载的地址作为Referer
                if (refererList!=null&&refererList.size() > 0) {
                    Map extraHeaders = new HashMap();
                    Log.e("urlssssss:", "url:"+url + "\nReferer: " + refererList.get(refererList.size() - 1));
                    extraHeaders.put("Referer", refererList.get(refererList.size() - 1));
                    webView.loadUrl(url, extraHeaders);
                } else {
                    webView.loadUrl(url);
                }
                // Appended after the load so this URL serves as the Referer for the next
                // navigation, not for this one.
                refererList.add(url);
                // Always true here because the page has already been loaded by hand with loadUrl
                // above.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // Reaching 100 hides the bar. Any lower value shows it again and updates it, so
                // the bar reappears when the next page starts loading.
                if (progress >= 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    if (progressBar.getVisibility() == GONE) {
                        progressBar.setVisibility(VISIBLE);
                    }
                    progressBar.setProgress(progress);
                }
                super.onProgressChanged(webView, progress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                // A listener returning true takes over the title, for example to show it in its
                // own toolbar, and the default handling is skipped.
                if (webListener != null) {
                    if (webListener.shouldInterceptTitle(webView, title)) {
                        return;
                    }
                }
                super.onReceivedTitle(webView, title);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,
                                        String capture) {
                // Stores the callback before the permission flow. Permission requests and dialogs
                // need an Activity, so with any other context the callback stays stored and no
                // picker appears.
                uploadMessage = valueCallback;
                if (getContext() instanceof Activity) {
                    checkPermissionAndPickImage(getContext());
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // fileChooserParams are not read; the same image pick flow always runs. Returning
                // true tells the WebView that the callback will be answered later.
                uploadMessageAboveL = filePathCallback;
                if (getContext() instanceof Activity) {
                    checkPermissionAndPickImage(getContext());
                }
                return true;
            }
        });
        // Registers the default bridge under "RF_NativeAPI"; addJsInterface registers another
        // object under this same name.
        webView.addJavascriptInterface(getInterface(), "RF_NativeAPI");
    }

    /**
     * Registers a caller-supplied JsInterface under the same "RF_NativeAPI" name used by
     * initWebView.
     */
    public void addJsInterface(JsInterface jsInterface) {
        this.addJavascriptInterface(jsInterface, "RF_NativeAPI");
    }

    public void addJavascriptInterface(Object jsInterface, String objName) {
        webView.addJavascriptInterface(jsInterface, objName);
    }

    /**
     * Returns a new instance on each call. As an inner class it reaches this view's webView and
     * context.
     */
    public JsInterface getInterface() {
        return new JsInterface();
    }

    public class JsInterface implements WebViewBridge {
        @JavascriptInterface
        public String RFN_GetUserInfo() {
            // Returns the login entity as a JSON string, or an empty string when logged out, so
            // the page can test for empty.
            if (SessionManager.getInstance().isLoggedIn()) {
                return JSON.toJSONString(SessionManager.getInstance().getLoginEntity());
            } else {
                return "";
            }
        }

        //登录
        @Override
        @JavascriptInterface
        public void RFN_LoginReqAndCallBackFunName(final String funcName) {
            // The reply is posted to the main handler before loadUrl. The named function gets '1'
            // and the login JSON, or '0' and an empty string.
            AppEnvironment.getInstance().getMainHandler().post(new Runnable() {

                @Override
                public void run() {
                    if (SessionManager.getInstance().isLoggedIn()) {
                        webView.loadUrl("javascript:" + funcName + "('1'," + ProgressWebView2.jsString(JSON.toJSONString(SessionManager.getInstance().getLoginEntity())) + ")");
                    } else {
                        webView.loadUrl("javascript:" + funcName + "('0','" + "" + "')");
                    }
                }
            });
        }

        //自动登录
        @JavascriptInterface
        public void RFN_UserAutoLogin() {
            // Stored credentials are used only when both the name and the password are non-empty;
            // otherwise the code-login screen opens instead.
            final String username = UserPrefs.getInstance().getString("KEY_USER_NAME");
            final String password = UserPrefs.getInstance().getString("KEY_USER_PASSWORD");
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                // An error opens the code-login screen. Success marks a password login, stores the
                // password again and calls RFH_GetUserInfoReqCallback with '1' and the login JSON.
                AppEnvironment.getInstance().getEntityHelper().loginByCaptchaOrPassword(username, password, "",
                        new ResponseCallback<LoginEntityWrapper>() {
                            @Override
                            public void onErrorResponse(String errCode, String errMsg) {
                                CodeLoginActivity.entryActivity(getContext());
                            }

                            @Override
                            public void onResponse(LoginEntityWrapper loginEntityWrapper) {
                                onLoginSuccess(loginEntityWrapper);
                            }

                            public void onLoginSuccess(LoginEntityWrapper loginEntityWrapper) {

                                SessionManager.getInstance().setPasswordLogin("password");
                                UserPrefs.getInstance().putString("KEY_USER_PASSWORD", password);
                                if(webView!=null){
                                    webView.loadUrl("javascript:RFH_GetUserInfoReqCallback('1'," + ProgressWebView2.jsString(JSON.toJSONString(SessionManager.getInstance().getLoginEntity())) + ")");
                                }
                            }

                        }, AppEnvironment.getInstance().getContext());
            } else {
                CodeLoginActivity.entryActivity(getContext());
            }
        }

        //获取用户信息
        @JavascriptInterface
        public void RFN_GetUserInfoReq() {
            // Only opens the login screen. The result reaches the page later through onEvent,
            // either as LOGIN_STATE_CHANGE or as LOGIN_CANCEL.
            CodeLoginActivity.entryActivity(getContext());
        }

        //获取用户信息（附带参数）
        @JavascriptInterface
        public void RFN_GetUserInfoReqWidthSource(String jsonStr) {
            // optString gives "" for missing keys, so partial JSON still opens the detailed login
            // screen. Any parse failure falls back to the plain login screen.
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String channelSource = jsonObject.optString("channel_source");
                String registerType = jsonObject.optString("register_type");
                String typeId = jsonObject.optString("type_id");
                String buildingId = jsonObject.optString("building_id");
                String pkProject = jsonObject.optString("pk_project");
                String sourceName = jsonObject.optString("source_name");
                CodeLoginActivity.entryActivity(getContext(), channelSource, registerType, typeId, buildingId,
                        pkProject, sourceName, null);
            } catch (Exception e) {
                e.printStackTrace();
                CodeLoginActivity.entryActivity(getContext());
            }
        }

        //扫码
        @JavascriptInterface
        public void RFN_GetQRCode() {
            // Uses request code 5050, which onEvent matches in its SCAN_SUCCESS branch to pass the
            // scanned text to RFH_GetQRCodeCallback. The cast needs an Activity context.
            ScanActivity.entryActivity((Activity) getContext(), 5050);
        }

        //打开外部浏览器
        @JavascriptInterface
        public void RFN_OpenBrowser(String url) {
            SystemUtils.openUrl(getContext(), url);
        }

        //关闭H5页面
        @JavascriptInterface
        public void RFN_Close() {
            ((Activity) getContext()).finish();
        }

        //关闭h5页面并通知外层验证码button倒计时
        @JavascriptInterface
        public void RFN_CloseAndCountDowm() {
            // The event is posted before the hosting Activity finishes, so subscribers receive
            // LOGIN_PHONE_CODE_SUCCESS while this screen closes.
            EventBus.getDefault().post(new EventBusObject("LOGIN_PHONE_CODE_SUCCESS"));
            ((Activity) getContext()).finish();
        }

        //拨打电话
        @JavascriptInterface
        public void RFN_PhoneCall(String phone) {
            // A null or empty number shows a toast and does not dial.
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast("电话号码为空");
            } else {
                SystemUtils.dialPhone(getContext(), phone);
            }
        }

        //回到首页
        @JavascriptInterface
        public void RFN_BackToHomePage() {
            HomeActivity.entryActivity((Activity) getContext());
        }

        //分享到微信
        @JavascriptInterface
        public void RFN_ShareToWeiXin(String url) {
            shareToWeiXin(url);
        }

        //打开小程序
        @JavascriptInterface
        public void RFN_GotoMiniProgramAndPath(String appid, String path) {
            // The tag comes from manifest metadata. "Dev", "Backed" and "Pre" pass 2 as the last
            // argument; any other value, including no metadata, passes 0.
            String envTag = DeviceInfoUtils.getMetaData(getContext(), "ENV_NAME_VALUE");
            if ("Dev".equals(envTag) || "Backed".equals(envTag) || "Pre".equals(envTag)) {
                SystemUtils.launchMiniProgram(getContext(), appid, path, 2);
            } else {
                SystemUtils.launchMiniProgram(getContext(), appid, path, 0);
            }
        }

        //检查登录
        @Override
        @JavascriptInterface
        public String RFN_CheckLogin() {
            // Returns the same result as RFN_GetUserInfo: login JSON when logged in, otherwise "".
            if (SessionManager.getInstance().isLoggedIn()) {
                return JSON.toJSONString(SessionManager.getInstance().getLoginEntity());
            } else {
                return "";
            }
        }

        //关闭webview
        @Override
        @JavascriptInterface
        public void RFN_CloseWebView() {
            ((Activity) getContext()).finish();
        }

        //进入积分商城
        @JavascriptInterface
        public void RFN_GotoIntegral() {
            IntegralMallActivity.entryActivity(getContext());
        }

        //进入楼盘详情
        @JavascriptInterface
        public void RFN_GotoBuildDetail(String buildId) {
            BuildDetailActivityV2.entryActivity(getContext(), buildId);
        }

        //进入预售楼盘详情
        @JavascriptInterface
        public void RFN_GotoPreBuildDetail(String buildId) {
            PreBuildDetailActivityV2.entryActivity(getContext(), buildId);
        }

        //提示并回调Js
        @JavascriptInterface
        public void RFN_ShowDialogAndCallBackFunName(final String message, final String callback) {
            // The dialog is posted to the main handler with a 300 ms delay; showDialogAndCallBack
            // then calls the named function when the dialog is dismissed.
            Log.e("eeeeeee", message);
            AppEnvironment.getInstance().getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDialogAndCallBack(message, callback);
                }
            }, 300);
        }

        @Override
        @JavascriptInterface
        public void RFN_WebShareWithDataAndCallBackFunName(String s, String s1) {

        }

        @Override
        @JavascriptInterface
        public void RFN_SSOInfoAndCallBackFunName(String s, String s1) {

        }

        @JavascriptInterface
        public String RFN_GetAppLocation() {
            // The selected city is serialized and parsed again to read "title" and "id". Any
            // failure during the lookup leaves both empty. Example: title X and id 7 give
            // {"city":"X","city_code":"7"}.
            String cityJson = com.alibaba.fastjson.JSONObject.toJSONString(SessionManager.getInstance().getSelectedCityEntity());
            String result = "";
            String cityCode = "";
            try {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(cityJson);
                result = jsonObject.getString("title");
                cityCode = jsonObject.getString("id");
            } catch (Exception e) {

            }
            String loction = "{\"city\":\"" + result + "\",\"city_code\":\"" + cityCode + "\"}";
            return loction;
        }

        @JavascriptInterface
        public void RFN_GetAppLocationAndCallBackFunName(final String fn) {
            // Same city lookup as RFN_GetAppLocation. The JSON is wrapped in single quotes, so fn
            // receives '1' and the JSON as a string, on the main thread.
            String cityJson = com.alibaba.fastjson.JSONObject.toJSONString(SessionManager.getInstance().getSelectedCityEntity());
            String result = "";
            String cityCode = "";
            try {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(cityJson);
                result = jsonObject.getString("title");
                cityCode = jsonObject.getString("id");
            } catch (Exception e) {

            }
            final String locationJson = "{\"city\":\"" + result + "\",\"city_code\":\"" + cityCode + "\"}";
            AppEnvironment.getInstance().getMainHandler().post(new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl("javascript:" + fn + "('1','" + locationJson + "')");
                }
            });
        }

        //跳转钱包
        @JavascriptInterface
        public void RFN_GotoMyWalletCreat() {
            UnopenWalletActivity.entryActivity(getContext());
        }

        //获取积分商城Grant_token值
        @JavascriptInterface
        public void RFN_JFShopTokenAndCallBackFunName(final String callback) {
            // An error calls the callback with '0' and errMsg passed through
            // ProgressWebView2.jsString; success calls it with '1' and the grant token in quotes.
            AppEnvironment.getInstance().getEntityHelper().
                    getGrantToken(new ResponseCallback<GrantTokenEntityWrapper>() {
                        @Override
                        public void onErrorResponse(String errCode, String errMsg) {
                            webView.loadUrl("javascript:" + callback + "('" + "0" + "'," + ProgressWebView2.jsString(errMsg) + ")");
                        }

                        @Override
                        public void onResponse(GrantTokenEntityWrapper grantTokenEntityWrapper) {
                            onGrantToken(grantTokenEntityWrapper);
                        }

                        public void onGrantToken(GrantTokenEntityWrapper grantTokenEntityWrapper) {
                            webView.loadUrl("javascript:" + callback + "('" + "1" + "','" + grantTokenEntityWrapper.getData().getGrant_token() + "')");
                        }
                    }, null);
        }
    }

    /**
     * Uses ActivityHolder.currentActivity rather than this view's context. When it is null no
     * dialog is shown and callbackName is never called.
     */
    private void showDialogAndCallBack(String message, final String callbackName) {
        if (ActivityHolder.currentActivity != null) {
            Dialog dialog = ConfirmDialog.
                    createDescriptionDialog(ActivityHolder.currentActivity, "温馨提示",
                            message, "我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Runs on any dismissal, by the button or otherwise, and always passes '1' to
                    // the page.
                    webView.loadUrl("javascript:" + callbackName + "('1')");
                }
            });
        }
    }

    /**
     * Camera and storage permissions are both required. If either is missing, an explanation
     * dialog appears first: cancel resolves the chooser with null, and confirm requests the
     * permissions. The picker opens only when every permission is granted, and denial resolves
     * with null.
     */
    private void checkPermissionAndPickImage(final Context context) {
        if (!PermissionUtils.hasPermissions(context, Manifest.permission.CAMERA, Manifest
                .permission.WRITE_EXTERNAL_STORAGE)) {
            ConfirmDialog confirmDialog = ConfirmDialog.createDialog(context, "权限申请声明",
                    "使用照片相关功能，需要赋予相机与手机存储相关权限，否则此功能将无法正常使用。", "取消", new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            cancelFileCallback();
                        }
                    },
                    "我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // This cast relies on the file-chooser hooks calling this method only
                            // with an Activity context.
                            PermissionUtils.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    new PermissionUtils.PermissionCallback2() {
                                        @Override
                                        public void hasPermission(List<String> allPermissions, boolean isAllGrant) {
                                            if (isAllGrant) {
                                                showPickDialog(context);
                                            }
                                        }

                                        @Override
                                        public void noPermission(List<String> allPermissions, boolean isAllDeny) {
                                            cancelFileCallback();
                                        }
                                    });
                        }
                    });
            // Outside touches don't close the explanation, so the user has to choose one of its
            // two buttons.
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();
        } else {
            showPickDialog(context);
        }
    }

    /**
     * Delivers null to whichever chooser callback is pending and then clears it. The page's file
     * input gets no file, and the next request starts with empty fields.
     */
    private void cancelFileCallback() {
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    /**
     * Shows a dialog offering take photo, choose from gallery or cancel. The first two close the
     * dialog before handing off to takePhoto or pickFromGallery.
     */
    private void showPickDialog(final Context context) {

        View v = View.inflate(context, R.layout.dialog_change_header, null);
        TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
        TextView txtTaKePic = (TextView) v.findViewById(R.id.txtTaKePic);
        TextView txtSelectedPic = (TextView) v.findViewById(R.id.txtSelectedPic);
        TextView txtCancel = (TextView) v.findViewById(R.id.txtCancel);
        txtCancel.setVisibility(VISIBLE);
        txtTitle.setText("请选择打开方式");
        final ViewDialog viewDialog = new ViewDialog(context, v);
        txtTaKePic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog.dismiss();
                takePhoto(context);
            }
        });
        txtSelectedPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog.dismiss();
                pickFromGallery(context);
            }
        });
        txtCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends null to both pending callbacks, so the page's file input does not
                // stay waiting.
                if(uploadMessageAboveL != null){
                    uploadMessageAboveL.onReceiveValue(null);
                }
                if(uploadMessage != null){
                    uploadMessage.onReceiveValue(null);
                }
                viewDialog.dismiss();
            }
        });
        viewDialog.setCanceledOnTouchOutside(false);
        viewDialog.show();
    }

    /**
     * Runs only when external storage is mounted; it creates CAMERA_DIR if needed and names the
     * file "<current millis>.jpg". Any exception is only logged.
     */
    private void takePhoto(Context context) {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = StoragePaths.CAMERA_DIR;
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                path = path + "/" + System.currentTimeMillis() + ".jpg";
                file = new File(path);
                // Stored before the camera opens because the host needs this URI when the
                // REQUEST_CODE_CAMERA result comes back.
                cameraImageUri = Uri.fromFile(file);
                CameraUtil.openCamera(context, file, REQUEST_CODE_CAMERA, new String[0]);
            } else {
                Toast.makeText(context, context.getString(R.string.please_sure_insert_sdcard), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pickFromGallery(Context context) {
        try {
            // Asks for an openable image of any type, but only starts it when the context is a
            // NormalWebActivity; with any other context nothing is launched.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            if (context instanceof NormalWebActivity) {
                ((Activity) context).startActivityForResult(intent, REQUEST_CODE_GALLERY);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Unlike onProgressChanged, this always makes the bar visible, even at 100.
     */
    public void setProgress(int progress) {
        progressBar.setVisibility(VISIBLE);
        progressBar.setProgress(progress);
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Loads the image with disk and memory caching. A bitmap is handed to the hosting
     * NormalWebActivity's showH5CodeDialog on the main thread; a failure or a null bitmap shows a
     * busy toast instead.
     */
    private void shareToWeiXin(final String url) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().
                cacheOnDisk(true).cacheInMemory(true).build();
        ImageLoader.getInstance().loadImage(url, options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                AppEnvironment.getInstance().getMainHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtils.showToast("系统繁忙，请稍后再试");
                    }
                });
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                if (loadedImage != null) {
                    AppEnvironment.getInstance().getMainHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            ((NormalWebActivity) getContext()).showH5CodeDialog(true, url, loadedImage);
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
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Replaces any earlier listener; passing null restores default handling for every hook.
     */
    public void setWebListener(WebViewListener webListener) {
        this.webListener = webListener;
    }

    /**
     * WebView的各个监听的抽象，根据需求选择性重写
     */
    public static abstract class WebViewListener {
        /**
         * Each hook returns false by default, meaning not handled; a subclass overrides only what
         * it needs and returns true to skip the default.
         */
        public boolean shouldInterceptTitle(WebView webView, String title) {
            return false;
        }

        public boolean shouldInterceptPageStart(WebView webView, String url, Bitmap facIcon) {
            return false;
        }

        public boolean shouldInterceptPageFinish(WebView webView, String url) {
            return false;
        }

        public boolean shouldInterceptUrl(WebView webView, String url) {
            return false;
        }
    }

    /**
     * EventBus delivers events here through the onEvent method name. LOGIN_STATE_CHANGE is acted
     * on only while logged in. SCAN_SUCCESS is handled only for request code 5050, and other keys
     * are ignored. Every attached instance receives each event, so each one calls its own page.
     */
    public void onEvent(EventBusObject eventBusObject) {
        if ("LOGIN_STATE_CHANGE".equals(eventBusObject.getKey()) && SessionManager.getInstance().isLoggedIn()) {
            if(webView!=null&&!TextUtils.isEmpty(loginCallbackName)) {
                webView.loadUrl("javascript:" + loginCallbackName + "('1'," + ProgressWebView2.jsString(JSON.toJSONString(SessionManager.getInstance().getLoginEntity())) + ")");
            }
        }else if("LOGIN_CANCEL".equals(eventBusObject.getKey())){
            if(webView!=null&&!TextUtils.isEmpty(loginCallbackName)) {
                webView.loadUrl("javascript:" + loginCallbackName + "('0','" + "" + "')");
            }
        } else if ("SCAN_SUCCESS".equals(eventBusObject.getKey())) {
            // Assumes any SCAN_SUCCESS event carries a ScanActivity.ScanResult as its object.
            ScanActivity.ScanResult result = (ScanActivity.ScanResult) eventBusObject.getObject();
            if (5050 == result.requestCode) {
                if(webView!=null) {
                    //扫码内容作为Js字符串参数传入，需转义
                    String content = String.valueOf(result.content).replace("\\", "\\\\").replace("'", "\\'")
                            .replace("\n", "\\n").replace("\r", "\\r");
                    // Backslashes are escaped first so those added for quotes are not doubled.
                    // Example: a'b becomes a\'b, so the quoted literal stays closed. A null
                    // content becomes "null".
                    webView.loadUrl("javascript:" + "RFH_GetQRCodeCallback" + "('" + content + "')");
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment, so a detached view receives no events. It
        // must stay paired with the unregister below, because EventBus rejects a second
        // registration of the same subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
