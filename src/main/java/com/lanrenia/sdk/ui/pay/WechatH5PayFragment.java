package com.lanrenia.sdk.ui.pay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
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
import com.lanrenia.sdk.cache.CacheDiskStaticUtils;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.db.DBUtils;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.net.bean.PayH5OrderBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Must be created through newInstance, because onCreate reads every payment field from the
 * fragment arguments.
 */
public class WechatH5PayFragment extends BaseBackFragment implements View.OnClickListener {

    public static final String TAG = "WechatH5PayFragment";

    /**
     * Argument keys that newInstance writes and onCreate reads back, so a key changed in one place
     * must be changed in both.
     */
    public static final String PAY_URL = "KEY_PAY_URL";
    public static final String PAY_REFERRER = "PAY_REFERRER";
    public static final String PAY_H5_ORDERID = "PAY_H5_ORDERID";
    public static final String PAY_H5_AMOUNT = "PAY_H5_AMOUNT";
    public static final String PAY_ORDER_INFO = "PAY_ORDER_INFO";
    public static final String PAY_GAME_INFO = "PAY_GAME_INFO";
    private WebView mWebView;
    private String mUrl;
    private String mPayReferrer;
    /**
     * Holds the last URL that handleOverrideUrlLoading let through; the same URL arriving again is
     * treated as a redirect loop. It starts empty, so the first non-empty URL never matches.
     */
    private String mCurrentUrl = "";
    /**
     * These start empty, but onCreate overwrites them with whatever the arguments hold, which can
     * be null.
     */
    private String mOrderID = "";
    private String mAmount = "";
    /**
     * Hidden result panel that openResultView reveals; both of its buttons lead to uploadData.
     */
    private LinearLayout mResult;
    private TextView mResultCancel;
    private TextView mResultConfirm;

    private OrderInfo mOrderInfo;
    private GameRoleInfo mGameInfo;

