/*
 * Applies shared settings to a WebView the caller passes in and returns that same instance.
 */
package xl.bride.web;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView通用设置
 */
public class WebViewInitializer {

    @SuppressLint("SetJavaScriptEnabled")
    public WebView createWebView(WebView webView) {
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage turns on localStorage and sessionStorage, which page scripts may need even
        // with JavaScript enabled.
        settings.setDomStorageEnabled(true);
        // Links open inside this WebView, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }
}
