/*
 * Drives the SDK as a player would, through SDKYX calls and taps on the shown screens, against the
 * backend server the base class provides. It checks the callback events, the screen shown, toasts
 * and the server's records. Server switches are put back in finally blocks, and paths added to
 * failing make those requests fail, so settings do not carry from one test to the next.
 */
package com.lanrenia.sdk;

import com.lanrenia.sdk.api.SDKYX;
import com.lanrenia.sdk.api.bean.InitParams;
import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.cache.CacheHelper;

import org.junit.Test;

import java.util.Collections;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Init, every kind of login, real name, logout and reconnection, through SDKYX and the screens. */
public class LoginFlowTest extends SdkTestBase {
    private static final String ID_CARD = "440106198202020555";

    /**
     * A login result counts as right only if its username and auth match the server's account
     * under the same uid.
     */
    private void assertBackendAccount(LoginResult r) {
        BackendServer.Account a = server.accounts().get(r.getUid());
        assertEquals(a.username, r.getUsername());
        assertEquals(a.auth, r.getAuth());
    }

    private int count(String event) {
        return Collections.frequency(events, event);
    }

    /** Waits for the real-name form, fills it in and submits it. */
    private void realName(String name) throws Exception {
        // Settles at most ten times, so a screen that never comes fails on the assertion below
        // instead of hanging.
        for (int i = 0; i < 10 && !"RealNameFragment".equals(driver.screen()); i++) {
            driver.settle();
        }
        assertEquals("RealNameFragment", driver.screen());
        // Joining the two fields gives an empty string only when both start empty.
        assertEquals("", driver.text("sdk7477_real_name") + driver.text("sdk7477_real_id_card"));
        driver.type("sdk7477_real_name", name);
        driver.type("sdk7477_real_id_card", ID_CARD);
        driver.tap("sdk7477_real_name_bind");
        settleUntil("login ");
    }

    @Test
    public void initChecksParamsThenStoresTheSwitches() throws Exception {
        // The first parameter contains a space; init must throw, and the first event must read
        // init failed with the same error code.
        InitParams bad = new InitParams("10 01", BackendServer.DEFAULT_APP_KEY, "lhz", "tgkey", "lhz", "307976", "lhzmx", "ks1", "");
        try {
            SDKYX.getInstance().init(game, bad);
            fail("no SDKYXException");
        } catch (SDKYXException e) {
            assertEquals(events.toString(), "init failed " + e.getErrorCode(), events.get(0));
        }
        // captcha_switch is on only for this init, and the stored status bean must show it.
        switches().addProperty("captcha_switch", true);
        try {
            initSdk();
        } finally {
            switches().addProperty("captcha_switch", false);
        }
        // There are two events in all: the failed init, then the successful one.
        assertEquals(2, events.size());
        assertEquals("init ok", events.get(1));
        assertTrue(CacheHelper.getHelper().isInit());
        assertTrue(CacheHelper.getHelper().getmStatusBean().getCaptcha_switch());
    }

    @Test
    public void registerThenReconnectLogsInAutomatically() throws Exception {
        initSdk();
        SDKYX.getInstance().login(game);
        driver.settle();
        register();
        assertEquals("SaveAccountFragment", driver.screen());
        String name = driver.text("sdk7477_get_account_account");
        driver.tap("sdk7477_get_account_login");
        settleUntil("login ");
        LoginResult first = lastLogin;
        assertEquals(name, first.getUsername());
        assertBackendAccount(first);
        assertTrue(CacheHelper.getHelper().isLogin());

        SDKYX.getInstance().reconnection(game);
        // events is cleared after reconnection() returns but before settling, so the auto login's
        // event is the first one kept.
        events.clear();
        driver.settle();
        assertEquals("AutoLoginFragment", driver.screen());
        settleUntil("login ");
        assertEquals("login " + first.getUid(), events.get(0));
        assertEquals(first.getAuth(), lastLogin.getAuth());

        // The user info that follows the auto login fails: the player is told and gets the login screen.
        failing.add("/user/userinfo");
        SDKYX.getInstance().reconnection(game);
        for (int i = 0; i < 10 && !"AccountLoginFragment".equals(driver.screen()); i++) {
            driver.settle();
        }
        assertEquals("AccountLoginFragment", driver.screen());
        assertEquals("connection dropped", driver.lastToast());
    }

