/*
 * Shows a web page whose URL and title come from the launching intent, and lets the page call
 * native payment and sharing through a JavaScript bridge, reporting outcomes back by loading
 * javascript: URLs that call a page-supplied callback. A pay request stores its callback name,
 * shows a pay-method dialog, asks the server to create the order and starts the pay SDK under
 * request code 2777; onActivityResult maps the SDK's result string to a page call through
 * notifyPayResult. Share state lives in shareIntent, whose extras are filled by the image dialog,
 * the share listener and activity results, then serialized by notifyShareResult. Long-pressing an
 * image loads it, checks it for a QR code and offers a save-or-share dialog. Every callback name
 * is checked by isCallbackName and every argument is quoted by toJsString before being put into a
 * script.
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
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.analytics.AnalyticsManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.CreatePayOrderEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.ui.share.ShareUtilActivity;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.PaySelectDialog;
import com.obdavex.app.wqhouse.ui.widget.ProgressWebView2;
import com.obdavex.app.wqhouse.ui.widget.ViewDialog;
import com.obdavex.app.wqhouse.util.CameraUtil;
import com.obdavex.app.wqhouse.util.HouseLog;
import com.obdavex.app.wqhouse.util.ImageUtil;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;
import com.obdavex.internet.pay.RfPay;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Objects;

import org.json.JSONObject;

public class NormalWebActivity2 extends BaseActivity {

    /**
     * Read from the launching intent in onCreate before setupWebView runs, so an overriding
     * setupWebView can rely on url and title.
     */
    protected String url;
    protected String title;
    protected boolean titleChangeByPage;
    protected boolean showCloseButton;

    private ProgressWebView2 progressWebView;
    protected WebView webView;
    protected NormalTitleBar titleBar;

    /**
     * Kept across payments so LoadingDialog.ensureShowing can reuse one dialog; both pay callbacks
     * dismiss it.
     */
    private LoadingDialog payDialog;
    /**
     * Never launched; it only carries the extras shareType, shareResult and isImageShare to
     * notifyShareResult. It is never cleared, so a value from an earlier share stays until
     * overwritten.
     */
    private Intent shareIntent = new Intent();

    /**
     * Null until the page requests a payment, and notifyPayResult does nothing while it is null.
     */
    String payCallbackName;
    /**
     * Used until the page supplies its own name through RFN_WebShareWithDataAndCallBackFunName.
     */
    String shareCallbackName = "RFH_GetShareResultCallback";

    /**
     * Passed to every image share started from the H5 code dialog; each outcome writes its code
     * into shareResult and reports all three extras to the page at once, while onStart reports
     * nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            //分享结果的状态1.成功，2.失败，3.取消
            HouseLog.debug("plat", "platform" + platform);
            shareIntent.putExtra("shareResult", "1");

            notifyShareResult(shareIntent);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                HouseLog.debug("throw", "throw:" + t.getMessage());
            }
            shareIntent.putExtra("shareResult", "2");

            notifyShareResult(shareIntent);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            shareIntent.putExtra("shareResult", "3");

            notifyShareResult(shareIntent);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; onEvent is the method EventBus delivers to.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        titleChangeByPage = intent.getBooleanExtra("isTitleChangeByPage", false);
        showCloseButton = intent.getBooleanExtra("isShowCloseButton", false);
        setContentView(R.layout.activity_normal_web2);

        progressWebView = (ProgressWebView2) findViewById(R.id.progressWebView);
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);

        // getInterface needs progressWebView to be assigned above; otherwise requireNonNull
        // throws.
        setupWebView();
        initData();
        progressWebView.registerJsBridge(getInterface());
    }

    private void initData() {
    }

    protected void setupWebView() {
        progressWebView.setProgress(5);
        webView = progressWebView.getWebView();
        webView.loadUrl(url);
        titleBar.setTitle(title);
        // Walks back through the page history first and leaves the screen only when there is no
        // history left.
        titleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onBackPressed();
                }
            }
        });

        if (showCloseButton) {
            titleBar.getTxtClose().setVisibility(View.VISIBLE);
        }
        // The listener is attached even while the button is hidden; it closes the screen without
        // walking the page history.
        titleBar.getTxtClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Returns false so the WebView's own long-press handling still runs; any exception while
        // reading the hit result is only printed.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                try {
                    WebView webView = (WebView) v;
                    WebView.HitTestResult result = webView.getHitTestResult();
                    if (result != null) {
                        int type = result.getType();
                        // IMAGE_TYPE is a plain image and SRC_IMAGE_ANCHOR_TYPE an image inside a
                        // link; in both cases getExtra gives the image source.
                        if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                            handleImageLongPress(result.getExtra());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;

            }
        });
    }

    /**
     * Data URIs are decoded in place, and any other source is fetched through ImageLoader with
     * disk and memory caching. Both paths end in showImageDialog or in the same unsupported-format
     * toast.
     */
    private void handleImageLongPress(String imgSrc) {
        if (isBase64Image(imgSrc)) {

            try {
                // Takes the text after the first comma, e.g. "data:image/png;base64,XYZ" gives
                // "XYZ"; a source with no comma makes index 1 throw
                // ArrayIndexOutOfBoundsException, which is caught below.
                byte[] decodedString = Base64.decode(imgSrc.split(",")[1], Base64.DEFAULT);
                // BitmapFactory returns null when the bytes are not an image it can decode;
                // showImageDialog turns that null into a toast.
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                showImageDialog(bitmap, imgSrc);
            } catch (ArrayIndexOutOfBoundsException e) {
                ToastUtils.showToast("图片格式不支持");
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast("图片格式不支持");
            }
        } else {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true).cacheInMemory(true).build();
            ImageLoader.getInstance().loadImage(imgSrc, options, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    ToastUtils.showToast("图片格式不支持");
                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    // Runs once the image has loaded, and passes the loaded URI on as the dialog's
                    // source.
                    showImageDialog(loadedImage, imageUri);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    /**
     * Only these four exact, case-sensitive prefixes count; "data:image/gif;base64,..." for
     * example goes down the ImageLoader path instead.
     */
    private boolean isBase64Image(String imgSrc) {
        return !TextUtils.isEmpty(imgSrc) && (
                imgSrc.startsWith("data:image/png;base64,") ||
                        imgSrc.startsWith("data:image/*;base64,") ||
                        imgSrc.startsWith("data:image/jpg;base64,") ||
                        imgSrc.startsWith("data:image/jpeg;base64,")
        );
    }

    private void showImageDialog(final Bitmap photo, String imgSrc) {
        if (photo != null) {
            // When a QR code decodes, the dialog gets the decoded text in place of the image
            // source; either way the code button is shown.
            Result rr = ImageUtil.decodeQrCode(photo);
            if (rr != null) {
                showH5CodeDialog(true, rr.toString(), photo);
            } else {
                showH5CodeDialog(true, imgSrc, photo);
            }
            shareIntent.putExtra("isImageShare", "1");
        } else {
            ToastUtils.showToast("图片格式不支持");
        }

    }

    public ProgressWebView2.JsBridge getInterface() {

        return Objects.requireNonNull(progressWebView).new JsBridge() {

            @JavascriptInterface
            public void RFN_PayOrderWithDataAndCallBackFunName(String data, String callbackName) {
                AppEnvironment.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is shown before the data is parsed, so on a parse failure it
                        // stays open with no OK listener.
                        final PaySelectDialog dialog = new PaySelectDialog(getSelfActivity());
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                        // Stored before parsing, so a later pay result is still reported to this
                        // name even if this request failed to parse.
                        payCallbackName = callbackName;
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // "amount" and "id" are read with getString, which throws
                            // JSONException when either key is missing; the catch below shows its
                            // message as a toast.
                            dialog.setOkText("确认支付" + NumberUtils.formatThousandsDecimal(NumberUtils.parseDoubleOrZero(jsonObject.getString("amount"))) + "元");
                            HouseLog.info("333333333", "" + data);
                            final String orderId = jsonObject.getString("id");
                            dialog.setOkListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only the two known pay options start a payment; any other
                                    // selection just closes the dialog.
                                    int vId = dialog.getSelectedPayId();
                                    if (vId == R.id.txtALiPay) {
                                        startPay(orderId, "AliPay");
                                    } else if (vId == R.id.txtWeiXinPay) {
                                        startPay(orderId, "WeiXin");
                                    }
                                    dialog.dismiss();
                                }
                            });
                        } catch (Exception e) {
                            ToastUtils.showToast(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void RFN_WebShareWithDataAndCallBackFunName(String data, String callbackName) {
                shareWithJson(data);
                // Set after shareWithJson has started the share screen; results reported from then
                // on go to this name.
                shareCallbackName = callbackName;
            }

            @JavascriptInterface
            public void RFN_WebShareWithData(String data) {
                // Leaves shareCallbackName as it was, so results still go to the last name set or
                // the default.
                shareWithJson(data);
            }

            @JavascriptInterface
            public void RFN_WebShareDataToAPPWidthData(String data){
                // A hook for subclasses; this class does nothing with the data.
                onWebShareData(data);
            }
        };
    }

    /**
     * The five share_ keys read with getString are required, and a missing one ends in a toast
     * with no share; the two optString keys become "" when absent. The image path is made absolute
     * before ShareUtilActivity is started.
     */
    protected void shareWithJson(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String shareTitle = jsonObject.getString("share_title");
            String shareContent = jsonObject.getString("share_content");
            String link = jsonObject.getString("share_url");
            String shareLongUrl = jsonObject.getString("share_longurl");
            String shareImg = jsonObject.getString("share_img");

            String wxTimeTitle = "";
            String smsContent = "";
            try {
                wxTimeTitle = jsonObject.optString("share_wxtimeline_title");
                smsContent = jsonObject.optString("share_sms_content");
            }catch (Exception e){}

            ShareUtilActivity.entryActivity(this,
                    -1, "", shareTitle, shareContent,wxTimeTitle,smsContent, link, shareLongUrl, SystemUtils.toAbsoluteUrl(shareImg));
        } catch (Exception e) {
            ToastUtils.showToast(e.getMessage());
            e.printStackTrace();
        }
    }
    protected void onWebShareData(String data) {
    }
    /**
     * Both branches differ only in the analytics event and the pay type sent to the server. The
     * server's order data is handed to RfPay with request code 2777, which onActivityResult
     * matches; any other payType does nothing.
     */
    private void startPay(String orderId, String payType) {
        if("AliPay".equals(payType)) {
            AnalyticsManager.getInstance().onEventWithValue("311", orderId);

            // Shows the loading dialog, or reuses payDialog if one exists, while the server
            // creates the order.
            payDialog = LoadingDialog.ensureShowing(getSelfActivity(), payDialog);
            AppEnvironment.getInstance().getEntityHelper().createPayOrder(orderId, payType,
                    new ResponseCallback<CreatePayOrderEntityWrapper>() {
                        @Override
                        public void onResponse(CreatePayOrderEntityWrapper createPayOrderEntityWrapper) {
                            payDialog.dismiss();
                            RfPay.pay(getSelfActivity(), 2777, createPayOrderEntityWrapper.getData().toString());
                        }

                        @Override
                        public void onErrorResponse(String msg, String errorStr) {
                            payDialog.dismiss();
                            ToastUtils.showToast(errorStr);
                        }
                    },
                    getSelfActivity());
        } else if("WeiXin".equals(payType)) {
            AnalyticsManager.getInstance().onEventWithValue("329", orderId);

            payDialog = LoadingDialog.ensureShowing(getSelfActivity(), payDialog);
            AppEnvironment.getInstance().getEntityHelper().createPayOrder(orderId, payType,
                    new ResponseCallback<CreatePayOrderEntityWrapper>() {
                        @Override
                        public void onResponse(CreatePayOrderEntityWrapper createPayOrderEntityWrapper) {
                            payDialog.dismiss();
                            RfPay.pay(getSelfActivity(), 2777, createPayOrderEntityWrapper.getData().toString());
                        }

                        @Override
                        public void onErrorResponse(String msg, String errorStr) {
                            payDialog.dismiss();
                            ToastUtils.showToast(errorStr);
                        }
                    },
                    getSelfActivity());
        }
    }

    /**
     * Posted to the main handler because loadUrl must run on the UI thread. A success call passes
     * null then a fixed success text; a failure passes the quoted message then a fixed failure
     * text, e.g. with name "onPay" and message "取消支付" it loads javascript:onPay("取消支付","支付失败").
     */
    private void notifyPayResult(final boolean success, final String message) {
        AppEnvironment.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Skips the call when the page never set a name or the name is not a plain
                // identifier path.
                if (!isCallbackName(payCallbackName)) {
                    return;
                }
                String payResult = "javascript:" + payCallbackName + "(null,\"" + "支付成功" + "\")";
                if (!success) {
                    payResult = "javascript:" + payCallbackName + "(" + toJsString(message) + ",\"" + "支付失败" + "\")";
                    HouseLog.info("333333333", "" + payResult);
                }
                progressWebView.getWebView().loadUrl(payResult);

            }
        });
    }

    /**
     * The method EventBus delivers events to after registration in onCreate; this class ignores
     * every event, so subclasses override it to react.
     */
    public void onEvent(EventBusObject eventBusObject) {
    }


    /**
     * Called only for a "success" result; "cancel" and "invalid" call neither hook.
     */
    protected void onPaySuccess() {

    }

    protected void onPayFailed() {
    }

    /**
     * Both are fetched again from progressWebView each time onFileChosen runs.
     */
    private ValueCallback<Uri> uploadMessage;

    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Sets shareResult to "0" and isImageShare to "1" before any choice, so a report sent before a
     * share finishes carries "0".
     */
    public void showH5CodeDialog(boolean showCode, final String url, final Bitmap bmp) {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_h5_code, null);
        TextView txtSave = (TextView) view.findViewById(R.id.txtSave);
        TextView txtCode = (TextView) view.findViewById(R.id.txtCode);
        TextView txtWXCircle = (TextView) view.findViewById(R.id.txtWXCircle);
        TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);

        final ViewDialog dialog = new ViewDialog(this, view);

        if (showCode) {
            txtCode.setVisibility(View.VISIBLE);
        } else {
            txtCode.setVisibility(View.GONE);
        }

        shareIntent.putExtra("isImageShare", "1");
        shareIntent.putExtra("shareResult", "0");

        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file is named after the current time in milliseconds, so each save gets a
                // new name.
                File file = ImageUtil.saveBitmap(bmp, System.currentTimeMillis() + "");
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); // 发送广播以扫描sd卡上新生成的图片文件
                intent.setData(Uri.fromFile(file));
                sendBroadcast(intent);

                dialog.dismiss();
                ToastUtils.showToast("图片已保存，可前往图库查看，保存地址：" + file);
            }
        });

        txtCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The page is told the chosen share type right away with result "0"; shareListener
                // then reports again with the final 1, 2 or 3.
                shareIntent.putExtra("shareType", "wxsession");
                notifyShareResult(shareIntent);

                UMImage image = new UMImage(NormalWebActivity2.this, bmp);
                // Only the chat share sets a thumbnail, and it uses the image itself; the timeline
                // share below does not.
                image.setThumb(image);
                new ShareAction(NormalWebActivity2.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener)
                        .withMedia(image).share();
            }
        });

        txtWXCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                shareIntent.putExtra("shareType", "wxtimeline");
                notifyShareResult(shareIntent);

                UMImage image = new UMImage(NormalWebActivity2.this, bmp);
                new ShareAction(NormalWebActivity2.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener)
                        .withMedia(image).share();
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 2777 is the request code startPay gives RfPay.pay. Only RESULT_OK is handled, and an
        // error_msg outside the four cases shows nothing.
        if (requestCode == 2777) {
            if (resultCode == RESULT_OK) {

                String msg = intent.getStringExtra("error_msg");
                String extraMsg = intent.getStringExtra("extra_msg");
                String channel = intent.getStringExtra("pay_channel");
                switch (msg) {
                    case "success":
                        ToastUtils.showToast("支付成功");
                        notifyPayResult(true, "支付成功");
                        onPaySuccess();
                        break;
                    case "fail":
                        ToastUtils.showToast("支付失败");
                        notifyPayResult(false, "支付失败");
                        onPayFailed();
                        break;
                    case "cancel":
                        ToastUtils.showToast("取消支付");
                        notifyPayResult(false, "取消支付");
                        break;
                    case "invalid":
                        ToastUtils.showToast("支付插件未安装");
                        notifyPayResult(false, "支付插件未安装");
                        break;
                }
            }
        } else if (requestCode == ProgressWebView2.REQUEST_CODE_PICK_IMAGE) {
            // The intent is null when the picker is closed without a choice; onFileChosen then
            // sends Uri.EMPTY.
            Uri data = intent == null ? null : intent.getData();
            onFileChosen(data);
        } else if (requestCode == ProgressWebView2.REQUEST_CODE_TAKE_PHOTO) {
            // The camera writes to the photoUri that progressWebView prepared, so the result
            // intent is not read here.
            onFileChosen(progressWebView.photoUri);
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            // Only an OK result is handed to UMShare, and its extras are then reported to the page
            // as the share result.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
            notifyShareResult(intent);
        }
    }

    /**
     * Converts the chosen URI to a file path and back to a file URI through CameraUtil, and sends
     * Uri.EMPTY when there is nothing to convert. The array callback is used when present,
     * otherwise the single-URI one, so exactly one of them is called.
     */
    private void onFileChosen(Uri data) {
        Uri result;

        if (data == null) {
            result = Uri.EMPTY;
        } else {
            String path = CameraUtil.getPath(this, data);
            result = path == null ? Uri.EMPTY : CameraUtil.getUriForFile(this, new File(path));
        }
        uploadMessageAboveL = progressWebView.getUploadCallbackAboveL();
        uploadMessage = progressWebView.getUploadMessage();
        if (uploadMessageAboveL != null) {
            Uri[] uris = new Uri[1];
            uris[0] = result;
            uploadMessageAboveL.onReceiveValue(uris);
        } else {
            uploadMessage.onReceiveValue(result);
        }
    }

    private void notifyShareResult(Intent shareIntent) {

        if (!isCallbackName(shareCallbackName)) {
            return;
        }
        // Missing extras still send a value, e.g. type "wxsession", result "0", image "1" gives
        // javascript:RFH_GetShareResultCallback("wxsession","0","1"), while an absent type is sent
        // as "null".
        String script = "javascript:" + shareCallbackName + "("
                + toJsString(shareIntent.getStringExtra("shareType")) + ","
                + toJsString(shareIntent.getStringExtra("shareResult")) + ","
                + toJsString(shareIntent.getStringExtra("isImageShare"))
                + ")";
        Log.d("eeeeeeeee1", script);
        webView.loadUrl(script);
    }

    /**
     * Accepts identifiers and dotted paths such as "app.onShare", and rejects anything with
     * spaces, parentheses or quotes, e.g. "f()", so only a function name goes into the script.
     */
    private static boolean isCallbackName(String name) {
        return name != null && name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    }

    /**
     * String.valueOf turns null into "null", and quote escapes quotes, backslashes and control
     * characters and adds the surrounding quotes, giving a JavaScript string literal.
     */
    private static String toJsString(String value) {
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * Keeps the close button hidden.
     */
    public static void enterActivity(Context context, String title, String url, boolean isTitleChangeByPage) {
        enterActivity(context, title, url, isTitleChangeByPage, false);
    }

    public static void enterActivity(Context context, String title, String url, boolean isTitleChangeByPage, boolean isShowCloseButton) {
        Intent intent = new Intent(context, NormalWebActivity2.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isTitleChangeByPage", isTitleChangeByPage);
        intent.putExtra("isShowCloseButton", isShowCloseButton);
        // Lets any Context, not only an Activity, start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes back in the page history first, matching the title-bar back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        webView.reload();
        webView.destroy();
        // Unregisters before super.onDestroy, pairing with the register in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
