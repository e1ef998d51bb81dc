/*
 * Hosts a WebView in a back-navigable fragment, mainly for web payment pages. The fragment either
 * renders an HTML string or opens a URL with the user's open_auth appended. Arguments packed by
 * newInstance are read in onCreate. initView builds the title bar and the WebView, and
 * onViewCreated restores saved state or loads the content. Page navigation runs through
 * handleOverrideUrlLoading, which routes Alipay, WeChat and other non-http links to apps. The
 * "Android" script bridge closes the page, hands out the auth only to the home host and reports
 * payments. On back press, the last URL decides which result code is broadcast.
 */
package com.lanrenia.sdk.ui;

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
import android.view.ViewGroup;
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
import com.lanrenia.sdk.helper.InitHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;

public class WebFragment extends BaseBackFragment {
    private WebView mWebView;
    /**
     * Last URL accepted for loading or finished loading. It starts empty rather than null so that
     * the contains checks in onBackPressedSupport work before any page has loaded.
     */
    private String mCurrentUrl = "";
    /**
     * Written on the UI thread in onPageStarted and read by getAndroidCurrentAuth on the WebView's
     * JavaScript bridge thread, hence volatile.
     */
    private volatile String mPageHost;
    /**
     * mHomeUrl holds a URL in normal mode, but holds the raw HTML markup itself when isLoadHtml is
     * true.
     */
    private String mHomeUrl, mTitle = "";
    private Boolean isLoadHtml = false;
    private TextView title;

    /**
     * Value 1 makes the back button complete SDK initialization before closing the activity.
     */
    private int mBulletinType = 0;

    public static final String BULLETIN_TYPE = "BULLETIN_TYPE";

    public static final String TAG = "WebFragment";
    public static final String ARG_URL = "KEY_FRAGMENT_WEB_URL";
    public static final String ARG_TITLE = "KEY_FRAGMENT_WEB_TITLE";
    public static final String ARG_IS_LOAD_HTML = "KEY_IS_LOAD_HTML";

    private FrameLayout mContainer;
    /**
     * Snapshot taken in every onPause. onViewCreated prefers it over the framework's
     * savedInstanceState when the view is recreated while this instance lives on.
     */
    protected Bundle mWebViewState;
    private OrderInfo mOrderInfo;

    public static final String PAY_GAME_INFO = "PAY_GAME_INFO";
    public static final String PAY_ORDER_INFO = "PAY_ORDER_INFO";
    private GameRoleInfo mGameInfo;

