/*
 * Hosts a web page in an in-app browser and links it to native sharing, payment and image
 * features. Launch extras set the URL, the title and how the title bar behaves, and initViews
 * loads the page and wires the navigation controls. Page script calls the JsInterface methods to
 * open the share screen or the payment dialog. Payment and share outcomes are reported back by
 * loading "javascript:" URLs into the WebView, using callback names that earlier script calls
 * stored. Long-pressing an image offers save and share options, and onActivityResult routes
 * payment, file-chooser, camera and share results by request code.
 */
package com.obdavex.app.wqhouse.ui.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.zxing.Result;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ImageUtil;
import com.obdavex.app.wqhouse.util.HouseLog;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.CameraUtil;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.entity.CreatePayOrderEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.analytics.AnalyticsManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.ui.share.ShareUtilActivity;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.PaySelectDialog;
import com.obdavex.app.wqhouse.ui.widget.ProgressWebView;
import com.obdavex.app.wqhouse.ui.widget.ViewDialog;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;
import com.obdavex.internet.pay.RfPay;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

import org.json.JSONObject;

public class NormalWebActivity extends BaseActivity {
    /**
     * title, url and both flags come only from the launch intent extras that enterActivity writes,
     * and initViews reads them, so they must be set before initViews runs.
     */
    protected String title;
    protected String url;
    protected boolean isShowCloseButton;
    protected boolean isTitleChangeByPage;
    protected WebView webView;
    protected NormalTitleBar titleBar;
    private ProgressWebView progressWebView;
    /**
     * Builds up the shareType, shareResult and isImageShare extras across the dialog, the share
     * listener and the callback; each putExtra replaces the previous value, so the page always
     * sees the latest state.
     */
    private Intent shareIntent = new Intent();
    /**
     * Not filled when the chooser opens; doPictureCallback copies both callbacks from
     * progressWebView at the moment a result arrives.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Default name of the page function that doShareResultCallback calls; a page can replace it
     * through RFN_WebShareWithDataAndCallBackFunName.
     */
    private String shareCallbackFunName = "RFH_GetShareResultCallback";
    /**
     * Name of the page function that H5CallBack calls with the payment outcome; it is set each
     * time the payment dialog opens.
     */
    private String jsFunName;
    /**
     * Passed back into LoadingDialog.ensureShowing so one dialog instance is reused across payment
     * attempts.
     */
    private LoadingDialog loadingProgressDialog;
    /**
     * Maps share outcomes to shareResult codes: "1" success, "2" error, "3" cancel.
     * showH5CodeDialog sets "0" before any share starts.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {

            HouseLog.debug("plat", "platform" + share_media);
            shareIntent.putExtra("shareResult", "1");
            doShareResultCallback(shareIntent);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (throwable != null) {
                HouseLog.debug("throw", "throw:" + throwable.getMessage());
            }
            shareIntent.putExtra("shareResult", "2");
            doShareResultCallback(shareIntent);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            shareIntent.putExtra("shareResult", "3");
            doShareResultCallback(shareIntent);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister call in onDestroy.
        de.greenrobot.event.EventBus.getDefault().register(this);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        isTitleChangeByPage = intent.getBooleanExtra("isTitleChangeByPage", false);
        isShowCloseButton = intent.getBooleanExtra("isShowCloseButton", false);
        setContentView(R.layout.activity_normal_web);
        progressWebView = (ProgressWebView) findViewById(R.id.progressWebView);
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        initViews();
        obtainData();
        progressWebView.addJsInterface(getInterface());
    }

    private void obtainData() {

    }

    protected void initViews() {
        progressWebView.setProgress(5);
        webView = this.progressWebView.getWebView();
        webView.loadUrl(url);
        titleBar.setTitle(title);
        // Back arrow first steps back through the page history and only leaves the screen when
        // there is no history left.
        titleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onBackPressed();
                }
            }
        });

        // When the caller asks for it the close text is shown all the time; otherwise
        // shouldInterceptPageFinish toggles it after each page load.
        if (isShowCloseButton) {
            titleBar.getTxtClose().setVisibility(View.VISIBLE);
        }
        titleBar.getTxtClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        progressWebView.setWebListener(new ProgressWebView.WebViewListener() {
            @Override
            public boolean shouldInterceptTitle(WebView view, String title) {
                // Returns true only when the page title has replaced the title bar text.
                if (isTitleChangeByPage) {
                    titleBar.setTitle(title);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean shouldInterceptPageFinish(WebView view, String title) {
                // Without a forced close button, the close text is shown only while the page has
                // history to go back to.
                if (!isShowCloseButton) {
                    if (view.canGoBack()) {
                        titleBar.getTxtClose().setVisibility(View.VISIBLE);
                    } else {
                        titleBar.getTxtClose().setVisibility(View.GONE);
                    }
                }
                return super.shouldInterceptPageFinish(view, title);
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try {
                    // Any failure while getting the hit result, such as a failed cast of the
                    // parent, is caught and printed, and the long press does nothing.
                    WebView mWebView = (WebView) view.getParent();
                    WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                    if (hitTestResult != null) {
                        int type = hitTestResult.getType();
                        // Only plain image hits and image-link hits open the image dialog.
                        if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                            doWebLongClick(hitTestResult.getExtra());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * Data URLs are decoded locally and any other URL is fetched. The text after the first comma
     * is the payload, so "data:image/png;base64,AAAA" yields "AAAA". A URL ending in a comma
     * splits into one element, which throws ArrayIndexOutOfBoundsException and shows the
     * unsupported-format toast.
     */
    private void doWebLongClick(String webImageUrl) {
        if (isBase64Img(webImageUrl)) {
            try {
                String replace = webImageUrl.split(",")[1];
                byte[] bytes = Base64.decode(replace, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                bitmapShare(bitmap, webImageUrl);
            } catch (ArrayIndexOutOfBoundsException e) {
                ToastUtils.showToast("图片格式不支持");
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast("图片格式不支持");
            }
        } else {
            // Remote images are cached on disk and in memory. A completed load goes to bitmapShare
            // and a failed load shows the same toast as a bad data URL.
            DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build();
            ImageLoader.getInstance().loadImage(webImageUrl, imageOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                    ToastUtils.showToast("图片格式不支持");
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    bitmapShare(loadedImage, imageUri);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    /**
     * Only these four prefixes count as inline images, so a data URL such as
     * "data:image/gif;base64," goes to the ImageLoader path.
     */
    private boolean isBase64Img(String webImageUrl) {
        return !android.text.TextUtils.isEmpty(webImageUrl) &&
                (webImageUrl.startsWith("data:image/png;base64,") || webImageUrl.startsWith("data:image/*;base64,")
                        || webImageUrl.startsWith("data:image/jpg;base64,") || webImageUrl.startsWith("data:image/jpeg;base64,"));
    }

    private void bitmapShare(Bitmap loadedImage, String imageUri) {
        // A null bitmap, for example when decodeByteArray cannot decode the bytes, ends here with
        // a toast.
        if (loadedImage != null) {
            // If the image contains a QR code, the dialog receives the decoded result text instead
            // of the image URL.
            Result zxingResult = ImageUtil.decodeQrCode(loadedImage);
            if (zxingResult != null) {
                showH5CodeDialog(true, zxingResult.toString(), loadedImage);
            } else {
                showH5CodeDialog(true, imageUri, loadedImage);
            }
            shareIntent.putExtra("isImageShare", "1");
        } else {
            ToastUtils.showToast("图片格式不支持");
        }
    }

    public ProgressWebView.JsInterface getInterface() {
        // Builds the object page script calls; it is an inner JsInterface instance bound to
        // progressWebView, and only the annotated methods are exposed.
        return progressWebView.new JsInterface() {


            @JavascriptInterface
            @Override
            public void RFN_WebShareWithDataAndCallBackFunName(String jsonStr, String callbackFunName) {
                // The share screen opens before the callback name is stored, and the stored name
                // is used for every share result reported afterwards.
                NormalWebActivity.this.RFN_WebShareWithData(jsonStr);
                shareCallbackFunName = callbackFunName;
            }


            @JavascriptInterface
            public void RFN_PayOrderWithDataAndCallBackFunName(final String jsonStr, final String callbackFunName) {

                // Work is posted to the main handler so the dialog is created and shown on the UI
                // thread.
                AppEnvironment.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        final PaySelectDialog payDialog = new PaySelectDialog(getSelfActivity());
                        payDialog.show();
                        payDialog.setCanceledOnTouchOutside(false);
                        // The callback name is stored before the JSON is parsed, so it is kept
                        // even when parsing fails.
                        jsFunName = callbackFunName;
                        try {
                            final JSONObject json = new JSONObject(jsonStr);

                            // "amount" and "id" are required; a missing key makes getString throw,
                            // and the catch shows the exception message while the dialog stays
                            // open. A non-numeric amount is shown as zero through
                            // parseDoubleOrZero.
                            payDialog.setOkText("确认支付" + NumberUtils.formatThousandsDecimal(NumberUtils.parseDoubleOrZero(json.getString("amount"))) + "元");
                            HouseLog.info("333333333", "" + jsonStr);
                            final String string = json.getString("id");
                            payDialog.setOkListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only the two known view ids create an order; any other
                                    // selection just closes the dialog.
                                    int selectedPayType = payDialog.getSelectedPayId();
                                    if (selectedPayType == R.id.txtALiPay) {
                                        createPay(string, "AliPay");
                                    } else if (selectedPayType == R.id.txtWeiXinPay) {
                                        createPay(string, "WeiXin");
                                    }
                                    payDialog.dismiss();
                                }
                            });

                        } catch (Exception e) {
                            ToastUtils.showToast(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
            }


            @JavascriptInterface
            public void RFN_WebShareDataToAPPWidthData(String jsonStr) {
                NormalWebActivity.this.RFN_WebShareDataToAPPWidthData(jsonStr);
            }

            @JavascriptInterface
            public void RFN_WebShareWithData(String jsonStr) {
                NormalWebActivity.this.RFN_WebShareWithData(jsonStr);
            }
        };
    }

    /**
     * Empty hook for subclasses that handle data the page pushes to the app.
     */
    protected void RFN_WebShareDataToAPPWidthData(String jsonStr) {

    }

    /**
     * Keys share_title, share_content, share_url, share_longurl and share_img are required; if any
     * is missing, the outer catch shows a toast and the share screen does not open.
     */
    protected void RFN_WebShareWithData(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            String shareTitle = json.getString("share_title");
            String shareDesc = json.getString("share_content");
            String url = json.getString("share_url");
            String longUrl = json.getString("share_longurl");
            String iconUrl = json.getString("share_img");
            String timelineTitle = "";
            String smsTitle = "";
            try {
                // optString cannot throw, so timelineTitle keeps its value even when the next line
                // throws; with share_sms_content absent, timelineTitle comes from the JSON and
                // smsTitle ends up "".
                timelineTitle = json.optString("share_wxtimeline_title", "");
                smsTitle = json.getString("share_sms_content");
            } catch (Exception e) {
                // optional fields; a missing SMS content falls back to empty
                smsTitle = "";
            }
            // The icon URL is made absolute before it is handed to ShareUtilActivity, together
            // with -1 and "" as the first values.
            ShareUtilActivity.entryActivity(this, -1, "", shareTitle, shareDesc, timelineTitle, smsTitle, url, longUrl, SystemUtils.toAbsoluteUrl(iconUrl));

        } catch (Exception e) {
            ToastUtils.showToast(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Both branches differ only in the analytics event value and the pay type string sent to
     * createPayOrder; any other payType does nothing. On success the loading dialog closes and
     * RfPay.pay starts with request code 2777, which onActivityResult matches.
     */
    private void createPay(String orderId, String payType) {

        if ("AliPay".equals(payType)) {
            AnalyticsManager.getInstance().onEventWithValue("311", orderId);
            loadingProgressDialog = LoadingDialog.ensureShowing(getSelfActivity(), loadingProgressDialog);
            AppEnvironment.getInstance().getEntityHelper().createPayOrder(orderId, "AliPay", new ResponseCallback<CreatePayOrderEntityWrapper>() {
                @Override
                public void onResponse(CreatePayOrderEntityWrapper data) {
                    startPay(data);
                }

                public void startPay(CreatePayOrderEntityWrapper data) {
                    loadingProgressDialog.dismiss();
                    RfPay.pay(getSelfActivity(), 2777, data.getData().toString());
                }

                @Override
                public void onErrorResponse(String code, String msg) {
                    loadingProgressDialog.dismiss();
                    ToastUtils.showToast(msg);
                }
            }, getSelfActivity());
        } else if ("WeiXin".equals(payType)) {
            AnalyticsManager.getInstance().onEventWithValue("329", orderId);
            loadingProgressDialog = LoadingDialog.ensureShowing(getSelfActivity(), loadingProgressDialog);
            AppEnvironment.getInstance().getEntityHelper().createPayOrder(orderId, "WeiXin", new ResponseCallback<CreatePayOrderEntityWrapper>() {
                @Override
                public void onResponse(CreatePayOrderEntityWrapper data) {
                    startPay(data);
                }

                public void startPay(CreatePayOrderEntityWrapper data) {
                    loadingProgressDialog.dismiss();
                    RfPay.pay(getSelfActivity(), 2777, data.getData().toString());
                }

                @Override
                public void onErrorResponse(String code, String msg) {
                    loadingProgressDialog.dismiss();
                    ToastUtils.showToast(msg);
                }
            }, getSelfActivity());
        }
    }

    private void H5CallBack(final boolean success, final String message) {

        // Posted to the main handler because the WebView is driven from the UI thread.
        AppEnvironment.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // On success the first argument is null; on failure the message goes in quotes, so
                // with jsFunName "payDone" and message "X" the URL is
                // javascript:payDone("X","支付失败").
                String jsCallback = "javascript:" + jsFunName + "(null,\"支付成功\")";
                if (!success) {
                    jsCallback = "javascript:" + jsFunName + "(\"" + message + "\",\"支付失败\")";
                    HouseLog.info("333333333", "" + jsCallback);
                }
                progressWebView.getWebView().loadUrl(jsCallback);
            }
        });


    }

    /**
     * Each time the dialog opens, shareResult is reset to "0" and isImageShare to "1", so a new
     * image share never reports a previous result. Every caller in this class passes true, so the
     * QR-code share option is shown.
     */
    public void showH5CodeDialog(boolean isShowQRCodeHint, String url, final Bitmap bitmap) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_h5_code, null);
        TextView txtSaveImg = (TextView) dialogView.findViewById(R.id.txtSave);
        TextView txtQRCodeImg = (TextView) dialogView.findViewById(R.id.txtCode);
        TextView txtWXTimelineImg = (TextView) dialogView.findViewById(R.id.txtWXCircle);
        TextView cancel = (TextView) dialogView.findViewById(R.id.txtCancel);

        final ViewDialog dialog = new ViewDialog(this, dialogView);
        if (isShowQRCodeHint) {
            txtQRCodeImg.setVisibility(View.VISIBLE);
        } else {
            txtQRCodeImg.setVisibility(View.GONE);
        }
        shareIntent.putExtra("isImageShare", "1");
        shareIntent.putExtra("shareResult", "0");

        txtSaveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current time in milliseconds becomes the file name, and the media scan
                // broadcast makes the saved file visible in the gallery.
                String imagePath = "" + System.currentTimeMillis();
                File file = ImageUtil.saveBitmap(bitmap, imagePath);
                // 扫描文件
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.fromFile(file));
                NormalWebActivity.this.sendBroadcast(mediaScanIntent);