    @Test
    public void registrationTellsWhenTheUserInfoFails() throws Exception {
        initSdk();
        SDKYX.getInstance().login(game);
        driver.settle();
        // With only the user info request failing, registration must leave the player on the
        // register screen with the drop toast.
        failing.add("/user/userinfo");
        driver.tap("cb_protocol");
        driver.tap("sdk7477_login_account_register");
        driver.settle();
        assertEquals("connection dropped", driver.lastToast());
        assertEquals("RegisterLoginFragment", driver.screen());
    }

    @Test
    public void logoutThenAccountLoginWithPassword() throws Exception {
        initSdk();
        LoginResult reg = registerAndLogin();
        // The password is read from the server's record of the registered account.
        String pwd = server.accounts().get(reg.getUid()).password;
        SDKYX.getInstance().logout(game);
        assertEquals("logout ok", events.get(events.size() - 1));
        assertFalse(CacheHelper.getHelper().isLogin());
        // A second logout while logged out only shows a toast; the count below proves there is no
        // second logout ok event.
        SDKYX.getInstance().logout(game);
        assertEquals("用户未登录", driver.lastToast());
        assertEquals(1, count("logout ok"));

        driver.settle();
        assertEquals("AccountLoginFragment", driver.screen());
        driver.type("sdk7477_login_account_account", reg.getUsername());
        driver.type("sdk7477_login_account_password", pwd);
        events.clear();
        // Timer threads are counted before this login and again after a 300 ms wait, and the two
        // counts must match.
        int timers = timerThreads();
        driver.tap("sdk7477_login_account_login");
        settleUntil("login ");
        assertEquals("login " + reg.getUid(), events.get(0));
        assertBackendAccount(lastLogin);
        Thread.sleep(300);
        assertEquals("a new login replaces the last one's H5 order timer", timers, timerThreads());
        assertTrue(requests.toString(), requests.contains("POST /user/accountLogin"));
    }

    @Test
    public void nextLoginIsAutomaticAndAsksRealNameWhenLoginFcmIsOn() throws Exception {
        switches().addProperty("login_fcm", true);
        switches().addProperty("default_idcard_fcm", true);
        try {
            initSdk();
            LoginResult reg = registerAndLogin();
            // Clearing only the login flag keeps the saved account, so the next login() is
            // automatic yet still stops at the real-name form while login_fcm is on.
            CacheHelper.getHelper().setLogin(false);
            events.clear();
            SDKYX.getInstance().login(game);
            realName("张三");
            assertEquals("login " + reg.getUid(), events.get(0));
            assertEquals(reg.getAuth(), lastLogin.getAuth());
            assertTrue(CacheHelper.getHelper().isAdult());
            // The submitted ID number must be stored on the server account.
            assertEquals(ID_CARD, server.accounts().get(reg.getUid()).idCard);
        } finally {
            switches().addProperty("login_fcm", false);
            switches().addProperty("default_idcard_fcm", false);
        }
    }

    @Test
    public void phoneLoginRegistersANewPhoneWithRealNameThenLogsItIn() throws Exception {
        initSdk();
        // 10000000 plus at most 89999998 keeps the suffix at eight digits, so the number always
        // has eleven digits and starts with 139.
        String phone = "139" + (10000000 + (int) (Math.random() * 89999999));
        String uid = null;
        // Round 0 registers the new phone and must pass the real-name form; round 1 logs the same
        // phone in directly and must get the same uid.
        for (int round = 0; round < 2; round++) {
            SDKYX.getInstance().login(game);
            driver.settle();
            driver.tap("ll_switch_phone_login");
            driver.settle();
            driver.type("sdk7477_login_phone_phone", phone);
            driver.tap("sdk7477_login_phone_get_code");
            driver.type("sdk7477_identify_code_et", "1234");
            driver.tap("sdk7477_identify_code_confirm");
            driver.settle();
            // The SMS code is taken from what the server last sent to this phone.
            driver.type("sdk7477_login_phone_code", server.lastSmsCode(phone));
            events.clear();
            driver.tap("sdk7477_login_phone_login");
            if (round == 0) {
                realName("李四");
                uid = lastLogin.getUid();
            } else {
                settleUntil("login ");
            }
            assertEquals("login " + uid, events.get(0));
            assertEquals(phone, lastLogin.getUsername());
            assertBackendAccount(lastLogin);
            assertEquals(phone, CacheHelper.getHelper().getmUserInfo().getPhone());
            // Clearing the login flag lets the next round call login() again.
            CacheHelper.getHelper().setLogin(false);
        }
    }
}
