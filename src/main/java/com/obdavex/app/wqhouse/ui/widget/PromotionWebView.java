/*
 * Hosts web promotion pages with JavaScript, DOM storage and cookies turned on, and never loads a
 * followed link in this view: each link goes to ProgressWebView2.openedOutside and, when that
 * returns false, to a new NormalWebActivity. Page script can also call rf_webview.RFN_loadUrl to
 * open a URL in ShareNormalWebActivity.
 */
package com.obdavex.app.wqhouse.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.common.ShareNormalWebActivity;

public class PromotionWebView extends WebView {

    public PromotionWebView(Context context) {
        super(context);
        init();
    }

    public PromotionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PromotionWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // The settings and the cookie manager are skipped in the layout editor preview, but the
        // client and the bridge below are still installed.
        if (!isInEditMode()) {
            WebSettings settings = this.getSettings();
            settings.setJavaScriptEnabled(true);

            settings.setDomStorageEnabled(true);

            CookieManager.getInstance().setAcceptCookie(true);
        }

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!ProgressWebView2.openedOutside(view.getContext(), view.getUrl(), url)) {
                    NormalWebActivity.enterActivity(view.getContext(), "", url, true);
                }
                // Returning true stops the WebView from loading url itself in either branch.
                return true;
            }
        });
        addJavascriptInterface(new JSInterface(), "rf_webview");
    }

    // 供网页 JS 通过 rf_webview 调用
    public class JSInterface {

        @JavascriptInterface
        public void RFN_loadUrl(String url) {
            ShareNormalWebActivity.enterActivity(PromotionWebView.this.getContext(), "", url, true, "1", null);
        }
    }
}
