package com.lanrenia.sdk;

import android.content.Context;

import com.google.gson.Gson;
import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.cache.AutoLoginUtil;
import com.lanrenia.sdk.cache.CacheDiskStaticUtils;
import com.lanrenia.sdk.cache.CacheDiskUtils;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.cache.Utils;
import com.lanrenia.sdk.db.DBUtils;
import com.lanrenia.sdk.net.ZsrCallBack;
import com.lanrenia.sdk.net.bean.CurrencySuccessBean;
import com.lanrenia.sdk.net.bean.PayH5OrderBean;
import com.lanrenia.sdk.net.bean.StatusBean;
import com.lanrenia.sdk.net.bean.UserInfo;
import com.lanrenia.sdk.net.helper.ZsrException;
import com.lanrenia.sdk.util.security.CryptAES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.*;

/** The rules the jobs rest on: reply envelope, wire encryption, saved accounts, user rules, disk cache, order table. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<Object> out = new ArrayList<Object>();

    private static Response reply(String body) {
        return new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/api").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
    }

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
    public void cryptAes() {
        String key = "0123456789abcdef-app-key";
        String cipher = CryptAES.AES_Encrypt(key, "{\"uid\":\"7\"}");
        // AES-128/ECB/PKCS5, Base64 without line breaks (openssl enc -aes-128-ecb gives the same)
        assertEquals("YanryjWn4Ntg2MbSQZoJSw==", cipher);
        String plain = "{\"username\":\"玩家01\",\"auth\":\"x\"}";
        assertEquals(plain, CryptAES.AES_Decrypt(key, CryptAES.AES_Encrypt(key, plain)));
        assertEquals(plain, CryptAES.AES_Decrypt("0123456789abcdef", CryptAES.AES_Encrypt(key, plain)));
        assertNull(CryptAES.AES_Decrypt("fedcba9876543210-app-key", cipher));
        assertNull(CryptAES.AES_Decrypt(key, "not base64 at all"));
    }

    @Test
    public void savedAccountHistory() {
        assertEquals("", AutoLoginUtil.getLastLoginUserName(app));
        assertEquals("", AutoLoginUtil.getLastLoginPwd(app, ""));
        AutoLoginUtil.saveAccountInfo(app, "alice", "pw1");
        AutoLoginUtil.saveAccountInfo(app, "bob", "pw2");
        AutoLoginUtil.saveAccountInfo(app, "carol", "pw3");
        AutoLoginUtil.saveAccountInfo(app, "alice", "新密码");
        assertEquals(Arrays.asList("alice", "carol", "bob"), AutoLoginUtil.getHistoryList(app));
        assertEquals("alice", AutoLoginUtil.getLastLoginUserName(app));
        assertEquals("新密码", AutoLoginUtil.getLastLoginPwd(app, "alice"));
        assertEquals("pw2", AutoLoginUtil.getLastLoginPwd(app, "bob"));
    }

    @Test
    public void adultAndRealNameRules() {
        CacheHelper h = CacheHelper.getHelper();
        UserInfo old = h.getmUserInfo();
        StatusBean oldStatus = h.getmStatusBean();
        String oldAuth = h.getCurrentAuth(), oldAccount = h.getCurrentLoginAccount();
        Gson gson = new Gson();
        try {
            h.setmUserInfo(gson.fromJson("{\"uid\":\"9\",\"username\":\"u9\",\"auth\":\"a9\",\"is_limit\":4,\"id_card\":\"11010119900307001X\"}", UserInfo.class));
            assertTrue(h.isAdult());
            assertTrue(h.isRealName());
            assertEquals("a9", h.getCurrentAuth());
            assertEquals("u9", h.getCurrentLoginAccount());
            h.setCurrentAuth("a10");
            assertEquals("a10", h.getmUserInfo().getAuth());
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

    /** As after a restart: a new CacheDiskUtils, before Utils.init. */
    private static void newProcess() throws Exception {
        for (Field f : new Field[]{CacheDiskUtils.class.getDeclaredField("INSTANCE"), Utils.class.getDeclaredField("sApp")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void diskCacheOutlivesInstance() throws Exception {
        CacheHelper.getHelper().setApplicationContext(app);
        newProcess();
        LoginResult r = new LoginResult();
        r.setUid("42");
        r.setUsername("u42");
        CacheDiskStaticUtils.put("core_test_login", r);
        CacheDiskUtils.getInstance().put("core_test_text", "文本");
        newProcess();
        assertEquals("u42", ((LoginResult) CacheDiskStaticUtils.getSerializable("core_test_login")).getUsername());
        assertEquals("文本", CacheDiskUtils.getInstance().getString("core_test_text"));
        assertNull(CacheDiskUtils.getInstance().getString("core_test_login"));
        CacheDiskStaticUtils.put("core_test_login", null);
        CacheDiskStaticUtils.put("core_test_text", null);
        newProcess();
        assertNull(CacheDiskStaticUtils.getSerializable("core_test_login"));
        assertNull(CacheDiskUtils.getInstance().getString("core_test_text"));
    }

    private static PayH5OrderBean order(String id, int times) {
        PayH5OrderBean b = new PayH5OrderBean();
        b.setOrderId(id);
        b.setUid("9");
        b.setUsername("u9");
        b.setPayMoney("6.00");
        b.setTimes(times);
        return b;
    }

    private static PayH5OrderBean row(String id) {
        for (PayH5OrderBean b : DBUtils.getInstance().getData()) {
            if (id.equals(b.getOrderId())) {
                return b;
            }
        }
        return null;
    }

    @Test
    public void h5OrderRows() {
        CacheHelper.getHelper().setApplicationContext(app);
        DBUtils db = DBUtils.getInstance(app);
        db.insertOrder(order("core-o1", 0));
        db.insertOrder(order("core-o2", 3));
        db.updateOrder(order("core-o1", 13));
        PayH5OrderBean o1 = row("core-o1");
        assertEquals(13, o1.getTimes());
        assertEquals("9", o1.getUid());
        assertEquals("u9", o1.getUsername());
        assertEquals("6.00", o1.getPayMoney());
        assertEquals(3, row("core-o2").getTimes());
        db.insertOrder(order("core-o1", 0));
        int n = 0;
        for (PayH5OrderBean b : db.getData()) {
            n += "core-o1".equals(b.getOrderId()) ? 1 : 0;
        }
        assertEquals(1, n);
        db.deleteOrder(order("core-o1", 0));
        assertNull(row("core-o1"));
        assertNotNull(row("core-o2"));
        db.deleteOrder(order("core-o2", 0));
        assertNull(row("core-o2"));
    }
}
