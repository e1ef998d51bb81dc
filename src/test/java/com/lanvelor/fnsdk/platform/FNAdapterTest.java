/*
 * Runs FNAdapter7477RealName through init, login, pay, role reports, the permission callback and
 * exit, calling it as the FN host would. The game, driver, events, server, settleUntil and
 * register members come from SdkTestBase. Each host listener appends a short string to events. The
 * tests wait on those strings with settleUntil, then compare the adapter's output with the
 * backend's in-memory accounts and orders and with the SDK's cached role. Every test depends on
 * initAdapter, because it points the adapter at BackendServer's default app key and waits for init
 * to succeed before any other call.
 */
package com.lanvelor.fnsdk.platform;

import com.lanrenia.sdk.SdkTestBase;
import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The FN adapter's jobs, called as the FN host calls them, with the SDK's screens played by the Driver. */
public class FNAdapterTest extends SdkTestBase {
    /**
     * The field initializer runs before initAdapter overwrites the static key, so this keeps the
     * configured value for restoreAppKey to put back.
     */
    private final String appKey = FNConfig7477RealName.appKey;
    private FNAdapter7477RealName adapter;
    private SsjjFNUser user;

    @Before
    public void initAdapter() throws Exception {
        // BackendServer.start(port) decrypts the "data" parameter with the first 16 characters of
        // DEFAULT_APP_KEY. The adapter must encrypt with the same key, or every request gets the
        // decrypt-failure reply.
        FNConfig7477RealName.appKey = BackendServer.DEFAULT_APP_KEY;
        adapter = new FNAdapter7477RealName();
        adapter.setUserListener(new SsjjFNUserListener() {
            // The test keeps the user here. product() reads user.uid, so login() must run before
            // any product is built.
            public void onLoginSucceed(SsjjFNUser u) { user = u; events.add("fn login " + u.uid); }
            public void onLoginFailed(String msg) { events.add("fn login failed " + msg); }
            public void onLoginCancel() { events.add("fn login cancel"); }
            public void onLogout() { events.add("fn logout"); }
        });
        adapter.init(game, new SsjjFNInitListener() {
            public void onSucceed() { events.add("fn init ok"); }
            public void onFailed(String msg) { events.add("fn init failed " + msg); }
        });
        // initLoginAndPay checks that this init event is the first entry in events.
        settleUntil("fn init ok");
    }

    @After
    public void restoreAppKey() {
        // The key is a static field, so without this restore the test key would remain for any
        // later test in the same JVM.
        FNConfig7477RealName.appKey = appKey;
    }

    /** adapter.login, then a new account on the register screen. */
    private SsjjFNUser login() throws Exception {
        // adapter.login brings up the SDK's login screen. settle lets it show before register()
        // fills in a new account.
        adapter.login(game);
        driver.settle();
        register();
        driver.tap("sdk7477_get_account_login");
        // All three login outcomes write events that begin with "fn login ". Only onLoginSucceed
        // sets user, so the assertion below is what separates success from failure or cancel.
        settleUntil("fn login ");
        assertNotNull("no login reached the host: " + events, user);
        return user;
    }

    private SsjjFNProduct product(String price) {
        SsjjFNProduct p = new SsjjFNProduct();
        p.callbackInfo = "cb1";
        p.serverId = "1";
        // The uid comes from the signed-in user, so the order is made for that account.
        p.uid = user.uid;
        p.roleId = "r1";
        p.roleName = "玩家一";
        p.productId = "gold6";
        p.coinName = "元宝";
        p.productDesc = "6元元宝";
        p.price = price;
        p.level = "3";
        p.rate = 10;
        return p;
    }

