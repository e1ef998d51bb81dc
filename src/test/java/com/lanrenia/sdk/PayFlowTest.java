/*
 * Exercises paying end to end: SDKYX.pay opens the pay screens, taps pick a method, and assertions
 * read the callback events, toasts, screens, the server's order records and the local H5 order
 * table. Helpers build one fixed order and role, and look orders up on the server by CP order id
 * or by kind. Server switches and data changed by a test are reset in finally blocks, and
 * CacheHelper's GDT flag is switched back off after the retry test.
 */
package com.lanrenia.sdk;

import android.content.Context;
import android.os.Looper;
import android.text.InputType;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.sdk.api.SDKYX;
import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.db.DBUtils;
import com.lanrenia.sdk.helper.AccountHelper;
import com.lanrenia.sdk.helper.PersonalCenterHelper;
import com.lanrenia.sdk.net.OkHttpUtil;
import com.lanrenia.sdk.net.bean.PayH5OrderBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import backend.BackendServer.Order;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** SDKYX.pay and its screens, the pay records, the wallet and the H5 order retry, against the backend stand-in. */
public class PayFlowTest extends SdkTestBase {

    /**
     * The defaults are 6.5 as the amount and the game activity as the context.
     */
    private void pay(String cp) throws Exception {
        pay(cp, 6.5);
    }

    private void pay(String cp, double amount) throws Exception {
        pay(game, cp, amount);
    }

    private void pay(Context from, String cp, double amount) throws Exception {
        // Only the CP order id, the amount and the context vary; product, currency and role are
        // fixed. One settle follows, so the first pay screen is up when this returns.
        OrderInfo o = new OrderInfo();
        o.setcPOrderID(cp);
        o.setProductID("p60");
        o.setProductName("60钻石");
        o.setAmount(amount);
        o.setCurrencyCode("CNY");
        GameRoleInfo r = new GameRoleInfo();
        r.setServerID("s1");
        r.setServerName("一区");
        r.setGameRoleID("r1");
        r.setGameRoleName("勇者");
        SDKYX.getInstance().pay(from, r, o);
        driver.settle();
    }

    private static Order order(String key) {
        // Walks the orders while holding the server's monitor and matches either the CP order id
        // or the kind, such as fund:w1; returns null when none match.
        synchronized (server) {
            for (Order o : server.orders().values()) {
                if (key.equals(o.out_orderid) || key.equals(o.kind)) {
                    return o;
                }
            }
        }
        return null;
    }

    @Test
    public void payNeedsLoginThenAlipayAnswersUnpaid() throws Exception {
        initSdk();
        pay("CP1");
        // Paying while logged out only shows a toast; no screen beyond the game's own opens.
        assertEquals("用户未登录", driver.lastToast());
        assertEquals(1, driver.screens().size());
        registerAndLogin();
        pay("CP0", 0);
        driver.tap("sdk7477_frag_pay_alipay");
        settleUntil("pay ");
        // subList(2) drops the init and login events, leaving only the failure for the zero
        // amount.
        assertEquals("[pay failed CP0 支付金额不正确]", events.subList(2, events.size()).toString());
        pay("CP2");
        assertEquals("PayFragment", driver.screen());
        assertEquals("6.5元", driver.text("sdk7477_frag_pay_money"));
        assertFalse(driver.has("sdk7477_frag_pay_card"));
        driver.tap("sdk7477_frag_pay_alipay");
        settleUntil("pay cancel");
        Order o = order("CP2");
        assertEquals("alipay", o.pay_type);
        assertEquals(6.5, o.pay_money, 0);
        assertFalse(o.paid);
        // Index 3 follows init, login and the CP0 failure.
        assertEquals("pay cancel CP2", events.get(3));
        assertEquals(1, driver.screens().size());
    }

