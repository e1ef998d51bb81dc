/*
 * Shows a member web page in a WebView that is created in code and placed into a container. The
 * page URL carries the current auth token. The WebView is restored from the pause snapshot first,
 * then from saved instance state, and only otherwise loads the home URL. Lifecycle calls are
 * forwarded to the WebView and back presses walk its history. A JavaScript bridge named "Android"
 * lets the page go back or ask for the token, and the token is returned only while the current
 * page's host matches the home URL's host, tracked in mPageHost.
 */
package com.lanrenia.sdk.ui.personal.account;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.RUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AccountWebFragment extends BaseBackFragment {

    public static final String TAG = "AccountWebFragment";
    private FrameLayout mWebContainer;
    private WebView mWebView;
    /**
     * Built once in the constructor, so it carries the token that was current when the fragment
     * was created.
     */
    private String mHomeUrl;
    /**
     * Volatile because it is written in onPageStarted on the UI thread and read from
     * JavascriptInterface calls, which run on a WebView background thread.
     */
    private volatile String mPageHost;
    /**
     * Snapshot taken on every onPause; onViewCreated prefers it over the framework's
     * savedInstanceState.
     */
    protected Bundle mWebViewState;

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_account_web");
    }

    public static AccountWebFragment newInstance() {

        Bundle args = new Bundle();

        AccountWebFragment fragment = new AccountWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public AccountWebFragment() {

        try {
            // URL-encoding keeps characters such as '&' or '+' in the token from breaking the
            // query string. UTF-8 is always supported in Java, so the catch path leaves mHomeUrl
            // null only in theory.
            mHomeUrl = "https://test.api.m.sdk.example/sdk/member?token=" + URLEncoder.encode(CacheHelper.getHelper().getCurrentAuth(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        mWebContainer = (FrameLayout) findViewById(RUtil.id("sdk7477_account_web_container"));
        mWebView = new WebView(_mActivity);

        // The WebView fills the container in both directions.
        mWebContainer.addView(this.mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        initWebView();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A page is loaded from mHomeUrl only when neither saved bundle exists, so returning to
        // the fragment does not reload the page over the user's navigation.
        if (this.mWebViewState != null) {
            this.mWebView.restoreState(this.mWebViewState);
        } else if (savedInstanceState != null) {

            this.mWebView.restoreState(savedInstanceState);
        } else {
            mWebView.loadUrl(this.mHomeUrl);
            mWebView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.mWebView != null) {
            // The null check matters because onDestroy clears mWebView.
            this.mWebView.saveState(outState);
        }

    }

    @Override
    public void onDestroy() {

        if (this.mWebView != null) {

            // Teardown order: blank the page, clear history, hide the view, detach it from the
            // container, then destroy it. Setting the field to null makes the later lifecycle
            // hooks skip the WebView.
            this.mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            this.mWebView.clearHistory();
            this.mWebView.getSettings().setBuiltInZoomControls(true);
            this.mWebView.setVisibility(View.GONE);
            this.mWebContainer.removeView(this.mWebView);
            this.mWebView.removeAllViews();
            this.mWebView.destroy();
            this.mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {

        if (this.mWebView != null) {
            // Resuming the WebView resumes the timers and JavaScript that onPause suspended.
            this.mWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {

        if (this.mWebView != null) {
            this.mWebView.onPause();
            // A fresh Bundle each time, so the snapshot always reflects the latest pause.
            this.mWebViewState = new Bundle();
            this.mWebView.saveState(this.mWebViewState);
        }
        super.onPause();
    }

    private void initWebView() {
        WebSettings settings = this.mWebView.getSettings();
        // JavaScript must be on for the page to reach the InJavaScript bridge registered below.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSaveFormData(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setDefaultFontSize(16);
        settings.setDefaultFixedFontSize(13);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDisplayZoomControls(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSavePassword(false);
        // The minimum font is raised by 8 over whatever the current setting returns, not set to a
        // fixed value.
        settings.setMinimumFontSize(settings.getMinimumFontSize() + 8);
        this.mWebView.setVerticalScrollbarOverlay(true);
        settings.setDefaultTextEncodingName("utf-8");
        this.mWebView.setBackgroundColor(Color.WHITE);
        this.mWebView.setVerticalScrollBarEnabled(true);
        this.mWebView.setHorizontalScrollBarEnabled(false);
        this.mWebView.requestFocus();
        // Downloads are not handled in the page; the URL is handed to an ACTION_VIEW intent for
        // another app.
        this.mWebView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                AccountWebFragment.this.startActivity(intent);
            }
        });
        this.mWebView.setWebViewClient(new AccountWebFragment.mWebViewClient());
        this.mWebView.setWebChromeClient(new AccountWebFragment.mWebChromeClient());
        // Pages call these methods as window.Android.onBack(...) and
        // window.Android.getAndroidCurrentAuth().
        mWebView.addJavascriptInterface(new InJavaScript(), "Android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging is on only when the app's FLAG_DEBUGGABLE bit is set; the
            // check runs only on KitKat and later, where this API exists.
            WebView.setWebContentsDebuggingEnabled((_mActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
    }

    /**
     * 非 http/https 链接不在 WebView 中加载
     *
     * @param webView
     * @param url
     * @return
     */
    private boolean handleOverrideUrlLoading(WebView webView, String url) {
        return !url.startsWith("http:") && !url.startsWith("https:");
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back first walks the WebView history; false lets the fragment's normal back handling
        // close the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    private class mWebViewClient extends WebViewClient {

        /**
         * Both the request-based and the string-based overloads go to the same check, so old and
         * new WebView versions behave alike.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return handleOverrideUrlLoading(webView, url);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.d("onPageFinished-->" + url);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Set for every page that starts loading, including redirects, and null when the URL
            // is null; the token bridge compares against this value.
            mPageHost = url != null ? Uri.parse(url).getHost() : null;
            super.onPageStarted(view, url, favicon);
        }
    }

    private class mWebChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Page console output is sent to the app log with its line number and source.
            LogUtils.i(consoleMessage.message() + " From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
            return super.onConsoleMessage(consoleMessage);
        }

        public void onReceivedTitle(WebView view, String title) {
            LogUtils.i("title-->" + title);
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * js调用Android
     * tip:可在客户端拦截js调用Android的请求
     */
    final class InJavaScript {

        // 可被JS调用的方法必须加@JavascriptInterface注解
        @JavascriptInterface
        public void onBack(String tmp) {
            // The tmp argument is never read; any call from the page triggers a back press.
            LogUtils.d("js调用Android --> runOnAndroidJavaScript()");
            _mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _mActivity.onBackPressed();
                }
            });
        }

        // 可被JS调用的方法必须加@JavascriptInterface注解
        // 方法中处理一些需要操作Ui的操作时，需自行切换到UI主线程，否则AndroidRuntime爆炸
        @JavascriptInterface
        public String getAndroidCurrentAuth() {
            LogUtils.d("js调用Android --> getAndroidToken()");
            // The hosts are compared case-insensitively. Before any page has started, mPageHost is
            // null and equalsIgnoreCase(null) is false, so the call returns an empty string. A
            // page on any host other than the home URL's host also gets an empty string.
            String homeHost = Uri.parse(mHomeUrl).getHost();
            if (homeHost == null || !homeHost.equalsIgnoreCase(mPageHost)) {
                return "";
            }
            return CacheHelper.getHelper().getCurrentAuth();
        }
    }

}
