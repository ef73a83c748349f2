// Stand-in for the Tencent X5 com.tencent.smtt.sdk.WebChromeClient: its callbacks are fed by a system android.webkit.WebChromeClient.
package com.tencent.smtt.sdk;

import android.net.Uri;

/**
 * A system WebChromeClient built by toSystem calls these callbacks with the owning X5 WebView. The
 * file chooser gets empty params, and openFileChooser is never called in this stub.
 */
public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    /** Called by old X5 cores only; the system WebView asks through onShowFileChooser. */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
    }

    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        return false;
    }

    public static class FileChooserParams {
    }

    android.webkit.WebChromeClient toSystem(final WebView owner) {
        return new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                WebChromeClient.this.onProgressChanged(owner, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                WebChromeClient.this.onReceivedTitle(owner, title);
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView view, final android.webkit.ValueCallback<Uri[]> callback,
                                             android.webkit.WebChromeClient.FileChooserParams params) {
                return WebChromeClient.this.onShowFileChooser(owner, callback::onReceiveValue, new WebChromeClient.FileChooserParams());
            }
        };
    }
}
