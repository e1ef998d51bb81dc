package com.lanrenia.sdk;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lanrenia.sdk.api.SDKException;
import com.lanrenia.sdk.api.SDKYX;
import com.lanrenia.sdk.api.SDKYXNotifier;
import com.lanrenia.sdk.api.bean.InitParams;
import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.api.listener.ExitNotifier;
import com.lanrenia.sdk.api.listener.InitNotifier;
import com.lanrenia.sdk.api.listener.LoginNotifier;
import com.lanrenia.sdk.api.listener.LogoutNotifier;
import com.lanrenia.sdk.api.listener.PayNotifier;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.OkHttpUtil;
import com.lanrenia.sdk.util.Util;
import com.lanvelor.example.Driver;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Shared by the job tests: the backend stand-in on a loopback port (set before any SDK class reads
 * Constants), a Driver that plays the screens, and notifiers that record what the SDK reports.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static final BackendServer server = BackendServer.start(0);

    static {
        System.setProperty("sdk7477.server", "http://127.0.0.1:" + server.getPort());
    }

    /** Paths such as "/user/userinfo" whose requests fail, as a dropped connection would, until the test ends. */
    protected static final Set<String> failing = Collections.synchronizedSet(new HashSet<String>());
    /** The requests sent since the test began, e.g. "POST /user/accountLogin". */
    protected static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private static final Interceptor FAIL = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            requests.add(chain.request().method() + " " + chain.request().url().encodedPath());
            if (failing.contains(chain.request().url().encodedPath())) {
                throw new IOException("connection dropped");
            }
            return chain.proceed(chain.request());
        }
    };

    /** What the SDK reported, e.g. "init ok", "login uid", "pay cancel CP1", in order. */
    protected final List<String> events = new ArrayList<String>();
    protected LoginResult lastLogin;
    protected Driver driver;
    protected Activity game;

    @Before
    public void setUpGame() throws Exception {
        // Robolectric restarts SystemClock each test, but the double-tap guard keeps the last tap's time.
        Field lastClick = Util.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        CacheHelper.getHelper().setLogin(false);
        failing.clear();
        requests.clear();
        Field client = OkHttpUtil.class.getDeclaredField("okHttpClient");
        client.setAccessible(true);
        OkHttpClient c = OkHttpUtil.getOkHttpClient(RuntimeEnvironment.getApplication());
        if (!c.interceptors().contains(FAIL)) {
            client.set(null, c.newBuilder().addInterceptor(FAIL).build());
        }
        driver = new Driver(RuntimeEnvironment.getApplication());
        game = driver.open(Activity.class);
        SDKYXNotifier.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() { events.add("init ok"); }
            public void onFailed(SDKException e) { events.add("init failed " + e.getErrorCode()); }
        }).setLoginNotifier(new LoginNotifier() {
            public void onSuccess(LoginResult r) { lastLogin = r; events.add("login " + r.getUid()); }
            public void onCancel() { events.add("login cancel"); }
            public void onFailed(SDKException e) { events.add("login failed"); }
        }).setLogoutNotifier(new LogoutNotifier() {
            public void onSuccess() { events.add("logout ok"); }
            public void onFailed(SDKException e) { events.add("logout failed"); }
        }).setExitNotifier(new ExitNotifier() {
            public void onSuccess() { events.add("exit ok"); }
            public void onCancel() { events.add("exit cancel"); }
            public void onFailed(SDKException e) { events.add("exit failed"); }
        }).setPayNotifier(new PayNotifier() {
            public void onSuccess(String cp, String product, String sp) { events.add("pay ok " + cp); }
            public void onCancel(String cp) { events.add("pay cancel " + cp); }
            public void onFailed(String cp, String product, String msg) { events.add("pay failed " + cp + " " + msg); }
        });
    }

    /** The backend stand-in's switches; a test that turns one on turns it off again. */
    protected static JsonObject switches() {
        return server.data().getAsJsonObject("switches");
    }

    protected static InitParams params() {
        return new InitParams("1001", BackendServer.DEFAULT_APP_KEY, "lhz", "tgkey", "lhz", "307976", "lhzmx", "ks1", "");
    }

    /** SDKYX.init from the game's activity, through the init screen, until InitNotifier reports. */
    protected void initSdk() throws Exception {
        SDKYX.getInstance().init(game, params());
        settleUntil("init ok");
    }

    /** SDKYX.login, then registers a new account on the register screen that opens, and enters the game. */
    protected LoginResult registerAndLogin() throws Exception {
        SDKYX.getInstance().login(game);
        driver.settle();
        register();
        driver.tap("sdk7477_get_account_login");
        settleUntil("login ");
        return lastLogin;
    }

    /**
     * On the register screen: ticks the agreement and registers, then waits on the saved-account
     * screen until its picture is saved off the main thread, as a player who reads it would.
     */
    protected void register() throws Exception {
        int toasts = ShadowToast.shownToastCount();
        driver.tap("cb_protocol");
        driver.tap("sdk7477_login_account_register");
        for (int i = 0; i < 10 && (ShadowToast.shownToastCount() == toasts || !"图片保存成功".equals(driver.lastToast())); i++) {
            driver.settle();
        }
    }

    /** Settles the app until an event starting with the prefix is recorded, for at most 10 rounds. */
    protected void settleUntil(String prefix) throws Exception {
        for (int i = 0; i < 10 && !seen(prefix); i++) {
            driver.settle();
        }
    }

    /** Live java.util.Timer threads (named "Timer-N"), in the whole process. */
    protected static int timerThreads() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            n += t.getName().startsWith("Timer-") ? 1 : 0;
        }
        return n;
    }

    protected boolean seen(String prefix) {
        for (String e : events) {
            if (e.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
