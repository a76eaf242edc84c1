/*
 * Shows a web page in a WebView, with the title and address taken from the TITLE and LOAD_URL
 * intent extras. Its client shows the loader when each page starts and stops it when the page
 * finishes, and the lifecycle methods pause, resume and destroy the WebView along with the
 * activity.
 */
package com.nordevio.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.nordevio.R;

import xl.bride.base.activity.BaseCompatActivity;
import xl.bride.ui.loader.BrideLoader;
import xl.bride.utils.StatusBarUtils;
import xl.bride.web.WebViewInitializer;

public class WebActivity extends BaseCompatActivity {
    @BindView(R.id.ll_container)
    LinearLayoutCompat llContainer;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.webView)
    WebView mWebView;
    public static final String LOAD_URL = "LOAD_URL";
    public static final String TITLE = "TITLE";
    public static final String CONTENT = "CONTENT";
    private String loadUrl;

    @Override
    protected void initView(Bundle savedInstanceState) {
        llContainer.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        Intent intent = getIntent();
        // Without an intent, loadUrl stays null and the title keeps its layout text.
        if (intent != null) {
            loadUrl = intent.getStringExtra(LOAD_URL);
            tvTitle.setText(intent.getStringExtra(TITLE));
        }
        // Applies the shared WebView setup before the client is set and the page is loaded.
        new WebViewInitializer().createWebView(mWebView);
        // Setting a client keeps links that are followed inside this WebView instead of handing
        // them to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs for every page start, including redirects and followed links, each matched
                // by stopLoading in onPageFinished.
                BrideLoader.showLoading(WebActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                BrideLoader.stopLoading();
            }
        });
        mWebView.loadUrl(loadUrl);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null after onDestroy, so the checks skip a view that is already destroyed.
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Child views are removed before destroy, and the field is then nulled so that no
            // later call reaches the destroyed WebView.
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
