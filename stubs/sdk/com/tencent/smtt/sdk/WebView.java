// Stand-in for the Tencent X5 com.tencent.smtt.sdk.WebView: a FrameLayout that holds the system android.webkit.WebView.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Wraps one full-size system WebView and hands calls straight to it. setWebViewClient and
 * setWebChromeClient turn the X5 clients into system ones bound to this view. getHitTestResult
 * copies the type and extra into the X5 result, or gives null when the system WebView has none.
 */
public class WebView extends FrameLayout {

    private final android.webkit.WebView view;
    private final WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = new android.webkit.WebView(context);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(view.getSettings());
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void setWebViewClient(WebViewClient client) {
        view.setWebViewClient(client.toSystem(this));
    }

    public void setWebChromeClient(WebChromeClient client) {
        view.setWebChromeClient(client.toSystem(this));
    }

    public void addJavascriptInterface(Object object, String name) {
        view.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        view.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        view.loadUrl(url, additionalHttpHeaders);
    }

    public String getUrl() {
        return view.getUrl();
    }

    public boolean canGoBack() {
        return view.canGoBack();
    }

    public void goBack() {
        view.goBack();
    }

    public void reload() {
        view.reload();
    }

    public void destroy() {
        view.destroy();
    }

    /** Long presses land on the page view inside, so the listener goes there; its parent is this view. */
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        view.setOnLongClickListener(listener);
    }

    public HitTestResult getHitTestResult() {
        android.webkit.WebView.HitTestResult result = view.getHitTestResult();
        return result == null ? null : new HitTestResult(result.getType(), result.getExtra());
    }

    public static class HitTestResult {
        public static final int IMAGE_TYPE = android.webkit.WebView.HitTestResult.IMAGE_TYPE;
        public static final int SRC_IMAGE_ANCHOR_TYPE = android.webkit.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;

        private final int type;
        private final String extra;

        HitTestResult(int type, String extra) {
            this.type = type;
            this.extra = extra;
        }

        public int getType() {
            return type;
        }

        public String getExtra() {
            return extra;
        }
    }
}