    /**
     * Everything goes into the arguments bundle so it survives fragment recreation. isLoadHtml
     * must be non-null, because putBoolean unboxes it.
     */
    public static WebFragment newInstance(String url, String title, OrderInfo orderInfo,
                                          GameRoleInfo gameInfo, Boolean isLoadHtml, int bulletinType) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL, url);
        bundle.putString(ARG_TITLE, title);
        bundle.putBoolean(ARG_IS_LOAD_HTML, isLoadHtml);
        bundle.putSerializable(PAY_ORDER_INFO, orderInfo);
        bundle.putSerializable(PAY_GAME_INFO, gameInfo);
        bundle.putInt(BULLETIN_TYPE, bulletinType);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults, so mHomeUrl stays null and
        // onViewCreated would fail on it in URL mode.
        if (getArguments() != null) {
            mHomeUrl = getArguments().getString(ARG_URL);
            mTitle = getArguments().getString(ARG_TITLE);
            isLoadHtml = getArguments().getBoolean(ARG_IS_LOAD_HTML);
            mOrderInfo = (OrderInfo) getArguments().getSerializable(PAY_ORDER_INFO);
            mGameInfo = (GameRoleInfo) getArguments().getSerializable(PAY_GAME_INFO);
            mBulletinType = getArguments().getInt(BULLETIN_TYPE);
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

        mWebView = new WebView(_mActivity);
        title = (TextView) findViewById(RUtil.id("sdk7477_action_bar_title"));
        // In HTML mode the title is moved beside the back arrow and shows "返回". Tapping it
        // finishes the whole activity instead of going back in page history.
        if (isLoadHtml) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
            layoutParams.addRule(RelativeLayout.RIGHT_OF, RUtil.id("sdk7477_action_bar_back"));
            title.setLayoutParams(layoutParams);
            title.setText("返回");
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    _mActivity.finish();
                }
            });
        } else {
            title.setText(mTitle);
        }
        findViewById(RUtil.id("sdk7477_action_bar_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For bulletin type 1, initSuccess runs before leaving, so the SDK is marked
                // initialized even though the user only dismissed the page. Other types use the
                // activity's normal back handling.
                if (mBulletinType == 1) {
                    //初始化成功之后，将正常运行模块开放开来
                    InitHelper.getInstance().initSuccess(_mActivity);
                    _mActivity.onBackPressedSupport();
                    _mActivity.finish();
                } else {
                    _mActivity.onBackPressed();
                }
            }
        });

        // The WebView is created in code rather than inflated, so onDestroy can detach it from
        // this container before destroying it.
        mContainer.addView(mWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initWebView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restore precedence: the onPause snapshot first, then the framework-saved bundle, and a
        // fresh load only when neither exists.
        if (mWebViewState != null) {
            mWebView.restoreState(mWebViewState);
        } else if (savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
        } else {
            //加载 html 内容
            if (isLoadHtml) {
                // The base URL is null, so relative links in the markup have no origin. Text zoom
                // 250 overrides the 100 set earlier in initWebView, because initView has already
                // created and configured the WebView by now.
                mWebView.loadDataWithBaseURL(null, mHomeUrl, "text/html", "UTF-8", null);
                mWebView.getSettings().setTextZoom(250);
            } else {
                // 加载 URL
                if (!mHomeUrl.contains("?")) {
                    String url = mHomeUrl + "?open_auth=" + CacheHelper.getHelper().getmUserInfo().getAuth();
                    mWebView.loadUrl(url);
                } else {
                    String url = mHomeUrl + "&open_auth=" + CacheHelper.getHelper().getmUserInfo().getAuth();
                    mWebView.loadUrl(url);
                }
            }
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved into the framework bundle, which onViewCreated reads when no onPause snapshot is
        // present.
        if (mWebView != null)
            mWebView.saveState(outState);
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Blanking the page and clearing history first stops page scripts and timers. The view
            // is detached from its parent before destroy(). Nulling the field lets the null guards
            // in the other lifecycle methods skip it.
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
        // The WebView is resumed before super so its timers and scripts are running again when the
        // fragment becomes active.
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
            // A fresh Bundle is created each pause, so the snapshot always reflects the latest
            // page and history.
            mWebViewState = new Bundle();
            mWebView.saveState(mWebViewState);
        }
        super.onPause();
    }

    /**
     * JavaScript must be enabled both for the payment pages and for the InJavaScript bridge
     * registered at the end of this method. Multiple windows are disabled, so pages that open new
     * windows load in this same view.
     */
    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        // 启用javascript
        webSettings.setJavaScriptEnabled(true);
        //启用文件访问
        webSettings.setAllowFileAccess(true);
        // 设置保存表单数据
        webSettings.setSaveFormData(true);
        //设置缓存存放路径
        webSettings.setAppCachePath(getActivity().getApplication().getCacheDir().getAbsolutePath());
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //启用DOM Storage
        webSettings.setDomStorageEnabled(true);
        // 自适应大小变化
        webSettings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        // 通过改变这个 text zoom 的值来设置网页文字的 zoom 大小
        webSettings.setTextZoom(100);
        // 不支持多窗口（没有实现 onCreateWindow），新窗口在当前页打开
        webSettings.setSupportMultipleWindows(false);
        //支持js通过js打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //禁止显示WebView默认提供的控件
        webSettings.setDisplayZoomControls(false);
        //渲染的优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //不保存密码
        webSettings.setSavePassword(false);
        //是否使用垂直滚动条叠加,true 为叠加，false 不叠加
        mWebView.setVerticalScrollbarOverlay(true);
        //设置 webview 的字体解析
        webSettings.setDefaultTextEncodingName("utf-8");
        // An opaque white background keeps the fragment's own background from showing through
        // pages that have none.
        mWebView.setBackgroundColor(0xFFFFFFFF);
        // 是否显示垂直滚动条
        mWebView.setVerticalScrollBarEnabled(true);
        // 是否显示水平滚动条,默认有滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.requestFocus();
        // 监听下载事件
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String
                    contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // 设置 WebViewClient, 感知获取到的 Url, 进一步判断并处理
        mWebView.setWebViewClient(new mWebViewClient());
        // 设置 WebChromeClient, 输出网页控制台信息和标题
        mWebView.setWebChromeClient(new mWebChromeClient());

        // Pages call the bridge methods as window.Android.<method>. It is registered here, before
        // onViewCreated issues the first load.
        mWebView.addJavascriptInterface(new InJavaScript(), "Android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page contents is turned on only when the host app's manifest
            // marks it debuggable.
            WebView.setWebContentsDebuggingEnabled((_mActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
    }

    final class InJavaScript {
        InJavaScript() {
        }

        // js调用该方法
        @JavascriptInterface
        public void runOnAndroidJavaScript(String data) {
            LogUtils.d("js调用Android --> runOnAndroidJavaScript()");
            //网页通知关闭支付窗口时返回
            if ("pay_win_close".equals(data)) {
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
        public void reportThirdSDK(String outTradeID) {
            LogUtils.d("js调用Android --> reportThirdSDK()");
            // The page's trade id is stored on the shared order first, so the analytics call
            // reports it together with the order and role passed in through the arguments.
            mOrderInfo.setsPOrderID(outTradeID);
            AnalysisHelper.getInstance().onPaymentSuccess(CacheHelper.getHelper().getmUserInfo().getUid(),
                    CacheHelper.getHelper().getmUserInfo().getUsername(), mOrderInfo, mGameInfo);
        }

        @JavascriptInterface
        public void reportCPS(String outTradeID) {
            // Same trade-id step as reportThirdSDK, then the role fields are copied into a
            // RoleInfoBean. The level is converted to a string, and a null role id is passed as ""
            // in the role-id argument.
            mOrderInfo.setsPOrderID(outTradeID);
            LogUtils.d("js调用Android --> reportCPS()");
            RoleInfoBean roleInfoBean = new RoleInfoBean();
            roleInfoBean.setCreateRoleTime(mGameInfo.getCreateRoleTime());
            roleInfoBean.setRoleAccumulatesRecharge(mGameInfo.getRoleAccumulatesRecharge());
            roleInfoBean.setRoleCumulativeLoginDays(mGameInfo.getRoleCumulativeLoginDays());
            roleInfoBean.setRoleId(mGameInfo.getGameRoleID());
            roleInfoBean.setRoleLastLoginTime(mGameInfo.getRoleLastLoginTime());
            roleInfoBean.setRoleLevel(mGameInfo.getGameRoleLevel() + "");
            roleInfoBean.setRoleName(mGameInfo.getGameRoleName());
            roleInfoBean.setRoleRechargeDay(mGameInfo.getRoleRechargeDay());
            roleInfoBean.setSid(mGameInfo.getServerID());
            roleInfoBean.setsName(mGameInfo.getServerName());
            roleInfoBean.setsStartTime(mGameInfo.getServerStartTime());
            roleInfoBean.setUid(CacheHelper.getHelper().getmUserInfo().getUid());
            roleInfoBean.setUsername(CacheHelper.getHelper().getmUserInfo().getUsername());
            roleInfoBean.setRolePower(mGameInfo.getGameRolePower());

            AnalyAgent.onPayment(CacheHelper.getHelper().getmUserInfo().getUid(),
                    CacheHelper.getHelper().getmUserInfo().getUsername(), mOrderInfo.getsPOrderID(),
                    mOrderInfo.getProductID(), (mOrderInfo.getAmount()) + "", mOrderInfo.getCurrencyCode(),
                    mGameInfo.getGameRoleID() != null ? mGameInfo.getGameRoleID() : "", mGameInfo.getServerID(), roleInfoBean);
        }
    }

    /**
     * Both overloads exist because WebView calls the request-based one on newer API levels and the
     * string one on older ones. Each routes to the same handler.
     */
    private class mWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleOverrideUrlLoading(view, url);
        }

        // 加载完成时回调
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 日志中隐藏 open_auth 的值
            LogUtils.d("onPageFinished-->" + url.replaceAll("open_auth=[^&#]*", "open_auth=***"));
            //微信支付，当前页面始终是 https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb，需要走原有的微信恢复机制，再会到当前应用。
            if (url.contains("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")) {
                _mActivity.finish();
            }
            // Updated on finish as well as in handleOverrideUrlLoading, so server redirects also
            // count as the current URL for back-press decisions.
            mCurrentUrl = url;
        }

        // 刚开始加载时回调
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The host is captured when loading starts, before the new page's scripts run, so the
            // bridge judges the page actually being loaded. A null url yields a null host, which
            // makes isHomePage false.
            mPageHost = url != null ? Uri.parse(url).getHost() : null;
            super.onPageStarted(view, url, favicon);
        }
    }

    private boolean isHomePage() {
        if (isLoadHtml || TextUtils.isEmpty(mHomeUrl)) {
            return false;
        }
        String homeHost = Uri.parse(mHomeUrl).getHost();
        return homeHost != null && homeHost.equalsIgnoreCase(mPageHost);
    }

    private class mWebChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

            LogUtils.i(consoleMessage.message() + " From line "
                    + consoleMessage.lineNumber() + " of "
                    + consoleMessage.sourceId());
            // Returning super's result keeps WebView's default console handling after logging.
            return super.onConsoleMessage(consoleMessage);
        }

        // 获取 web 内容 title
        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtils.i("title-->" + title);
            super.onReceivedTitle(view, title);
        }

        /**
         * @param message   是web端传过来的数据
         * @param lineNumber 是web端的行数
         * @param sourceID 是web端的数据来源
         */
        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }

    }

    // 当url改变时回调此方法
    private boolean handleOverrideUrlLoading(WebView view, String url) {
        LogUtils.i("OverrideUrl: " + url);

        // 当支付宝 和 微信 支付 成功后
        if (url.startsWith("http://api.sdk.example/pay/pay_success")) {

        }
        // 支付宝支付拦截
        PayTask payTask = new PayTask(_mActivity);
        // The Alipay SDK decides whether this URL is one of its payment pages and, if so, takes
        // over the payment. Its result callback may arrive off the UI thread, so the return URL is
        // loaded through runOnUiThread. An empty return URL loads nothing.
        boolean isPayIntercepted = payTask.payInterceptorWithUrl(url, true, new H5PayCallback() {
            @Override
            public void onPayResult(final H5PayResultModel result) {
                final String returnUrl = result.getReturnUrl();
                if (!TextUtils.isEmpty(returnUrl)) {
                    _mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.loadUrl(returnUrl);
                        }
                    });
                }
            }
        });
        if (isPayIntercepted) {
            return true;
        }

        // 微信支付拦截
        if (url.startsWith("weixin://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException anfe) {
                SDKYXException wechatException = new SDKYXException(SDKYXException.ErrorCode.WECHAT_NOT_INSTALL);
                wechatException.printStackTrace();
                ToastUtil.showShort(_mActivity, "未检测到微信客户端，请检测后重试");
            }
            return true;
        }

        // 拦截点击同一网址重复刷新页面
        if (mCurrentUrl != null && url.equals(mCurrentUrl)) {
            return true;
        }
        mCurrentUrl = url;

        // 非 http/https 地址交给外部应用处理
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            try {
                // 以下固定写法
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();

                if (url.startsWith("alipays:")) {
                    SDKYXException alipayException = new SDKYXException(SDKYXException.ErrorCode.ALIPAY_NOT_INSTALL);
                    alipayException.printStackTrace();

                    Toast.makeText(view.getContext(), "请安装支付宝客户端", Toast.LENGTH_SHORT).show();
                } else if (url.startsWith("weixin:")) {
                    SDKYXException wechatException = new SDKYXException(SDKYXException.ErrorCode.WECHAT_NOT_INSTALL);
                    wechatException.printStackTrace();
                    Toast.makeText(view.getContext(), "请安装微信客户端", Toast.LENGTH_SHORT).show();
                } else if (url.startsWith("qq:")) {
                    SDKYXException qqException = new SDKYXException(SDKYXException.ErrorCode.QQ_NOT_INSTALL);
                    qqException.printStackTrace();
                    Toast.makeText(view.getContext(), "请安装QQ客户端", Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        } else {
            // Plain http and https URLs, not caught by the checks above, load normally in the
            // WebView.
            return false;
        }
    }

    /**
     * Result codes are 0 on the success page, 1 on the error page, and 2 when history is
     * exhausted. The success and error checks come before canGoBack, so the back button never
     * steps back from a result page. Returning false leaves the back press to the caller.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (mCurrentUrl.contains("/pay/pay_success")) {
            sendPayResultBroadcast(0);
            return false;
        }
        if (mCurrentUrl.contains("/pay/pay_error")) {
            sendPayResultBroadcast(1);
            return false;
        }
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            sendPayResultBroadcast(2);
            return false;
        }
    }

    /**
     * Receivers registered for "com.lanrenia.pay.action" read the code from the int extra
     * "WAP_PAY_RESULT".
     */
    private void sendPayResultBroadcast(int result) {
        Intent intent = new Intent();
        intent.setAction("com.lanrenia.pay.action");
        intent.putExtra("WAP_PAY_RESULT", result);
        _mActivity.sendBroadcast(intent);
    }
}
