/*
 * Shows a payment page in a WebView and reports how the user left it. onCreate reads the URL,
 * title, HTML flag, referer and order/role data from the arguments. initView builds the WebView
 * and configures it, then onViewCreated either restores saved state or makes the first load.
 * handleOverrideUrlLoading decides which navigations stay in the WebView and which go to PayTask
 * or external apps. It shares mCurrentUrl with onPageFinished and onBackPressedSupport, and
 * mPageHost with the script bridge. A script bridge lets the page close itself, read the cached
 * auth and report payments, and leaving the page broadcasts a numeric result code.
 */
package com.lanrenia.sdk.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.lanrenia.sdk.SDKYXException;
import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.analy.api.data.RoleInfoBean;
import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class WebPayFragment extends BaseBackFragment {
    public static final String ARG_TITLE = "KEY_FRAGMENT_WEB_TITLE";

    public static final String ARG_URL = "KEY_FRAGMENT_WEB_URL";
    public static final String ARG_IS_LOAD_HTML = "KEY_IS_LOAD_HTML";
    public static final String TAG = "WebFragment";
    /**
     * Filled in onPause and preferred over the framework's savedInstanceState in onViewCreated, so
     * a view recreated while this fragment instance survives restores the last paused page instead
     * of reloading mHomeUrl.
     */
    protected Bundle mWebViewState;
    private WebView mWebView;
    private FrameLayout mContainer;
    private TextView title;
    private String mHomeUrl;
    /**
     * Last URL seen, written by both handleOverrideUrlLoading and onPageFinished; it starts empty
     * rather than null so onBackPressedSupport can call contains on it before any page has loaded.
     */
    private String mCurrentUrl = "";
    /**
     * Written on the UI thread in onPageStarted and read by getAndroidCurrentAuth, which the
     * WebView calls on its own background thread, hence volatile.
     */
    private volatile String mPageHost;
    private String mTitle = "";
    /**
     * When true, mHomeUrl holds HTML markup, or with a referer a target URL for a script redirect,
     * rather than a page to load directly.
     */
    private Boolean isLoadHtml = false;
    public static final String PAY_ORDER_INFO = "PAY_ORDER_INFO";
    public static final String PAY_GAME_INFO = "PAY_GAME_INFO";
    public static final String PAY_REFERER = "PAY_REFERED";
    private OrderInfo mOrderInfo;
    private GameRoleInfo mGameInfo;
    private String mReferer;

    /**
     * Stores no referer, so onCreate falls back to an empty mReferer and onViewCreated takes the
     * branch without a Referer.
     */
    public static WebPayFragment newInstance(String url, String title, OrderInfo orderInfo, GameRoleInfo
            gameInfo, Boolean isLoadHtml) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_IS_LOAD_HTML, isLoadHtml);
        args.putSerializable(PAY_ORDER_INFO, orderInfo);
        args.putSerializable(PAY_GAME_INFO, gameInfo);

        WebPayFragment fragment = new WebPayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as above but also stores the Referer for the first load; orderInfo and gameInfo go into
     * the arguments Bundle as Serializable.
     */
    public static WebPayFragment newInstance(String url, String title, OrderInfo orderInfo, GameRoleInfo
            gameInfo, String referer, Boolean isLoadHtml) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        args.putString(PAY_REFERER, referer);
        args.putBoolean(ARG_IS_LOAD_HTML, isLoadHtml);
        args.putSerializable(PAY_ORDER_INFO, orderInfo);
        args.putSerializable(PAY_GAME_INFO, gameInfo);

        WebPayFragment fragment = new WebPayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mHomeUrl = getArguments().getString(ARG_URL);
            mTitle = getArguments().getString(ARG_TITLE);
            isLoadHtml = getArguments().getBoolean(ARG_IS_LOAD_HTML);
            mOrderInfo = (OrderInfo) getArguments().getSerializable(PAY_ORDER_INFO);
            mGameInfo = (GameRoleInfo) getArguments().getSerializable(PAY_GAME_INFO);
            mReferer = getArguments().getString(PAY_REFERER, "");
        }
        _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_web");
    }

    @Override
    protected void initView() {
        mContainer = (FrameLayout) findViewById(RUtil.id("sdk7477_frag_web_container"));
        // The WebView is created in code with the activity context and added to the container
        // below rather than inflated, so onDestroy can detach and destroy it on its own.
        mWebView = new WebView(_mActivity);

        title = (TextView) findViewById(RUtil.id("sdk7477_action_bar_title"));
        // In HTML mode the title becomes a tappable label placed right of the back icon, and
        // tapping it finishes the whole activity instead of stepping back one page.
        if (isLoadHtml) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
            params.addRule(RelativeLayout.RIGHT_OF, RUtil.id("sdk7477_action_bar_back"));
            title.setLayoutParams(params);
            title.setText("返回");
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _mActivity.finish();
                }
            });
        } else {
            title.setText(mTitle);
        }


        // The back icon goes through the activity's back handling, which reaches
        // onBackPressedSupport to step back in history or broadcast a result.
        findViewById(RUtil.id("sdk7477_action_bar_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });
        mContainer.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout
                .LayoutParams.MATCH_PARENT));

        // Settings, clients and the script bridge must be attached before onViewCreated issues the
        // first load.
        initWebView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mWebViewState != null) {
            mWebView.restoreState(mWebViewState);
        } else if (savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
        } else {
            if (TextUtils.isEmpty(mReferer)) {
                if (isLoadHtml) {
                    // With a null base URL the markup in mHomeUrl is rendered directly; a text
                    // zoom of 250 shows its text at 2.5 times the normal size.
                    mWebView.loadDataWithBaseURL(null, mHomeUrl, "text/html", "UTF-8", null);
                    WebSettings settings = mWebView.getSettings();
                    settings.setTextZoom(250);
                } else {
                    mWebView.loadUrl(mHomeUrl);
                }
            } else {
                if (isLoadHtml) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", mReferer);
                    // 以Referer为基址加载页面，再由脚本跳转到目标地址
                    String htmlTmpl = "<script>" +
                            "window.location.href=\"" + mHomeUrl + "\";" +
                            "</script>";

                    // mHomeUrl is placed between double quotes inside the script string as it
                    // stands, so it must not itself contain a double quote for the redirect to
                    // run.
                    mWebView.loadDataWithBaseURL(mReferer, htmlTmpl, "text/html", "utf-8", null);
                    WebSettings settings = mWebView.getSettings();
                    settings.setTextZoom(250);
                } else {
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", mReferer);
                    // The Referer goes out as a request header on this first load only; later
                    // navigations do not take it from this map.
                    mWebView.loadUrl(mHomeUrl, extraHeaders);
                }
            }
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mWebView != null) {
            mWebView.saveState(outState);
        }
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.setVisibility(View.GONE);

            mContainer.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
            mWebViewState = new Bundle();
            mWebView.saveState(mWebViewState);
        }
        super.onPause();
    }

    /**
     * Registered as window.Android in initWebView; page script calls these methods on a WebView
     * background thread, not the UI thread.
     */
    final class InJavaScript {
        InJavaScript() {
        }

        @JavascriptInterface
        public void runOnAndroidJavaScript(final String type) {
            LogUtils.d("js调用Android --> runOnAndroidJavaScript()");
            if ("pay_win_close".equals(type)) {
                _mActivity.onBackPressed();
            }
        }

        @JavascriptInterface
        public String getAndroidCurrentAuth() {
            LogUtils.d("js调用Android --> getAndroidToken()");
            if (!isHomePage()) {
                return "";
            }
            return CacheHelper.getHelper().getCurrentAuth();
        }


        @JavascriptInterface
        public void reportThirdSDK(String orderid) {
            LogUtils.d("js调用Android --> reportThirdSDK()");
            mOrderInfo.setsPOrderID(orderid);
            AnalysisHelper.getInstance().onPaymentSuccess(CacheHelper.getHelper().getmUserInfo().getUid(),
                    CacheHelper.getHelper().getmUserInfo().getUsername(), mOrderInfo, mGameInfo);
        }

        @JavascriptInterface
        public void reportCPS(String orderid){
            mOrderInfo.setsPOrderID(orderid);
            LogUtils.d("js调用Android --> reportCPS()");
            RoleInfoBean roleInfoBean = new RoleInfoBean();
            roleInfoBean.setCreateRoleTime(mGameInfo.getCreateRoleTime());
            roleInfoBean.setRoleAccumulatesRecharge(mGameInfo.getRoleAccumulatesRecharge());
            roleInfoBean.setRoleCumulativeLoginDays(mGameInfo.getRoleCumulativeLoginDays());
            roleInfoBean.setRoleId(mGameInfo.getGameRoleID());
            roleInfoBean.setRoleLastLoginTime(mGameInfo.getRoleLastLoginTime());
            roleInfoBean.setRoleLevel("" + mGameInfo.getGameRoleLevel());
            roleInfoBean.setRoleName(mGameInfo.getGameRoleName());
            roleInfoBean.setRoleRechargeDay(mGameInfo.getRoleRechargeDay());
            roleInfoBean.setSid(mGameInfo.getServerID());
            roleInfoBean.setsName(mGameInfo.getServerName());
            roleInfoBean.setsStartTime(mGameInfo.getServerStartTime());
            roleInfoBean.setUid(CacheHelper.getHelper().getmUserInfo().getUid());
            roleInfoBean.setUsername(CacheHelper.getHelper().getmUserInfo().getUsername());
            roleInfoBean.setRolePower(mGameInfo.getGameRolePower());


            AnalyAgent.onPayment(CacheHelper.getHelper().getmUserInfo().getUid(), CacheHelper
                            .getHelper().getmUserInfo().getUsername(),
                    mOrderInfo.getsPOrderID(),
                    mOrderInfo.getProductID(),
                    "" + mOrderInfo.getAmount(),
                    mOrderInfo.getCurrencyCode(),
                    mGameInfo.getGameRoleID() != null ? mGameInfo.getGameRoleID() : "",
                    mGameInfo.getServerID(), roleInfoBean);
        }

    }

    /**
     * Turns on JavaScript and DOM storage, fits pages to the wide viewport and allows zoom
     * gestures with the zoom buttons hidden. It also hands downloads to another app and attaches
     * both clients and the bridge.
     */
    private void initWebView() {
        WebSettings ws = mWebView.getSettings();
        //　设置支持JavaScript脚本
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setSaveFormData(true);
        // 　设置可以支持缩放
        ws.setSupportZoom(true);
        // 设置出现缩放工具
        ws.setBuiltInZoomControls(true);
        // 支持初始时候不是双击的方式显示原始尺寸
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setDomStorageEnabled(true);

        // 此属性，如果载入的页面使用了viewport，则该属性可以支持缩放
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setTextSize(WebSettings.TextSize.NORMAL);
        ws.setDefaultFontSize(16);
        ws.setDefaultFixedFontSize(13);
        // 　不支持多窗口：如果设置为true，主程序要实现onCreateWindow(WebView, boolean, boolean, Message)，这里没有实现，新窗口在当前页打开
        ws.setSupportMultipleWindows(false);
        // 设置在js中可通过window.open打开窗口，如果为false，则使用web页自身打开
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持文件下载
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                //使用系统自带游览器进行下载
                Uri uri = Uri.parse(url);
                // Any download URL is opened with ACTION_VIEW, so whichever app handles that URI
                // performs the download.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // 不显示缩放控件
        ws.setDisplayZoomControls(false);
        // 设置webView渲染的优先级
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 不保存密码
        ws.setSavePassword(false);
        // 最小字号
        ws.setMinimumFontSize(ws.getMinimumFontSize() + 8);

        // 滚动条覆盖在内容上
        mWebView.setVerticalScrollbarOverlay(true);
        // 设置默认编码
        ws.setDefaultTextEncodingName("utf-8");
        // 白色背景
        mWebView.setBackgroundColor(0xffffffff);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.requestFocus();

        mWebView.setWebViewClient(new mWebViewClient());
        mWebView.setWebChromeClient(new mWebChromeClient());
        mWebView.addJavascriptInterface(new InJavaScript(), "Android");
        // The static debugging switch exists from API 19; remote inspection is turned on only when
        // the host app is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled((_mActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
    }

    /**
     * Returns true when the URL was dealt with here and the WebView must not load it, false to let
     * the WebView load it. The checks run in order: home URL, PayTask interceptor, weixin scheme,
     * repeat of the current URL, http(s) passthrough, then an external app for any other scheme.
     */
    private boolean handleOverrideUrlLoading(final WebView view, final String url) {
        LogUtils.i("OverrideUrl: " + url);
        // A navigation to any URL starting with mHomeUrl triggers back handling, but the method
        // does not return, so the same URL still goes through the later checks.
        if (url.startsWith(mHomeUrl)) {
            _mActivity.onBackPressed();
        }

        // payInterceptorWithUrl returns true when it takes over a payment URL. Its callback can
        // arrive off the UI thread, so a non-empty return URL is loaded through runOnUiThread, and
        // an empty one is ignored.
        PayTask payTask = new PayTask(_mActivity);
        if (payTask.payInterceptorWithUrl(url, true, new H5PayCallback() {
            @Override
            public void onPayResult(H5PayResultModel result) {
                final String url = result.getReturnUrl();
                if (!TextUtils.isEmpty(url)) {
                    _mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.loadUrl(url);
                        }
                    });
                }
            }
        })) {
            return true;
        } else if (url.startsWith("weixin://")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                new SDKYXException(SDKYXException.ErrorCode.WECHAT_NOT_INSTALL).printStackTrace();
                ToastUtil.showShort(_mActivity, "未检测到微信客户端，请检测后重试");
            }
            return true;
        }
        // A request equal to mCurrentUrl is dropped, so a redirect back to the page that just
        // finished is not handled a second time.
        if (mCurrentUrl != null && url.equals(mCurrentUrl)) {
            return true;
        }
        // Recorded before the scheme test, so onBackPressedSupport sees this target even if the
        // page never finishes loading.
        mCurrentUrl = url;
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return false;
        }

        // 非http(s)协议交给外部应用处理
        try {
            // Other schemes such as alipays:, weixin: or qq: go to an external app. When none is
            // installed, only those three prefixes show a toast, and true is returned in every
            // case so the WebView never tries to load them.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            if (url.startsWith("alipays:")) {
                new SDKYXException(SDKYXException.ErrorCode.ALIPAY_NOT_INSTALL).printStackTrace();
                Toast.makeText(view.getContext(), "请安装支付宝客户端", Toast.LENGTH_SHORT).show();
            } else if (url.startsWith("weixin:")) {
                new SDKYXException(SDKYXException.ErrorCode.WECHAT_NOT_INSTALL).printStackTrace();
                Toast.makeText(view.getContext(), "请安装微信客户端", Toast.LENGTH_SHORT).show();
            } else if (url.startsWith("qq:")) {
                new SDKYXException(SDKYXException.ErrorCode.QQ_NOT_INSTALL).printStackTrace();
                Toast.makeText(view.getContext(), "请安装QQ客户端", Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }

    @Override
    public boolean onBackPressedSupport() {
        if (mCurrentUrl.contains("/pay/pay_success")) {
            sendPayResultBroadcast(0);
        } else if (mCurrentUrl.contains("/pay/pay_error")) {
            sendPayResultBroadcast(1);
        } else if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            sendPayResultBroadcast(2);
        }
        return false;
    }

    private class mWebViewClient extends WebViewClient {
        // 在api24及以上调用的是这个方法
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.d("onPageFinished-->" + url);
            // Overwrites mCurrentUrl with the final URL after any redirects; onBackPressedSupport
            // reads it.
            mCurrentUrl = url;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Captured when the page starts, before its scripts run, so getAndroidCurrentAuth
            // compares against the page actually loading. A URL without a host yields null, which
            // never matches.
            mPageHost = url != null ? Uri.parse(url).getHost() : null;
            super.onPageStarted(view, url, favicon);
        }
    }

    private boolean isHomePage() {
        // Hosts are compared without regard to case, so a home host a.b matches a page host A.B.
        String homeHost = TextUtils.isEmpty(mHomeUrl) ? null : Uri.parse(mHomeUrl).getHost();
        return homeHost != null && homeHost.equalsIgnoreCase(mPageHost);
    }

    private void sendPayResultBroadcast(int result) {
        // Result codes come from onBackPressedSupport: 0 for a success page, 1 for an error page,
        // 2 when leaving any other page with no history left. They are sent as an implicit
        // broadcast with this action.
        Intent intent = new Intent();
        intent.setAction("com.lanrenia.pay.action");
        intent.putExtra("WAP_PAY_RESULT", result);
        _mActivity.sendBroadcast(intent);
    }

    private class mWebChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            LogUtils.i(consoleMessage.message() + " From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());

            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtils.i("title-->" + title);
            super.onReceivedTitle(view, title);
        }
    }
}