    @Test
    public void platformCoinsNeedBalanceAndPayCodeThenFailUnpaid() throws Exception {
        initSdk();
        registerAndLogin();
        pay("CP3");
        driver.tap("sdk7477_frag_pay_currency");
        driver.settle();
        assertEquals("手游币不足", driver.lastToast());
        // With zero coins the method is refused; ten coins are enough for the 6.5 order to open
        // the coin screen.
        server.accounts().get(lastLogin.getUid()).coin = 10;
        driver.tap("sdk7477_frag_pay_currency");
        driver.settle();
        assertEquals("CurrencyPayFragment", driver.screen());
        driver.tap("sdk7477_currency_pay_submit");
        driver.settle();
        assertEquals("SetPayCodeFragment", driver.screen());
        driver.tap("sdk7477_frag_set_pay_code_1_eye");
        // Masking with TYPE_MASK_CLASS compares only the input class, so revealing the code may
        // change the variation but must keep text input.
        assertEquals("a shown code still takes keyboard text", InputType.TYPE_CLASS_TEXT,
                ((EditText) driver.find("sdk7477_frag_set_pay_code_1")).getInputType() & InputType.TYPE_MASK_CLASS);
        driver.type("sdk7477_frag_set_pay_code_1", "135790");
        driver.type("sdk7477_frag_set_pay_code_2", "135790");
        // The account password with an x appended is wrong, so the pay code must not be set yet.
        driver.type("sdk7477_frag_set_pay_code_psd", server.accounts().get(lastLogin.getUid()).password + "x");
        driver.tap("sdk7477_frag_set_pay_code_submit");
        driver.settle();
        assertEquals("账号密码错误", driver.lastToast());
        driver.type("sdk7477_frag_set_pay_code_psd", server.accounts().get(lastLogin.getUid()).password);
        driver.tap("sdk7477_frag_set_pay_code_submit");
        driver.settle();
        assertEquals("135790", server.accounts().get(lastLogin.getUid()).secPwd);
        assertEquals("CurrencyPayFragment", driver.screen());
        driver.type("sdk7477_currency_pay_pwd", "135790");
        driver.tap("sdk7477_currency_pay_submit");
        settleUntil("pay ");
        // The coin payment ends as a failure event, and the order stays unpaid with kind platform.
        assertTrue(events.contains("pay failed CP3 平台币支付暂不可用，订单未支付"));
        assertFalse(order("CP3").paid);
        assertEquals("platform", order("CP3").kind);
    }

    @Test
    public void realNameGateThenWebPay() throws Exception {
        switches().addProperty("pay_fcm", true);
        switches().addProperty("pay_type", true);
        try {
            initSdk();
            registerAndLogin();
            pay("CP4");
            // The real-name form comes first, and only after it the web pay screen.
            assertEquals("RealNameFragment", driver.screen());
            driver.type("sdk7477_real_name", "李四");
            driver.type("sdk7477_real_id_card", "110101199001011234");
            driver.tap("sdk7477_real_name_bind");
            driver.settle();
            driver.settle();
            assertEquals("WebFragment", driver.screen());
            WebView web = (WebView) ((ViewGroup) driver.find("sdk7477_frag_web_container")).getChildAt(0);
            String url = shadowOf(web).getLastLoadedUrl();
            // The URL must be a wap pay link whose last parameter is the logged-in user's auth.
            assertTrue(url, url.contains("/pay/wap?") && url.endsWith("&open_auth=" + lastLogin.getAuth()));
            // The page is fetched once and closed before the order is looked up.
            InputStream page = new URL(url).openStream();
            page.close();
            Order o = order("CP4");
            assertEquals("wap", o.kind);
            assertEquals(6.5, o.pay_money, 0);
            assertFalse(o.paid);
            int screens = driver.screens().size();
            // Paying from the application context, not an activity, must still open a new web
            // screen on top.
            pay(game.getApplicationContext(), "CP6", 6.5);
            assertEquals(screens + 1, driver.screens().size());
            assertEquals("WebFragment", driver.screen());
        } finally {
            switches().addProperty("pay_fcm", false);
            switches().addProperty("pay_type", false);
        }
    }