                dialog.dismiss();
                ToastUtils.showToast("图片已保存，可前往图库查看，保存地址：" + file);
            }
        });
        txtQRCodeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The page is told the share type with result "0" before the share starts;
                // umShareListener later reports the final code under the same shareType.
                shareIntent.putExtra("shareType", "wxsession");
                doShareResultCallback(shareIntent);
                UMImage image = new UMImage(NormalWebActivity.this, bitmap);
                // The image doubles as its own thumbnail.
                UMImage thumb = image;
                image.setThumb(thumb);
                new ShareAction(NormalWebActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(image).share();
            }
        });
        txtWXTimelineImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Same flow as the session share, but for the timeline platform and without a
                // thumbnail.
                shareIntent.putExtra("shareType", "wxtimeline");
                doShareResultCallback(shareIntent);
                UMImage image = new UMImage(NormalWebActivity.this, bitmap);
                new ShareAction(NormalWebActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withMedia(image).share();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes results by request code: 2777 for payment, then gallery and camera results for
        // the file chooser, and 11 for share results.
        super.onActivityResult(requestCode, resultCode, data);
        // payment result
        if (requestCode == 2777) {
            // Only RESULT_OK is examined. error_msg values other than the four listed cases do
            // nothing. Only "success" and "fail" call the subclass hooks; "cancel" and "invalid"
            // just notify the page.
            if (resultCode == RESULT_OK) {
                String errorMsg = data.getStringExtra("error_msg");    //支付错误信息
                String extra_msg = data.getStringExtra("extra_msg");    //各支付渠道网关返回的错误码
                String payChannel = data.getStringExtra("pay_channel");    //支付失败的渠道

                switch (errorMsg) {
                    case "success": {
                        ToastUtils.showToast("支付成功");
                        H5CallBack(true, "支付成功");
                        onShowSuccess();
                        break;
                    }
                    case "fail": {
                        ToastUtils.showToast("支付失败");
                        H5CallBack(false, "支付失败");
                        onShowFail();
                        break;
                    }
                    case "cancel":
                        ToastUtils.showToast("取消支付");
                        H5CallBack(false, "取消支付");
                        break;
                    case "invalid":
                        ToastUtils.showToast("支付插件未安装");
                        H5CallBack(false, "支付插件未安装");
                        break;
                }
            }
        } else if (requestCode == ProgressWebView.REQUEST_CODE_GALLERY) {
            // file chooser result
            doPictureCallback(resultCode != RESULT_OK || data == null ? null : data.getData());


        } else if (requestCode == ProgressWebView.REQUEST_CODE_CAMERA) {
            // camera capture result
            doPictureCallback(resultCode != RESULT_OK ? null : progressWebView.cameraImageUri);
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            // A successful request code 11 result is handed to UMShareAPI, and the returned
            // intent's extras are then reported to the page.
            UMShareAPI.get(NormalWebActivity.this).onActivityResult(requestCode, resultCode, data);
            doShareResultCallback(data);
        }
    }

    /**
     * Empty hook that subclasses can override to react to a successful payment.
     */
    protected void onShowSuccess() {

    }

    /**
     * Empty hook that subclasses can override to react to a failed payment.
     */
    protected void onShowFail() {

    }

    /**
     * A missing or unresolvable picture becomes Uri.EMPTY, so the chooser callback always receives
     * a value. A resolved content URI is turned into a file path and rebuilt as a file Uri through
     * CameraUtil.
     */
    private void doPictureCallback(Uri data) {
        if (data == null) {
            data = Uri.EMPTY;
        } else {
            String filePath = CameraUtil.getPath(this, data);
            data = filePath == null ? Uri.EMPTY : CameraUtil.getUriForFile(this, new File(filePath));
        }
        mUploadCallbackAboveL = progressWebView.getUploadCallbackAboveL();
        mUploadMessage = progressWebView.getUploadMessage();



        // The array callback is used when ProgressWebView holds one; otherwise the single-Uri
        // callback receives the value.
        if (mUploadCallbackAboveL != null) {

            mUploadCallbackAboveL.onReceiveValue(new Uri[]{data});
        } else {
            mUploadMessage.onReceiveValue(data);
        }
    }

    /**
     * Calls the page function with three quoted strings: shareType, shareResult and isImageShare.
     * After a successful session image share, for example, it loads
     * RFH_GetShareResultCallback("wxsession","1","1"). An extra that was never set is concatenated
     * as null inside the quotes.
     */
    private void doShareResultCallback(Intent data) {
        Log.d("eeeeeeeee1", "javascript:" + shareCallbackFunName + "(\"" + data.getStringExtra("shareType") + "\",\""
                + data.getStringExtra("shareResult") + "\",\"" + data.getStringExtra("isImageShare") + "\")");
        this.webView.loadUrl("javascript:" + shareCallbackFunName + "(\"" + data.getStringExtra("shareType") + "\",\"" +
                data.getStringExtra("shareResult") + "\",\"" + data.getStringExtra("isImageShare") + "\")");

    }

    /**
     * @param isTitleChangeByPage 标题是否通过网页自动选取
     */
    public static void enterActivity(Context context, String title, String url, boolean isTitleChangeByPage) {
        // Convenience overload that never shows the close button.
        enterActivity(context, title, url, isTitleChangeByPage, false);
    }

    /**
     * @param isTitleChangeByPage 标题是否通过网页自动选取
     * @param isShowCloseButton   页面是否显示关闭按钮
     */
    public static void enterActivity(Context context, String title, String url, boolean isTitleChangeByPage, boolean isShowCloseButton) {
        Intent intent = new Intent(context, NormalWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isTitleChangeByPage", isTitleChangeByPage);
        intent.putExtra("isShowCloseButton", isShowCloseButton);
        // FLAG_ACTIVITY_NEW_TASK lets callers start the screen from a non-Activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key steps through the page history first and falls back to the default
        // handling only when there is no history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is reloaded and then destroyed before the EventBus registration from
        // onCreate is removed.
        webView.reload();
        webView.destroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Empty handler; greenrobot EventBus finds subscribers by their public onEvent methods, and
     * this one gives the register call in onCreate a method to find.
     */
    public void onEvent(EventBusObject event) {
    }
}
