/*
 * Shows a web page whose URL and title come from the fragment arguments, and exposes a JSInterface
 * to the page under the name "android". A loading indicator is shown when each page starts and
 * stopped when it finishes. The WebView is paused, resumed and destroyed along with the fragment.
 * The back button walks the WebView history first, then runs the page's pauseAll script and
 * leaves.
 */
package com.nordevio.ui.fragment.html;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.nordevio.R;
import com.nordevio.common.JSInterface;

import xl.bride.base.fragment.BaseCompatFragment;
import xl.bride.ui.loader.BrideLoader;
import xl.bride.web.WebViewInitializer;

public class WebFragmentImpl extends BaseCompatFragment {
    public static final String LOAD_URL = "LOAD_URL";
    public static final String TITLE = "TITLE";
    /**
     * Set from the arguments in initUI; null when the argument is absent.
     */
    private String loadUrl;
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;

    public static WebFragmentImpl newInstance(@NonNull Bundle bundle){
        WebFragmentImpl fragment = new WebFragmentImpl();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(bundle != null){
            loadUrl = bundle.getString(LOAD_URL);
            tvTitle.setText(bundle.getString(TITLE));
        }

        // The view is configured and given its JS interface and client before loadUrl, so the
        // first page load already goes through the client's loading callbacks.
        new WebViewInitializer().createWebView(mWebView);
        mWebView.addJavascriptInterface(new JSInterface(this), "android");
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                BrideLoader.showLoading(_mActivity);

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
    public void onPause() {
        super.onPause();
        // The null check is needed because onDestroy sets the field to null.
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
            // Child views are removed before destroy, and the field is nulled so the later
            // lifecycle checks skip it.
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        // Steps back through pages visited inside the WebView before leaving the fragment.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }else {
            // Runs the page's pauseAll function before leaving.
            pauseAll();
            onBackPressedSupport();
        }
    }

    private void pauseAll(){
        mWebView.loadUrl("javascript:pauseAll()");
    }

    private void getInfo(){
        // Runs the page's getinfo function; loadUrl returns nothing, so any result has to come
        // back through the JS interface.
        mWebView.loadUrl("javascript:getinfo()");
    }
}