    @Test
    public void initLoginAndPay() throws Exception {
        assertEquals("fn init ok", events.get(0));
        login();
        BackendServer.Account account = server.accounts().get(user.uid);
        assertEquals(account.username, user.name);
        // ext is a JSON string. It carries the uid, the username, the URL-encoded auth token held
        // by the backend, both FN ids from FNConfig7477RealName, and "v" equal to "3".
        JSONObject ext = new JSONObject(user.ext);
        assertEquals(user.uid, ext.getString("uid"));
        assertEquals(account.username, ext.getString("name"));
        assertEquals(URLEncoder.encode(account.auth), ext.getString("token"));
        assertEquals(FNConfig7477RealName.fn_platformId, ext.getString("fnpid"));
        assertEquals(FNConfig7477RealName.fn_gameId, ext.getString("fngid"));
        assertEquals("3", ext.getString("v"));

        SsjjFNPayListener payListener = new SsjjFNPayListener() {
            public void onFailed(String msg) { events.add("fn pay failed " + msg); }
        };
        // Two pays are issued back to back. The adapter refuses price "9.9" with an amount-format
        // message, and only the "6" pay opens PayFragment, which shows "6.0元".
        adapter.pay(game, product("9.9"), payListener);
        adapter.pay(game, product("6"), payListener);
        settleUntil("fn pay failed");
        assertTrue(events.toString(), events.contains("fn pay failed 金额格式不正确，price=9.9"));
        assertEquals("PayFragment", driver.screen());
        assertEquals("6.0元", driver.text("sdk7477_frag_pay_money"));
        assertEquals("玩家一", driver.text("sdk7477_frag_pay_role"));
        // The orders are copied before the tap so that removeAll leaves only orders created by the
        // tap. Order has no equals override, so objects are removed by identity, which works
        // because the map holds the same instances.
        List<BackendServer.Order> before = new ArrayList<BackendServer.Order>(server.orders().values());
        driver.tap("sdk7477_frag_pay_alipay");
        driver.settle();
        List<BackendServer.Order> made = new ArrayList<BackendServer.Order>(server.orders().values());
        made.removeAll(before);
        assertEquals(1, made.size());
        assertEquals(user.uid, made.get(0).uid);
        assertEquals(6.0, made.get(0).pay_money, 0.001);
        // out_orderid is the adapter's own order id, "FN" followed by digits, sent in the beginpay
        // request.
        assertTrue(made.get(0).out_orderid, made.get(0).out_orderid.matches("FN\\d+"));
    }

    @Test
    public void roleReportsAndPermissions() throws Exception {
        login();
        adapter.logCreateRole("r1", "玩家一", "1", "S1");
        GameRoleInfo role = CacheHelper.getHelper().getGameRoleInfo();
        assertEquals(GameRoleInfo.CREATE, role.getCurrentFlag());
        assertEquals("r1", role.getGameRoleID());
        assertEquals("玩家一", role.getGameRoleName());
        assertEquals("S1", role.getServerName());
        // Only the level and server id are passed here. The role id is still "r1", so the cached
        // role is updated, not replaced.
        adapter.logRoleLevel("5", "2");
        role = CacheHelper.getHelper().getGameRoleInfo();
        assertEquals(GameRoleInfo.UPGRADE, role.getCurrentFlag());
        assertEquals(5, role.getGameRoleLevel());
        assertEquals("2", role.getServerID());
        assertEquals("r1", role.getGameRoleID());
        adapter.logEnterGame("r2", "玩家二", "x", "3", "S3");
        role = CacheHelper.getHelper().getGameRoleInfo();
        assertEquals(GameRoleInfo.ENTER_GAME, role.getCurrentFlag());
        assertEquals("r2", role.getGameRoleID());
        assertEquals("S3", role.getServerName());
        // The level passed was "x", which is not a number, and the cached level comes out as 1.
        assertEquals(1, role.getGameRoleLevel());

        // Clearing the log first means logged() can only match lines written by the invoke below.
        ShadowLog.clear();
        SsjjFNParams params = new SsjjFNParams();
        params.put("requestCode", "111");
        params.putObj("permissions", new String[]{"android.permission.READ_PHONE_STATE"});
        // The grant result 0 is Android's PERMISSION_GRANTED for the one requested permission.
        params.putObj("grantResults", new int[]{0});
        assertTrue(adapter.isSurportFunc("onRequestPermissionsResult"));
        assertTrue(adapter.invoke(game, "onRequestPermissionsResult", params, null));
        assertTrue(logged("YXSDK", "YXSDK onRequestPermissionsResult"));
        assertTrue(logged("GDTAction", "logAction START_APP"));
        // A function name the adapter does not handle makes invoke return false.
        assertFalse(adapter.invoke(game, "other", params, null));

        // Exit: a cancel in the exit dialog reports nothing, a confirm reports completion.
        SsjjFNExitListener exitListener = new SsjjFNExitListener() {
            public void onCompleted() { events.add("fn exit completed"); }
        };
        adapter.exit(exitListener);
        driver.settle();
        driver.tap("sdk7477_dialog_nav");
        driver.settle();
        assertFalse(events.toString(), events.contains("fn exit completed"));
        // The same listener is reused. The second exit call must show the dialog again after the
        // cancel.
        adapter.exit(exitListener);
        driver.settle();
        driver.tap("sdk7477_dialog_pos");
        driver.settle();
        assertTrue(events.toString(), events.contains("fn exit completed"));
    }

    /**
     * Scans Robolectric's captured log lines for one tag and needs an exact message match, not a
     * substring match.
     */
    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (msg.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }
}