    @Test
    public void walletBuysFundAndRecordsListIt() throws Exception {
        // vip_money is set to 0 for this test and put back to 500 afterwards.
        server.data().addProperty("vip_money", 0);
        try {
            initSdk();
            registerAndLogin();
            PersonalCenterHelper.getInstance().showPersonalCenter(game);
            driver.settle();
            driver.tap("sdk7477_pc_wallet");
            driver.settle();
            ListView list = (ListView) driver.find("sdk7477_wallet_list");
            // There are two wallet rows, and the first one opens the fund pay screen.
            assertEquals(2, list.getAdapter().getCount());
            list.getChildAt(0).performClick();
            driver.settle();
            assertEquals("七日基金", driver.text("sdk7477_wallet_pay_title"));
            driver.tap("sdk7477_wallet_pay_alipay");
            driver.settle();
        } finally {
            server.data().addProperty("vip_money", 500);
        }
        Order o = order("fund:w1");
        assertFalse(o.paid);
        // Closing the pay leaves an unpaid fund order of 30 and the cancel toast.
        assertEquals(30, o.pay_money, 0);
        assertEquals("支付已取消", driver.lastToast());
        driver.back();
        driver.back();
        driver.settle();
        driver.tap("sdk7477_pc_pay_record");
        driver.settle();
        assertEquals("七日基金", driver.text("sdk7477_item_pay_record_name"));
        assertEquals("未支付", driver.text("sdk7477_item_pay_record_status"));
        driver.back();
        driver.settle();
        // Marking the order paid on the server record is enough for the recharge list to show it
        // as successful.
        o.paid = true;
        driver.tap("sdk7477_pc_recharge_record");
        driver.settle();
        assertEquals("充值成功", driver.text("sdk7477_item_pay_detail_status"));
        assertEquals("订单号：" + o.order_id, driver.text("sdk7477_item_pay_detail_order"));
        driver.tap("failure");
        // Idling the main looper runs the tab change queued by the tap.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(driver.has("sdk7477_item_pay_detail_order"));
        assertTrue(driver.has("sdk7477_tv_empty"));
        assertNotEquals("the selected tab stands out", ((TextView) driver.find("failure")).getCurrentTextColor(),
                ((TextView) driver.find("success")).getCurrentTextColor());
        driver.back();
        driver.settle();
        driver.tap("sdk7477_pc_wallet");
        driver.settle();
        // While the claim request fails, the toast reports the drop; after clearing, the same tap
        // claims 60.
        failing.add("/Wallet/getLofCoin");
        ((ListView) driver.find("sdk7477_wallet_list")).getChildAt(0).performClick();
        driver.settle();
        assertEquals("connection dropped", driver.lastToast());
        failing.clear();
        ((ListView) driver.find("sdk7477_wallet_list")).getChildAt(0).performClick();
        driver.settle();
        assertEquals("领取成功，领取数额为：60", driver.lastToast());
        assertEquals("finished fund claims hold no OkHttp thread", 0,
                OkHttpUtil.getOkHttpClient(game).dispatcher().runningCallsCount());
    }

    @Test
    public void failedH5ReportIsRetriedUntilTheOrderIsPaid() throws Exception {
        // wechat_native_switch is on only while the pay screen is opened; the screen reached stays
        // after the switch is reset.
        switches().addProperty("wechat_native_switch", true);
        try {
            initSdk();
            registerAndLogin();
            pay("CP5", 19.99);
            driver.tap("sdk7477_frag_pay_wechat");
            driver.settle();
        } finally {
            switches().addProperty("wechat_native_switch", false);
        }
        assertEquals("WechatH5PayFragment", driver.screen());
        WebView web = (WebView) driver.find("sdk7477_wxweb");
        Order o = order("CP5");
        assertEquals("weixinh5", o.pay_type);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/pay/h5?order_id=" + o.order_id));
        // Passing an app-scheme URL through the client's shouldOverrideUrlLoading leads, after the
        // 2.1 s wait, to a result screen with result_confirm.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1");
        Thread.sleep(2100);
        driver.settle();
        driver.tap("result_confirm");
        driver.settle();
        List<PayH5OrderBean> rows = DBUtils.getInstance(game).getData();
        // There is one local row, with the order id, the money as the string 19.99 and one attempt
        // so far.
        assertEquals(1, rows.size());
        assertEquals(o.order_id, rows.get(0).getOrderId());
        assertEquals("19.99", rows.get(0).getPayMoney());
        assertEquals(1, rows.get(0).getTimes());
        CacheHelper.getHelper().setIfGDTSupport(true);
        try {
            retry();
            // A retry while the order is unpaid only raises the attempt count to 2.
            assertEquals(2, DBUtils.getInstance(game).getData().get(0).getTimes());
            o.paid = true;
            retry();
            // Once the server order is paid, the next retry deletes the row.
            assertTrue(DBUtils.getInstance(game).getData().isEmpty());
            String gdt = "";
            // Polls the ActionUtils log up to 30 times at 100 ms for 1999, the 19.99 paid in
            // hundredths, followed by true.
            for (int i = 0; i < 30 && !gdt.contains(" 1999 true"); i++) {
                Thread.sleep(100);
                gdt = ShadowLog.getLogsForTag("ActionUtils").toString();
            }
            assertTrue(gdt, gdt.contains(" 1999 true"));
        } finally {
            CacheHelper.getHelper().setIfGDTSupport(false);
        }
    }

    /** One run of AccountHelper's 60 s timer task. */
    private void retry() throws Exception {
        // Walks the rows read once from the table and submits each one, then settles so the
        // callbacks land.
        for (PayH5OrderBean row : DBUtils.getInstance(game).getData()) {
            AccountHelper.getInstance().submitOrderData(game, row);
        }
        driver.settle();
    }
}