    /**
     * putSerializable only compiles if OrderInfo and GameRoleInfo implement Serializable, so both
     * types must keep that interface.
     */
    public static WechatH5PayFragment newInstance(String payH5Url, String payH5Referrer, String payH5Amount, String payH5Orderid, OrderInfo orderInfo, GameRoleInfo gameInfo) {
        Bundle args = new Bundle();
        WechatH5PayFragment fragment = new WechatH5PayFragment();
        args.putString(PAY_URL, payH5Url);
        args.putString(PAY_REFERRER, payH5Referrer);
        args.putString(PAY_H5_AMOUNT, payH5Amount);
        args.putString(PAY_H5_ORDERID, payH5Orderid);
        args.putSerializable(PAY_ORDER_INFO, orderInfo);
        args.putSerializable(PAY_GAME_INFO, gameInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_wxpay");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, so initView finds mUrl empty and closes
        // the activity.
        if (getArguments() != null) {
            mUrl = getArguments().getString(PAY_URL);
            mPayReferrer = getArguments().getString(PAY_REFERRER);

            mOrderInfo = (OrderInfo) getArguments().getSerializable(PAY_ORDER_INFO);
            mGameInfo = (GameRoleInfo) getArguments().getSerializable(PAY_GAME_INFO);
            mOrderID = getArguments().getString(PAY_H5_ORDERID);
            mAmount = getArguments().getString(PAY_H5_AMOUNT);
        }
        // Sets the orientation on the hosting activity, so portrait applies to the whole activity
        // and not only to this fragment.
        _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(RUtil.id("sdk7477_wxweb"));
        mResult = (LinearLayout) findViewById(RUtil.id("result"));
        mResultCancel = (TextView) findViewById(RUtil.id("result_cancel"));
        mResultConfirm = (TextView) findViewById(RUtil.id("result_confirm"));

        mResultCancel.setOnClickListener(this);
        mResultConfirm.setOnClickListener(this);

        // The page and the InJavaScript bridge registered below both depend on JavaScript being
        // enabled here.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//js交互（重要）
        // 开放文件系统，允许文件交互
        webSettings.setAllowFileAccess(true);
        webSettings.setSaveFormData(true);

        webSettings.setSupportZoom(true);// 页面可被缩放
        webSettings.setBuiltInZoomControls(true);// 支持手动对页面进行缩放

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setPluginState(WebSettings.PluginState.ON);
        //开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);//开启 DOM storage API 功能
        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        //多窗口（重要）
        webSettings.setSupportMultipleWindows(true);
        //允许js自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDisplayZoomControls(false);//隐藏缩放按钮
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染优先级
        webSettings.setSavePassword(false);//禁止保存密码
        // Raises the minimum font size by 8 over the WebView's current value; for example, a
        // current value of 8 becomes 16.
        webSettings.setMinimumFontSize(webSettings.getMinimumFontSize() + 8);//设置WebView最小字体的大小
        mWebView.setVerticalScrollbarOverlay(true);
        webSettings
                .setDefaultTextEncodingName("utf-8");//设置字符集编码

        // The view client sends navigations to handleOverrideUrlLoading, while the chrome client
        // only logs console output and page titles.
        mWebView.setWebViewClient(new WxWebViewClient());
        mWebView.setWebChromeClient(new WxWebChromeClient());
        // Exposes InJavaScript to page script as the object Android; only its @JavascriptInterface
        // methods are callable from the page.
        mWebView.addJavascriptInterface(new InJavaScript(), "Android");

        // With no URL there is nothing to load, so the host activity closes instead of showing an
        // empty page.
        if (TextUtils.isEmpty(mUrl)) {
            _mActivity.finish();
        } else {
            //额外加的referrer
            Map<String, String> loadParam = new HashMap<>();
            // Headers passed to loadUrl apply to this request only.
            loadParam.put("Referer", mPayReferrer);
            mWebView.loadUrl(mUrl, loadParam);
        }
    }

    /**
     * Sleeps two seconds on a background thread and then shows the result panel. If the sleep is
     * interrupted, the trace is printed and the panel appears at once.
     */
    private void openResultView() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Visibility must be changed on the UI thread, so the change is posted through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mResult.setVisibility(View.VISIBLE);
                    }
                });
            }
        }).start();

    }

    private boolean handleOverrideUrlLoading(WebView view, String url) {
        LogUtils.i("OverrideUrl: " + url);
        // 交给支付宝SDK拦截处理H5支付
        boolean overrideUrlLoading = new PayTask(_mActivity).payInterceptorWithUrl(url, true, new H5PayCallback() {
            @Override
            public void onPayResult(H5PayResultModel result) {
                final String url = result.getReturnUrl();
                // An empty return URL leaves the current page unchanged.
                if (!TextUtils.isEmpty(url)) {
                    _mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.loadUrl(url);
                        }
                    });
                }
            }
        });
        if (overrideUrlLoading) {
            // 如果覆盖则使用上面的结果
            return true;
        }

        if (url.startsWith("weixin://")) {//微信
            try {
                Intent wxIntent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
                wxIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                wxIntent.setComponent(null);
                wxIntent.setSelector(null);
                startActivity(wxIntent);
                openResultView();
            } catch (ActivityNotFoundException e) {
                new SDKYXException(SDKYXException.ErrorCode.WECHAT_NOT_INSTALL).printStackTrace();
                ToastUtil.showShort(_mActivity, "未检测到微信客户端，请检测后重试");
                _mActivity.finish();
            }
            return true;
        }

        // A URL equal to the previous one makes the WebView step back and cancels the load. For
        // example, A followed by A goes back, while A followed by B stores B.
        if (mCurrentUrl != null && url.equals(mCurrentUrl)) {
            mWebView.goBack();
            //重定向时停止
            return true;
        } else {
            mCurrentUrl = url;
        }

        // Web URLs are returned to the WebView, which loads them itself.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return false;
        }

        // 处理自定义scheme协议
        try {
            //优先跳转微信或支付宝客户端
            Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
            // Any remaining scheme, such as alipays: or qq:, is launched as a browsable intent
            // from the WebView's context.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);

            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            if (url.startsWith("alipays:")) {
                new SDKYXException(SDKYXException.ErrorCode.ALIPAY_NOT_INSTALL).printStackTrace();
                Toast.makeText(view.getContext(), "请安装支付宝客户端", Toast.LENGTH_SHORT).show();
            } else if (url.startsWith("weixin:")) {//微信自带浏览器跳转需要
                new SDKYXException(SDKYXException.ErrorCode.WECHAT_NOT_INSTALL).printStackTrace();
                Toast.makeText(view.getContext(), "请安装微信客户端", Toast.LENGTH_SHORT).show();
            } else if (url.startsWith("qq:")) {//qq自带浏览器跳转需要
                new SDKYXException(SDKYXException.ErrorCode.QQ_NOT_INSTALL).printStackTrace();
                Toast.makeText(view.getContext(), "请安装QQ客户端", Toast.LENGTH_SHORT).show();
            }
            _mActivity.finish();
        }
        // True is returned whether or not the launch succeeded.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Both buttons call uploadData, so the order is sent to the server whichever one the user
        // taps.
        if (v.getId() == RUtil.id("result_confirm")) {
            uploadData();
        } else if (v.getId() == RUtil.id("result_cancel")) {
            uploadData();
        }
    }

    /**
     * Builds a PayH5OrderBean with times set to 1 plus the amount, order ID and the cached user's
     * uid and username, and sends it through wxH5Paylog. Both outcomes end by closing the
     * activity. The user info in CacheHelper must be present, because its getters are called
     * without a null check.
     */
    private void uploadData() {
        final PayH5OrderBean item = new PayH5OrderBean();
        item.setTimes(1);
        item.setPayMoney(mAmount);
        item.setOrderId(mOrderID);
        item.setUsername(CacheHelper.getHelper().getmUserInfo().getUsername());
        item.setUid(CacheHelper.getHelper().getmUserInfo().getUid());

        HttpHelper.getInstance().wxH5Paylog(_mActivity, item.getUid(), item.getUsername(), item.getOrderId(), item.getPayMoney(), new HttpCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.i("H5微信支付成功~");
                // Posts the analytics report and finish to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AnalysisHelper.getInstance().onPaymentSuccess(CacheHelper.getHelper().getmUserInfo().getUid(), CacheHelper.getHelper().getmUserInfo().getUsername(),
                                mOrderInfo, mGameInfo);
                        _mActivity.finish();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.i("H5微信支付失败，保存到数据库进行分时处理~");
                // On failure the bean goes into the local database and the order ID is cached
                // under REPORT_THIRD; the log message marks these as saved for later processing.
                DBUtils.getInstance().insertOrder(item);
                CacheDiskStaticUtils.put("REPORT_THIRD", mOrderID);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _mActivity.finish();
                    }
                });
            }
        });
    }

    /**
     * Overrides both shouldOverrideUrlLoading overloads because the platform calls the
     * WebResourceRequest one on API 24 and above and the String one on older versions. Each
     * overload delegates to handleOverrideUrlLoading.
     */
    private class WxWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            return handleOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.d("onPageFinished-->" + url);
        }

    }

    /**
     * Only logs console messages and titles; the super calls keep the default handling.
     */
    private class WxWebChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            LogUtils.i(consoleMessage.message() + " From line " + consoleMessage.lineNumber()
                    + " of " + consoleMessage.sourceId());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtils.i("title-->" + title);
            super.onReceivedTitle(view, title);
        }
    }


    /**
     * The WebView calls these methods from page script on a background thread, not on the UI
     * thread.
     */
    final class InJavaScript {
        @JavascriptInterface
        public void runOnAndroidJavaScript(final String data) {
            LogUtils.d("js调用Android --> runOnAndroidJavaScript()");
            // Only the exact string pay_win_close closes the activity; any other value, including
            // null, is ignored.
            if ("pay_win_close".equals(data)) {
                _mActivity.finish();
            }
        }

        @JavascriptInterface
        public void reportThirdSDK() {//第3方SDK上报
            LogUtils.d("js调用Android --> reportThirdSDK()");
            // Makes the same analytics call that uploadData makes on a successful upload.
            AnalysisHelper.getInstance().onPaymentSuccess(CacheHelper.getHelper().getmUserInfo().getUid(), CacheHelper.getHelper().getmUserInfo().getUsername(),
                    mOrderInfo, mGameInfo);
        }

        @JavascriptInterface
        public void reportCPS() {// CPS上报
            LogUtils.d("js调用Android --> reportCPS()");
            // Copies role and server fields from mGameInfo into a RoleInfoBean. mGameInfo and
            // mOrderInfo are read without null checks, so both must have been passed to
            // newInstance.
            RoleInfoBean roleInfoBean = new RoleInfoBean();
            roleInfoBean.setCreateRoleTime(mGameInfo.getCreateRoleTime()); // 传入角色创建的时间
            roleInfoBean.setRoleAccumulatesRecharge(mGameInfo.getRoleAccumulatesRecharge()); // 传入角色的累积充值金额
            roleInfoBean.setRoleCumulativeLoginDays(mGameInfo.getRoleCumulativeLoginDays()); // 传入角色的累积登录天数
            roleInfoBean.setRoleId(mGameInfo.getGameRoleID());    // 角色ID
            roleInfoBean.setRoleLastLoginTime(mGameInfo.getRoleLastLoginTime());        // 角色最后的登录时间
            // Concatenating with an empty string turns the level into text; for example, 35
            // becomes "35".
            roleInfoBean.setRoleLevel(mGameInfo.getGameRoleLevel() + "");                // 角色等级
            roleInfoBean.setRoleName(mGameInfo.getGameRoleName());    // 角色名称
            roleInfoBean.setRoleRechargeDay(mGameInfo.getRoleRechargeDay()); // 角色充值的天数
            roleInfoBean.setSid(mGameInfo.getServerID());                    // 角色所属的区服ID
            roleInfoBean.setsName(mGameInfo.getServerName());    // 角色所属的区服名称
            roleInfoBean.setsStartTime(mGameInfo.getServerStartTime());    // 服务器启动的时间
            roleInfoBean.setUid(CacheHelper.getHelper().getmUserInfo().getUid());
            roleInfoBean.setUsername(CacheHelper.getHelper().getmUserInfo().getUsername());
            roleInfoBean.setRolePower(mGameInfo.getGameRolePower());

            // A null role ID is sent as an empty string, and the amount is turned into text by
            // concatenation in the same way as the level.
            AnalyAgent.onPayment(CacheHelper.getHelper().getmUserInfo().getUid(), CacheHelper.getHelper().getmUserInfo().getUsername(),
                    mOrderInfo.getsPOrderID()
                    , mOrderInfo.getProductID(),
                    mOrderInfo.getAmount() + "",
                    mOrderInfo.getCurrencyCode(),
                    null == mGameInfo.getGameRoleID() ? "" : mGameInfo.getGameRoleID(),
                    mGameInfo.getServerID(), roleInfoBean);
        }
    }

}
