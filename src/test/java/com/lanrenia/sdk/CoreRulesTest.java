/*
 * Runs under Robolectric and checks, without network, how ZsrCallBack turns a reply body into a
 * result or a ZsrException, how AutoLoginUtil orders saved accounts, and how CacheHelper judges
 * age and real name from user info. Results and errors from the callbacks are appended to out in
 * call order, so each assertion reads its case by index.
 */
package com.lanrenia.sdk;

import android.content.Context;

import com.google.gson.Gson;
import com.lanrenia.sdk.cache.AutoLoginUtil;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.ZsrCallBack;
import com.lanrenia.sdk.net.bean.CurrencySuccessBean;
import com.lanrenia.sdk.net.bean.StatusBean;
import com.lanrenia.sdk.net.bean.UserInfo;
import com.lanrenia.sdk.net.helper.ZsrException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.*;

/** The rules the jobs rest on: reply envelope, saved accounts, user rules. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<Object> out = new ArrayList<Object>();

    /**
     * Builds a 200 JSON reply in memory around the given body, with a request attached because
     * Response.Builder requires one.
     */
    private static Response reply(String body) {
        return new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/api").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
    }

    /**
     * When the entry is not an error, this fails with the stored object's text instead of a
     * ClassCastException.
     */
    private ZsrException error(int i) {
        assertTrue("an error expected, got " + out.get(i), out.get(i) instanceof ZsrException);
        return (ZsrException) out.get(i);
    }

    @Test
    public void replyEnvelope() {
        ZsrCallBack<CurrencySuccessBean> bean = new ZsrCallBack<CurrencySuccessBean>() {
            public void onResponse(CurrencySuccessBean t) { out.add(t); }
            public void onError(Exception e) { out.add(e); }
        };
        ZsrCallBack<String> text = new ZsrCallBack<String>() {
            public void onResponse(String t) { out.add(t); }
            public void onError(Exception e) { out.add(e); }
        };
        // Five replies, one per case. The assertions show that data fields and the envelope msg
        // both land in the bean and that a String callback gets msg. Code 1001 becomes an error
        // carrying that code and msg, a missing code gives code 0, and a non-JSON body gives code
        // -1.
        bean.onResponse(null, reply("{\"code\":1,\"msg\":\"下单成功\",\"data\":{\"order_id\":\"A1\"}}"));
        text.onResponse(null, reply("{\"code\":1,\"msg\":\"ok\"}"));
        text.onResponse(null, reply("{\"code\":1001,\"msg\":\"参数错误\"}"));
        text.onResponse(null, reply("{\"msg\":\"no code\"}"));
        bean.onResponse(null, reply("<html>502 Bad Gateway</html>"));
        assertEquals(5, out.size());
        CurrencySuccessBean b = (CurrencySuccessBean) out.get(0);
        assertEquals("A1", b.getOrder_id());
        assertEquals("下单成功", b.getMsg());
        assertEquals("ok", out.get(1));
        assertEquals(1001, error(2).getCode());
        assertEquals("参数错误", error(2).getMessage());
        assertEquals(0, error(3).getCode());
        assertEquals(-1, error(4).getCode());
    }

    @Test
    public void savedAccountHistory() {
        assertEquals("", AutoLoginUtil.getLastLoginUserName(app));
        assertEquals("", AutoLoginUtil.getLastLoginPwd(app, ""));
        AutoLoginUtil.saveAccountInfo(app, "alice", "pw1");
        AutoLoginUtil.saveAccountInfo(app, "bob", "pw2");
        AutoLoginUtil.saveAccountInfo(app, "carol", "pw3");
        // Saving alice again moves her to the front without a second entry and replaces her
        // password, so the list is most recent first: alice, carol, bob.
        AutoLoginUtil.saveAccountInfo(app, "alice", "新密码");
        assertEquals(Arrays.asList("alice", "carol", "bob"), AutoLoginUtil.getHistoryList(app));
        assertEquals("alice", AutoLoginUtil.getLastLoginUserName(app));
        assertEquals("新密码", AutoLoginUtil.getLastLoginPwd(app, "alice"));
        // Other accounts keep their own passwords.
        assertEquals("pw2", AutoLoginUtil.getLastLoginPwd(app, "bob"));
    }

    @Test
    public void adultAndRealNameRules() {
        // CacheHelper is a shared singleton, so the four values read here are put back in finally
        // for later tests in the same process.
        CacheHelper h = CacheHelper.getHelper();
        UserInfo old = h.getmUserInfo();
        StatusBean oldStatus = h.getmStatusBean();
        String oldAuth = h.getCurrentAuth(), oldAccount = h.getCurrentLoginAccount();
        Gson gson = new Gson();
        try {
            // Three users with different is_limit and id_card values pin which of isAdult and
            // isRealName each one yields; the user with the empty id_card is not real-named.
            h.setmUserInfo(gson.fromJson("{\"uid\":\"9\",\"username\":\"u9\",\"auth\":\"a9\",\"is_limit\":4,\"id_card\":\"11010119900307001X\"}", UserInfo.class));
            assertTrue(h.isAdult());
            assertTrue(h.isRealName());
            h.setmUserInfo(gson.fromJson("{\"uid\":\"8\",\"username\":\"u8\",\"is_limit\":1,\"id_card\":\"\"}", UserInfo.class));
            assertFalse(h.isAdult());
            assertFalse(h.isRealName());
            h.setmUserInfo(gson.fromJson("{\"uid\":\"7\",\"username\":\"u7\",\"is_limit\":2,\"id_card\":\"11010120100307001X\"}", UserInfo.class));
            assertFalse(h.isAdult());
            assertTrue(h.isRealName());
            h.setmStatusBean(gson.fromJson("{\"addiction_switch\":true}", StatusBean.class));
            assertTrue(h.isOpenAntiAddiction());
        } finally {
            h.setmUserInfo(old);
            h.setmStatusBean(oldStatus);
            h.setCurrentAuth(oldAuth);
            h.setCurrentLoginAccount(oldAccount);
        }
    }
}
