/*
 * Wraps the SDK's remote calls for login and registration, account binding, bulletins, cards,
 * payments, platform coins, wallet, red-packet tasks, invites and update checks behind one lazily
 * created singleton. Each request method fills a fresh parameter map from its arguments, and often
 * from CacheHelper, SPUtil or DeviceUtil. It hands that map to OkHttpUtil.sendGet or sendPost
 * together with an endpoint constant from RemoteApi. It then adapts the ZsrCallBack result to the
 * caller's HttpCallback, ZsrHttpCallback or BulletinHttpCallback. No per-request state is kept
 * between calls, but many methods read the cached session, user, app and game-role data in
 * CacheHelper, so those must run after that data has been stored. Two methods take another path:
 * get_identify_img reads raw bytes through an OkHttp Callback, and wxH5Paylog signs its parameters
 * and sends them through AsynHttpHelper.
 */
package com.lanrenia.sdk.net.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.cache.SPUtil;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.net.BulletinZsrCallBack;
import com.lanrenia.sdk.net.OkHttpUtil;
import com.lanrenia.sdk.net.RemoteApi;
import com.lanrenia.sdk.net.ZsrCallBack;
import com.lanrenia.sdk.net.bean.AppInfoBean;
import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.net.bean.CardBean;
import com.lanrenia.sdk.net.bean.CashBean;
import com.lanrenia.sdk.net.bean.CoinBean;
import com.lanrenia.sdk.net.bean.CurrencyBean;
import com.lanrenia.sdk.net.bean.CurrencySuccessBean;
import com.lanrenia.sdk.net.bean.DataBean;
import com.lanrenia.sdk.net.bean.FundPayBean;
import com.lanrenia.sdk.net.bean.GetFundBean;
import com.lanrenia.sdk.net.bean.InviteCodeBean;
import com.lanrenia.sdk.net.bean.InviteInfo;
import com.lanrenia.sdk.net.bean.LoginNetResult;
import com.lanrenia.sdk.net.bean.MobileCoinBean;
import com.lanrenia.sdk.net.bean.MoneyLog;
import com.lanrenia.sdk.net.bean.PayBean;
import com.lanrenia.sdk.net.bean.PayRecordBean;
import com.lanrenia.sdk.net.bean.PayRecordDetailBean;
import com.lanrenia.sdk.net.bean.PublicBean;
import com.lanrenia.sdk.net.bean.RedPacketPublishBean;
import com.lanrenia.sdk.net.bean.RedPacketTask;
import com.lanrenia.sdk.net.bean.StrategyBean;
import com.lanrenia.sdk.net.bean.UpdateBean;
import com.lanrenia.sdk.net.bean.UserInfo;
import com.lanrenia.sdk.net.bean.WalletBean;
import com.lanrenia.sdk.net.bean.WelfareInfoBean;
import com.lanrenia.sdk.net.cps.AsynHttpHelper;
import com.lanrenia.sdk.net.cps.ResultCallback;
import com.lanrenia.sdk.net.cps.Util;
import com.lanrenia.sdk.util.DeviceUtil;
import com.lanrenia.sdk.util.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Holds only static fields, so the single instance carries no request state. Every method builds
 * its own map and its own callback adapter, which lets concurrent requests share the one helper
 * without interfering with each other's parameters.
 */
public class HttpHelper {

    private static final String TAG = "HttpHelper";
    /**
     * Declared volatile so that a thread testing INSTANCE outside the lock in getInstance sees a
     * fully constructed object. Double-checked locking depends on this; without it, a reader could
     * observe the reference before the constructor's writes.
     */
    private volatile static HttpHelper INSTANCE;
    /**
     * Assigned once, inside the same locked block that creates INSTANCE, so it stays null until
     * the first getInstance call and is never replaced afterwards.
     */
    private static Gson gson;

    /**
     * Private so that getInstance is the only way to obtain a HttpHelper, which keeps exactly one
     * instance per class loader.
     */
    private HttpHelper() {
    }

    /**
     * Uses double-checked locking. The unsynchronized null test keeps every call after the first
     * free of locking. The second test inside the synchronized block stops two threads that both
     * saw null from each creating an instance and overwriting the other's.
     */
    public static HttpHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (HttpHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HttpHelper();
                    gson = new Gson();
                }
            }
        }
        return INSTANCE;
    }

    //---------------------------登陆界面相关-------------------------

    public void getPhoneCode(Context context, String type, String phone, String code, final HttpCallback<String> callback) {
        // Sends phone, vfcode and source by GET. The server's List<String> reply is discarded and
        // success is reported as an empty string, so the caller only learns that the request
        // succeeded. A failure forwards the exception's message, which Exception.getMessage may
        // return as null.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("vfcode", code);
        params.put("source", type);
        OkHttpUtil.getInstance().sendGet(context, RemoteApi.send_phone_code, params, new ZsrCallBack<List<String>>() {
            @Override
            public void onError(Exception e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(List<String> result) {
                callback.onSuccess("");
            }
        });
    }

    /**
     * Posts phone, code, login_type and password together, so both credentials are always present
     * in the map. Which one the server checks is not decided here. A null argument is still
     * stored, because HashMap accepts null values.
     */
    public void phoneLogin(Context context, String type, String phone, String code, String password, final ZsrHttpCallback<LoginNetResult> httpCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("login_type", type);
        params.put("password", password);
        // online_time is read from CacheHelper on every call, so the value sent is whatever last
        // online time was stored before this login started.
        params.put("online_time", CacheHelper.getHelper().getLastOnlineTime(context));
        OkHttpUtil.getInstance().sendPost(context, RemoteApi.phone_code_login_new, params, new ZsrCallBack<LoginNetResult>() {
            @Override
            public void onError(Exception e) {
                // ZsrHttpCallback's failure path takes a ZsrException, so the error is cast here
                // to let the caller read the typed error rather than a bare message. The cast
                // expects OkHttpUtil to report failures for this request as ZsrException.
                httpCallback.onFailure((ZsrException) e);
            }

            @Override
            public void onResponse(LoginNetResult result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * Sends phone, real name and ID card number by GET. The reply is decoded as LoginNetResult,
     * the same type the login calls return, and errors reach the caller as ZsrException through
     * the same cast.
     */
    public void phoneRegisterIdentify(Context context, String phone, String realname, String idcard, final ZsrHttpCallback<LoginNetResult> httpCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("realname", realname);
        params.put("idcard", idcard);
        OkHttpUtil.getInstance().sendGet(context, RemoteApi.phone_register_identify, params, new ZsrCallBack<LoginNetResult>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure((ZsrException) e);
            }

            @Override
            public void onResponse(LoginNetResult result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * Posts username, password, realname and idcard. Unlike accountLogin and phoneLogin it sends
     * no online_time, and it decodes the reply as LoginResult instead of LoginNetResult.
     */
    public void register(Context context, String username, String password, String realname, String idcard, final ZsrHttpCallback<LoginResult> httpCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        params.put("password", password);
        params.put("realname", realname);
        params.put("idcard", idcard);
        OkHttpUtil.getInstance().sendPost(context, RemoteApi.account_register, params, new ZsrCallBack<LoginResult>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure((ZsrException) e);
            }

            @Override
            public void onResponse(LoginResult result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * Follows the same flow as phoneLogin but identifies the user by username and password. It
     * posts online_time from CacheHelper, and failures reach the caller typed as ZsrException.
     */
    public void accountLogin(Context context, String username, String password, final ZsrHttpCallback<LoginNetResult> httpCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        params.put("password", password);
        params.put("online_time", CacheHelper.getHelper().getLastOnlineTime(context));
        OkHttpUtil.getInstance().sendPost(context, RemoteApi.account_login, params, new ZsrCallBack<LoginNetResult>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure((ZsrException) e);
            }

            @Override
            public void onResponse(LoginNetResult result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * Sends auth and uid by GET. Only DataBean.getData() reaches the caller, so any other fields
     * of the decoded wrapper are dropped at this point.
     */
    public void init(Context context, String auth, String uid, final HttpCallback<String> httpCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("auth", auth);
        params.put("uid", uid);
        OkHttpUtil.getInstance().sendGet(context, RemoteApi.sdk_init, params, new ZsrCallBack<DataBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(DataBean result) {
                // The decoded DataBean is dereferenced without a null test, so this path expects
                // OkHttpUtil to deliver a non-null object on success.
                httpCallback.onSuccess(result.getData());
            }

        });
    }


    //----------------------------公告和活动相关-------------------------

    public void message_list(Context context, String auth, final HttpCallback<List<BulletinBean>> httpCallback) {
        // Fetches the bulletin list with the auth token alone. Whatever list OkHttpUtil decodes is
        // forwarded unchanged, with no filtering or sorting in this method.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("auth", auth);
        OkHttpUtil.getInstance().sendGet(context, RemoteApi.message_list, params, new ZsrCallBack<List<BulletinBean>>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(List<BulletinBean> result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * Adds msg_id to the auth token and decodes a single BulletinBean, the same type as the items
     * that message_list returns.
     */
    public void message_detail(Context context, String auth, String msgId, final HttpCallback<BulletinBean> httpCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("auth", auth);
        params.put("msg_id", msgId);
        OkHttpUtil.getInstance().sendGet(context, RemoteApi.message_detail, params, new ZsrCallBack<BulletinBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(BulletinBean result) {
                httpCallback.onSuccess(result);
            }

        });
    }

    /**
     * Mirrors message_list for the strategy endpoint. The call needs only auth and decodes the
     * reply as List<StrategyBean>.
     */
    public void strategy_list(Context context, String auth, final HttpCallback<List<StrategyBean>> httpCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("auth", auth);
        OkHttpUtil.getInstance().sendGet(context, RemoteApi.strategy_list, params, new ZsrCallBack<List<StrategyBean>>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(List<StrategyBean> result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * Fetches one StrategyBean by aid together with the auth token. The result is passed through
     * unchanged.
     */
    public void strategy_detail(Context context, String auth, String aid, final HttpCallback<StrategyBean> httpCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("auth", auth);
        params.put("aid", aid);
        OkHttpUtil.getInstance().sendGet(context, RemoteApi.strategy_detail, params, new ZsrCallBack<StrategyBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(StrategyBean result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    //----------------------------个人中心界面相关-------------------------

    public void card_list(Context context, String auth, final HttpCallback<List<CardBean>> httpCallback) {
        // Lists cards for the auth token. card_list, vip_gift_list and card_log all decode into
        // List<CardBean>, so callers can reuse one list renderer for the three endpoints.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("auth", auth);
        OkHttpUtil.getInstance().sendGet(context, RemoteApi.card_list, params, new ZsrCallBack<List<CardBean>>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(List<CardBean> result) {
                httpCallback.onSuccess(result);
            }

        });
    }

    /**
     * Same request shape as card_list, with auth only, but it targets vip_gift_bag_list.
     */
    public void vip_gift_list(Context context, String auth, final HttpCallback<List<CardBean>> httpCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("auth", auth);
        OkHttpUtil.getInstance().sendGet(context, RemoteApi.vip_gift_bag_list, params, new ZsrCallBack<List<CardBean>>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(List<CardBean> result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * Takes the same three parameters as getcard (auth, card_id and type) and differs only in
     * sending them to get_vip_bag. The reply is one CardBean.
     */
    public void getVipBag(Context context, String auth, String cardId, String type, final HttpCallback<CardBean> httpCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("auth", auth);
        params.put("card_id", cardId);
        params.put("type", type);
        OkHttpUtil.getInstance().sendGet(context, RemoteApi.get_vip_bag, params, new ZsrCallBack<CardBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(CardBean result) {
                httpCallback.onSuccess(result);
            }

        });
    }

    /**
     * Sends two device identifiers by GET with no auth token, so it can run before any login.
     */
    public void getDeviceInfo(Context context, final HttpCallback<PublicBean> httpCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // A stored DEVICE_ID preference takes priority over a fresh value. DeviceUtil.getDeviceId
        // still runs on every call, because Java evaluates the fallback argument before SPUtil.get
        // is entered.
        params.put("imei", SPUtil.get(context, "DEVICE_ID", DeviceUtil.getDeviceId(context)));
        params.put("androidid", DeviceUtil.getAndroidId(context));
        OkHttpUtil.getInstance().sendGet(context, RemoteApi.get_device_info, params, new ZsrCallBack<PublicBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(PublicBean result) {
                httpCallback.onSuccess(result);
            }

        });
    }

    /**
     * Passes an empty map, so the request carries no parameters from this method. The reply is
     * decoded as PublicBean.
     */
    public void getWhiteList(Context context, final HttpCallback<PublicBean> httpCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        OkHttpUtil.getInstance().sendGet(context, RemoteApi.get_white_list, params, new ZsrCallBack<PublicBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(PublicBean result) {
                httpCallback.onSuccess(result);
            }

        });
    }

    /**
     * Claims a card identified by card_id and type for the auth token and returns the resulting
     * CardBean. It shares its parameters with getVipBag.
     */
    public void getcard(Context context, String auth, String cardId, String type, final HttpCallback<CardBean> httpCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("auth", auth);
        params.put("card_id", cardId);
        params.put("type", type);
        OkHttpUtil.getInstance().sendGet(context, RemoteApi.get_card, params, new ZsrCallBack<CardBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(CardBean result) {
                httpCallback.onSuccess(result);
            }

        });
    }

    /**
     * page is sent as an int. No page size is sent, unlike get_coin_log and get_pay_log, which fix
     * pageSize at 10.
     */
    public void card_log(Context context, String auth, int page, final HttpCallback<List<CardBean>> httpCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("auth", auth);
        params.put("page", page);
        OkHttpUtil.getInstance().sendGet(context, RemoteApi.card_log, params, new ZsrCallBack<List<CardBean>>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(List<CardBean> result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * Looks the user up by uid alone, with no auth token in the map.
     */
    public void user_info(Context context, String uid, final HttpCallback<UserInfo> httpCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        OkHttpUtil.getInstance().sendGet(context, RemoteApi.user_info, params, new ZsrCallBack<UserInfo>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(UserInfo result) {
                httpCallback.onSuccess(result);
            }

        });
    }

    /**
     * Leaves the JSON callback path. OkHttpUtil.getBitmapFromUrl hands back the raw OkHttp
     * response, and the body is turned into a byte array that the caller decodes itself. A
     * transport failure forwards only the IOException message.
     */
    public void get_identify_img(String url, final HttpCallback<byte[]> httpCallback) {
        OkHttpUtil.getInstance().getBitmapFromUrl(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // ResponseBody.bytes() reads the whole body into memory and closes it, so the
                // response cannot be read a second time after this line.
                byte[] bytes = response.body().bytes();
                httpCallback.onSuccess(bytes);
            }
        });
    }

    /**
     * Sends an empty map and forwards the decoded LoginResult as is. Failures arrive as plain
     * messages here, not as ZsrException like in the login calls.
     */
    public void auto_register(Context mContext, final HttpCallback<LoginResult> httpCallback) {
        HashMap<String, Object> params = new HashMap<>();
        OkHttpUtil.getInstance().sendGet(mContext, RemoteApi.auto_register, params, new ZsrCallBack<LoginResult>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(LoginResult result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * Fetches app information for the auth token as an AppInfoBean. The rest of this class reads
     * the cached copy through CacheHelper.getmAppInfoBean, in getTaskList and getTaskReward.
     */
    public void get_app_info(Context context, String auth, final HttpCallback<AppInfoBean> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("auth", auth);
        OkHttpUtil.getInstance().sendGet(context, RemoteApi.app_info, params, new ZsrCallBack<AppInfoBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(AppInfoBean result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * Takes auth as an argument and sends no paging. get_pay_log instead reads auth from
     * CacheHelper and pages by 10.
     */
    public void get_pay_record(Context context, String auth, final HttpCallback<List<PayRecordBean>> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("auth", auth);
        OkHttpUtil.getInstance().sendGet(context, RemoteApi.pay_record, params, new ZsrCallBack<List<PayRecordBean>>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(List<PayRecordBean> result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * Posts the auth token with password and repassword exactly as given. This method does not
     * compare the two values, so any match check must happen before the call or in the reply.
     */
    public void change_pwd(Context context, String auth, String password, String repassword, final HttpCallback<String> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("auth", auth);
        params.put("password", password);
        params.put("repassword", repassword);
        OkHttpUtil.getInstance().sendPost(context, RemoteApi.change_pwd, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * Has no auth token: the request is identified by phone and verification code alone, so it can
     * be used while logged out.
     */
    public void find_pwd(Context context, String phone, String password, String code, final HttpCallback<String> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("code", code);
        OkHttpUtil.getInstance().sendPost(context, RemoteApi.find_pwd, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * Sends auth, phone and verification code by GET and forwards the server's string reply.
     */
    public void bind_phone(Context context, String auth, String phone, String code, final HttpCallback<String> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("auth", auth);
        params.put("phone", phone);
        params.put("code", code);
        OkHttpUtil.getInstance().sendGet(context, RemoteApi.bind_phone, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * Sends auth, ID card number, real name and a verification code by GET. The argument order
     * here (idcard before realname) differs from register's order, so callers must match this
     * signature.
     */
    public void bind_id_card(Context context, String auth, String idcard, String realname, String code, final HttpCallback<String> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("auth", auth);
        params.put("idcard", idcard);
        params.put("realname", realname);
        params.put("code", code);
        OkHttpUtil.getInstance().sendGet(context, RemoteApi.bind_id_card, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * Posts auth, phone, password and code together in one request, so all four are changed or
     * checked in a single server call.
     */
    public void update_account(Context context, String auth, String phone, String password, String code, final HttpCallback<String> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("auth", auth);
        params.put("phone", phone);
        params.put("password", password);
        params.put("code", code);
        OkHttpUtil.getInstance().sendPost(context, RemoteApi.update_account, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * Puts all twelve order fields into one map and posts it. pay_money is the only numeric value
     * and goes in as a boxed Float. Null strings such as an unused ticket_id or sec_pwd are stored
     * as null entries, and how they are encoded is left to OkHttpUtil.
     */
    public void sdk_pay(Context context, String auth, String appid, String server_id, float pay_money, String pay_type, String pay_way_num, String out_orderid, String goods_name, String param, String sec_pwd, String ticket_id, String product_id, final HttpCallback<PayBean> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("auth", auth);
        params.put("appid", appid);
        params.put("server_id", server_id);
        params.put("pay_money", pay_money);
        params.put("pay_type", pay_type);
        params.put("pay_way_num", pay_way_num);
        params.put("out_orderid", out_orderid);
        params.put("goods_name", goods_name);
        params.put("param", param);
        params.put("sec_pwd", sec_pwd);
        params.put("ticket_id", ticket_id);
        params.put("product_id", product_id);
        OkHttpUtil.getInstance().sendPost(context, RemoteApi.sdk_pay, params, new ZsrCallBack<PayBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(PayBean result) {
                httpCallback.onSuccess(result);
            }
        });
    }


    /**
     * Re-authenticates with a stored uid, username and auth plus online_time. It uses GET, whereas
     * accountLogin and phoneLogin post. Failures come back typed as ZsrException like the other
     * login calls.
     */
    public void auto_login(Context context, String uid, String username, String auth, final ZsrHttpCallback<LoginNetResult> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("username", username);
        params.put("auth", auth);
        params.put("online_time", CacheHelper.getHelper().getLastOnlineTime(context));
        OkHttpUtil.getInstance().sendGet(context, RemoteApi.auto_login, params, new ZsrCallBack<LoginNetResult>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure((ZsrException) e);
            }

            @Override
            public void onResponse(LoginNetResult result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * Uses BulletinZsrCallBack, whose onResponse supplies a type string alongside the list. Both
     * are forwarded to BulletinHttpCallback so the caller can choose how to present the bulletins
     * by type.
     */
    public void get_bulletin(Context context, final BulletinHttpCallback<List<BulletinBean>> httpCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("", "");
        OkHttpUtil.getInstance().sendGet(context, RemoteApi.get_bulletin, params, new BulletinZsrCallBack<List<BulletinBean>>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String type, List<BulletinBean> result) {
                httpCallback.onSuccess(type, result);
            }
        });
    }

    /**
     * Same two-value callback as get_bulletin, but the request carries the auth token and targets
     * operate_bulletin.
     */
    public void operate_bulletin(Context context, String auth, final BulletinHttpCallback<List<BulletinBean>> httpCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("auth", auth);
        OkHttpUtil.getInstance().sendGet(context, RemoteApi.operate_bulletin, params, new BulletinZsrCallBack<List<BulletinBean>>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String type, List<BulletinBean> result) {
                httpCallback.onSuccess(type, result);
            }

        });
    }

    /**
     * Like change_pwd, but it also sends uid and targets set_pwd. Both password fields are posted
     * without being compared here.
     */
    public void set_pwd(Context context, String auth, String uid, String password, String repassword, final HttpCallback<String> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("auth", auth);
        params.put("uid", uid);
        params.put("password", password);
        params.put("repassword", repassword);
        OkHttpUtil.getInstance().sendPost(context, RemoteApi.set_pwd, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * uid and username come from CacheHelper's cached user info, which is dereferenced directly.
     * This must run after login has stored that info; otherwise a NullPointerException is thrown
     * before any request is made.
     */
    public void set_sec_pwd(Context context, String password, String secpassword, final HttpCallback<String> httpCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", CacheHelper.getHelper().getmUserInfo().getUid());
        params.put("password", password);
        params.put("sec_pwd", secpassword);
        params.put("username", CacheHelper.getHelper().getmUserInfo().getUsername());
        OkHttpUtil.getInstance().sendPost(context, RemoteApi.set_second_pwd, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String s) {
                httpCallback.onSuccess(s);
            }
        });
    }

    /**
     * Posts the cached uid with the second password to check. Success delivers the server's string
     * reply, and failure delivers the exception message.
     */
    public void check_sec_pwd(Context context, String sec_pwd, final HttpCallback<String> httpCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", CacheHelper.getHelper().getmUserInfo().getUid());
        params.put("sec_pwd", sec_pwd);
        OkHttpUtil.getInstance().sendPost(context, RemoteApi.check_second_pwd, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String s) {
                httpCallback.onSuccess(s);
            }
        });
    }

    //我的代金券
    public void get_user_coupon_list(Context context, final HttpCallback<List<CashBean>> httpCallback) {
        // Reads auth from CacheHelper's current token instead of taking it as an argument, so the
        // coupon list always belongs to the session cached at the moment of the call.
        Map<String, Object> params = new HashMap<>();
        params.put("auth", CacheHelper.getHelper().getCurrentAuth());
        OkHttpUtil.getInstance().sendGet(context, RemoteApi.get_user_coupon_list, params, new ZsrCallBack<List<CashBean>>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(List<CashBean> response) {
                httpCallback.onSuccess(response);
            }
        });
    }

    /**
     * 获取平台币套餐
     *
     * @param mContext
     * @param callback
     */
    public void get_hand_coin_list(final Context mContext, final HttpCallback<List<CoinBean>> callback) {
        // Adds no parameters, so the coin package list requested does not depend on the caller or
        // the session.
        HashMap<String, Object> params = new HashMap<>();
        OkHttpUtil.getInstance().sendGet(mContext, RemoteApi.get_hand_coin_list, params, new ZsrCallBack<List<CoinBean>>() {
            @Override
            public void onError(Exception e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(List<CoinBean> result) {
                callback.onSuccess(result);
            }

        });
    }

    /**
     * 用平台币支付
     *
     * @param mContext
     * @param orderInfo
     * @param gameRoleInfo
     * @param ticket_id
     * @param secPwd
     * @param callback
     */
    public void pay_platform(Context mContext, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, String ticket_id, String secPwd, final HttpCallback<CurrencySuccessBean> callback) {
        // Builds the order from the game's objects: server id from GameRoleInfo, and amount,
        // product name, the game's own order id and extras from OrderInfo. Unlike sdk_pay it sends
        // no appid, pay type or product id. auth comes from CacheHelper, so both objects and a
        // cached session must be present.
        Map<String, Object> params = new HashMap<>();
        params.put("auth", CacheHelper.getHelper().getCurrentAuth());
        params.put("server_id", gameRoleInfo.getServerID());
        params.put("pay_money", orderInfo.getAmount());
        params.put("goods_name", orderInfo.getProductName());
        params.put("out_orderid", orderInfo.getcPOrderID());
        params.put("param", orderInfo.getExtrasParams());
        params.put("ticket_id", ticket_id);
        params.put("sec_pwd", secPwd);
        OkHttpUtil.getInstance().sendPost(mContext, RemoteApi.pay_platform, params, new ZsrCallBack<CurrencySuccessBean>() {
            @Override
            public void onError(Exception e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(CurrencySuccessBean result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 修改二级密码
     *
     * @param mContext
     * @param phone
     * @param code
     * @param secPwd
     * @param callback
     */
    public void modify_sec_pwd(Context mContext, String phone, String code, String secPwd, final HttpCallback<String> callback) {
        // Authorises the change with phone and verification code plus the cached auth, without the
        // old second password. changePayPwdByOld is the variant that uses the old one instead.
        Map<String, Object> params = new HashMap<>();
        params.put("auth", CacheHelper.getHelper().getCurrentAuth());
        params.put("phone", phone);
        params.put("code", code);
        params.put("sec_pwd", secPwd);
        OkHttpUtil.getInstance().sendPost(mContext, RemoteApi.modify_sec_pwd, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String result) {
                callback.onSuccess(result);
            }
        });
    }


    /**
     * 获取平台币
     *
     * @param mContext
     * @param callback
     */
    public void get_coin(Context mContext, final HttpCallback<MobileCoinBean> callback) {
        // Reads the balance for the cached auth token and forwards the decoded MobileCoinBean
        // unchanged.
        Map<String, Object> params = new HashMap<>();
        params.put("auth", CacheHelper.getHelper().getCurrentAuth());
        OkHttpUtil.getInstance().sendGet(mContext, RemoteApi.get_coin, params, new ZsrCallBack<MobileCoinBean>() {
            @Override
            public void onError(Exception e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(MobileCoinBean result) {
                callback.onSuccess(result);
            }
        });
    }


    /**
     * 获取平台币充值、使用记录
     *
     * @param mContext
     * @param type
     * @param page
     * @param callback
     */
    public void get_coin_log(Context mContext, int type, int page, final HttpCallback<List<CurrencyBean>> callback) {
        // Sends the cached auth with type, page and a fixed pageSize of 10. Only a list is
        // decoded, with no total count, so a page shorter than 10 items is the only sign in this
        // result that no further page follows.
        Map<String, Object> params = new HashMap<>();
        params.put("auth", CacheHelper.getHelper().getCurrentAuth());
        params.put("type", type);
        params.put("page", page);
        params.put("pageSize", 10);
        OkHttpUtil.getInstance().sendGet(mContext, RemoteApi.hand_coin_log, params, new ZsrCallBack<List<CurrencyBean>>() {
            @Override
            public void onError(Exception e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(List<CurrencyBean> result) {
                callback.onSuccess(result);
            }

        });
    }

    /**
     * 获取交易订单记录
     *
     * @param mContext
     * @param statusType
     * @param page
     * @param callback
     */
    public void get_pay_log(Context mContext, int statusType, int page, final HttpCallback<List<PayRecordDetailBean>> callback) {
        // Uses the same paging as get_coin_log, with status_type in place of type and pageSize
        // fixed at 10.
        Map<String, Object> params = new HashMap<>();
        params.put("auth", CacheHelper.getHelper().getCurrentAuth());

        params.put("status_type", statusType);
        params.put("page", page);
        params.put("pageSize", 10);
        OkHttpUtil.getInstance().sendGet(mContext, RemoteApi.pay_log, params, new ZsrCallBack<List<PayRecordDetailBean>>() {
            @Override
            public void onError(Exception e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(List<PayRecordDetailBean> result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 通过旧二级密码修改二级密码
     *
     * @param mContext
     * @param oldSecPwd
     * @param secPwd
     * @param callback
     */
    public void changePayPwdByOld(Context mContext, String oldSecPwd, String secPwd, final HttpCallback<String> callback) {
        // Posts the cached auth with the old and new second passwords. The server's string reply
        // is forwarded on success.
        Map<String, Object> params = new HashMap<>();
        params.put("auth", CacheHelper.getHelper().getCurrentAuth());
        params.put("old_sec_pwd", oldSecPwd);
        params.put("sec_pwd", secPwd);
        OkHttpUtil.getInstance().sendPost(mContext, RemoteApi.change_pay_pwd_byold, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * h5支付日志上报
     *
     * @param context
     * @param uid
     * @param username
     * @param orderid
     * @param paymoney
     * @param httpCallback
     */
    public void wxH5Paylog(final Context context, String uid, String username, String orderid, String paymoney, final HttpCallback<String> httpCallback) {
        // Goes through AsynHttpHelper instead of OkHttpUtil and builds a signed query itself. The
        // order of the puts below matters, because the signature is computed partway through.
        Map<String, Object> params = new HashMap<>();
        // gid is read from the same stored appid preference that checkUpdateInfo sends as appid.
        // channel comes from AnalysisHelper.
        String gid = SPUtil.get(context,"7477_appid", "");
        String channel = AnalysisHelper.getInstance().getChannelID(context);
        params.put("gid", gid);
        params.put("channel", channel);
        params.put("uid", uid);
        params.put("username", username);
        params.put("orderid", orderid);
        params.put("paymoney", paymoney);
        // device uses DeviceUtil.getAndroidUniqueID, a different source from the DEVICE_ID
        // preference that getDeviceInfo sends.
        String did = DeviceUtil.getAndroidUniqueID(context);
        params.put("device", did);
        // The current epoch time in milliseconds, concatenated into a string, so each request's
        // signed input differs even when the order fields repeat.
        String time = "" + System.currentTimeMillis();
        params.put("time", time);
        // Util.getSign is computed over the map as it stands, so the signature covers gid,
        // channel, uid, username, orderid, paymoney, device and time, but not oaid. Moving the
        // oaid put above this line would make oaid part of the signed input.
        String sign = Util.getSign(params, SPUtil.get(context,"7477_tgkey"));
        params.put("sign", sign);
        String oaid = SPUtil.get(context,"DEVICE_OAID", "");
        params.put("oaid", oaid);
        // Logs the complete parameter map, sign included.
        LogUtils.i("wxH5Paylog params: " + params.toString());
        AsynHttpHelper.get(
                RemoteApi.wx_h5_pay_log
                , params, new ResultCallback() {

                    @Override
                    public void onResponse(String tag, Object result) {
                        // Everything in this block, the logging included, is guarded. A null
                        // result or a body that is not JSON falls into the catch, which reports
                        // failure with an empty message.
                        try {
                            LogUtils.i("tag-->" + tag + "||response-->" + result.toString());
                            JSONObject jsonObject = new JSONObject(result.toString());
                            // optInt returns 0 when code is missing or not numeric, so a reply
                            // without a code becomes onFailure("0"). Only codes 1 and -2 count as
                            // success and deliver "success"; any other code, for example 3, is
                            // reported as onFailure("3").
                            int code = jsonObject.optInt("code");
                            if (code==1||code==-2){
                                httpCallback.onSuccess("success");
                            }else {
                                httpCallback.onFailure("" + code);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            httpCallback.onFailure("");
                        }

                    }

                    @Override
                    public void onFailure(String tag, Throwable t) {
                        // t.getMessage() can be null. That null is passed to httpCallback as the
                        // failure message.
                        LogUtils.e("tag-->" + tag + "||t-->" + t.getMessage());
                        httpCallback.onFailure(t.getMessage());
                    }
                });

    }


    /**
     * 获取钱包主页面
     */
    public void getWalletIndexInfo(Context mContext, String auth, final HttpCallback<WalletBean> httpCallback) {
        // Sends the auth passed in, not the cached one, and forwards the decoded WalletBean
        // unchanged.
        Map<String, Object> params = new HashMap<>();
        params.put("auth", auth);
        OkHttpUtil.getInstance().sendGet(mContext, RemoteApi.WALLET_INDEX, params, new ZsrCallBack<WalletBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(WalletBean result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * 创建vip充值订单
     */
    public void createVipOrder(Context mContext, String goods, int payWay, String auth, final HttpCallback<FundPayBean> httpCallback) {
        // Sends goods as given, payWay as an int and the auth token by GET. The reply is decoded
        // as FundPayBean.
        Map<String, Object> params = new HashMap<>();
        params.put("goods", goods);
        params.put("pay_way", payWay);
        params.put("auth", auth);
        OkHttpUtil.getInstance().sendGet(mContext, RemoteApi.CREATE_VIP_ORDER, params, new ZsrCallBack<FundPayBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(FundPayBean result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * 主播权限主页
     */
    public void getFund(Context mContext, String id, String auth, final HttpCallback<GetFundBean> httpCallback) {
        // Sends the id and auth by GET and forwards the decoded GetFundBean.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("auth", auth);
        OkHttpUtil.getInstance().sendGet(mContext, RemoteApi.GET_FUND, params, new ZsrCallBack<GetFundBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(GetFundBean result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * 获取系统头像列表
     */
    public void getAvatarList(Context mContext, final HttpCallback<List<String>> httpCallback) {
        // Sends an empty map and decodes the reply as a list of strings.
        HashMap<String, Object> params = new HashMap<>();
        OkHttpUtil.getInstance().sendGet(mContext, RemoteApi.AVATAR_LIST, params, new ZsrCallBack<List<String>>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(List<String> result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * 设置用户头像
     */
    public void setAvatar(Context mContext, String avatar, String auth, final HttpCallback<String> httpCallback) {
        // Sends the chosen avatar string with the auth token passed in and forwards the server's
        // string reply.
        Map<String, Object> params = new HashMap<>();
        params.put("avatar", avatar);
        params.put("auth", auth);
        OkHttpUtil.getInstance().sendGet(mContext, RemoteApi.MODIFY_AVATAR, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String result) {
                httpCallback.onSuccess(result);
            }
        });
    }
    /**
     * 获取发布红包信息
     */
    public void getRedPacketPublishInfo(Context mContext, final HttpCallback<RedPacketPublishBean> httpCallback) {
        // Adds no parameters, so the result does not depend on the session or the role.
        HashMap<String, Object> params = new HashMap<>();
        OkHttpUtil.getInstance().sendGet(mContext, RemoteApi.REDPACKET_PUBLISH_INFO, params, new ZsrCallBack<RedPacketPublishBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(RedPacketPublishBean result) {
                httpCallback.onSuccess(result);
            }
        });
    }
    /**
     * 获取任务列表
     */
    public void getTaskList(Context mContext, int taskType, final HttpCallback<List<RedPacketTask>> httpCallback) {
        // Needs cached user info, app info and game role, because each getter chain is
        // dereferenced directly. Calling this before those are stored throws NullPointerException
        // before anything is sent. sdk_change is always sent as true from this method.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", CacheHelper.getHelper().getmUserInfo().getUid());
        params.put("appid", CacheHelper.getHelper().getmAppInfoBean().getAppid());
        params.put("task_type", taskType);
        params.put("server_id", CacheHelper.getHelper().getGameRoleInfo().getServerID());
        params.put("role_id", CacheHelper.getHelper().getGameRoleInfo().getGameRoleID());
        params.put("sdk_change", true);
        OkHttpUtil.getInstance().sendGet(mContext, RemoteApi.TASK_LIST, params, new ZsrCallBack<List<RedPacketTask>>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(List<RedPacketTask> result) {
                httpCallback.onSuccess(result);
            }
        });
    }
    /**
     * 加入淘宝群
     */
    public void getJoinIn(Context mContext, final HttpCallback<String> httpCallback) {
        // Identifies the player only through cached values (username, uid, and the server and role
        // ids and names), with no auth token, so the game role must already be cached.
        Map<String, Object> params = new HashMap<>();
        params.put("username", CacheHelper.getHelper().getmUserInfo().getUsername());
        params.put("uid", CacheHelper.getHelper().getmUserInfo().getUid());
        params.put("server_id", CacheHelper.getHelper().getGameRoleInfo().getServerID());
        params.put("role_id", CacheHelper.getHelper().getGameRoleInfo().getGameRoleID());
        params.put("server_name", CacheHelper.getHelper().getGameRoleInfo().getServerName());
        params.put("role_name", CacheHelper.getHelper().getGameRoleInfo().getGameRoleName());
        OkHttpUtil.getInstance().sendGet(mContext, RemoteApi.JOININ, params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String result) {
                httpCallback.onSuccess(result);
            }
        });
    }
    /**
     * 获取今日必领详情接口
     */
    public void getWelfareInfo(Context mContext, final HttpCallback<WelfareInfoBean> httpCallback) {
        // Sends the same identity set as getJoinIn except username, taken from the cached user
        // info and game role.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", CacheHelper.getHelper().getmUserInfo().getUid());
        params.put("server_id", CacheHelper.getHelper().getGameRoleInfo().getServerID());
        params.put("role_id", CacheHelper.getHelper().getGameRoleInfo().getGameRoleID());
        params.put("server_name", CacheHelper.getHelper().getGameRoleInfo().getServerName());
        params.put("role_name", CacheHelper.getHelper().getGameRoleInfo().getGameRoleName());
        OkHttpUtil.getInstance().sendGet(mContext, RemoteApi.WELFARE_ACTIVITY, params, new ZsrCallBack<WelfareInfoBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(WelfareInfoBean result) {
                httpCallback.onSuccess(result);
            }
        });
    }
    /**
     *提现
     */
    public void withdrawal(Context mContext,String money,final HttpCallback<String> httpCallback){
        // money is sent as the caller's string, with the cached auth and role ids. welfare is put
        // as a Boolean here, while directWithdrawal puts the string "true", so the two reach
        // OkHttpUtil as different types.
        Map<String ,Object> params=new HashMap<>();
        params.put("auth",CacheHelper.getHelper().getCurrentAuth());
        params.put("money",money);
        params.put("role_id", CacheHelper.getHelper().getGameRoleInfo().getGameRoleID());
        params.put("server_id", CacheHelper.getHelper().getGameRoleInfo().getServerID());
        params.put("welfare",true);
        OkHttpUtil.getInstance().sendGet(mContext, RemoteApi.WITHDRAWAL,params, new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * 获取邀请码
     *
     * @param mContext
     * @param httpCallback
     */
    public void getInviteCode(Context mContext, final HttpCallback<InviteCodeBean> httpCallback) {
        // Requests the invite code for the cached auth token and forwards the decoded
        // InviteCodeBean.
        Map<String, Object> params = new HashMap<>();
        params.put("auth", CacheHelper.getHelper().getCurrentAuth());
        OkHttpUtil.getInstance().sendGet(mContext, RemoteApi.INVITE_CODE, params, new ZsrCallBack<InviteCodeBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(InviteCodeBean result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * 输入邀请码
     * @param mContext
     * @param invite_code
     * @param httpCallback
     */

    public void invite(Context mContext,String invite_code,final HttpCallback<String > httpCallback){
        // Sends the code the user entered, unchanged, with the cached auth and forwards the string
        // reply.
        Map<String ,Object>params= new HashMap<>();
        params.put("auth",CacheHelper.getHelper().getCurrentAuth());
        params.put("invite_code",invite_code);
        OkHttpUtil.getInstance().sendGet(mContext,RemoteApi.INVITE,params,new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * 获取邀请好友信息
     *
     * @param mContext
     * @param httpCallback
     */
    public void getInviteInfo(Context mContext, final HttpCallback<List<InviteInfo>> httpCallback) {
        // Uses the cached auth to fetch invite information as List<InviteInfo>. inviteListInfo
        // sends the same parameter to a different endpoint and decodes another type.
        Map<String, Object> params = new HashMap<>();
        params.put("auth", CacheHelper.getHelper().getCurrentAuth());
        OkHttpUtil.getInstance().sendGet(mContext, RemoteApi.GET_INVITE_INFO, params, new ZsrCallBack<List<InviteInfo>>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(List<InviteInfo> result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * 获取游戏币日志
     *
     * @param mContext
     * @param httpCallback
     */
    public void getMoneyLogInfo(Context mContext, final HttpCallback<List<MoneyLog>> httpCallback) {
        // Sends only the cached uid, with no auth and no paging, so the whole log comes back in
        // one list.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", CacheHelper.getHelper().getmUserInfo().getUid());
        OkHttpUtil.getInstance().sendGet(mContext, RemoteApi.MONEY_LOG, params, new ZsrCallBack<List<MoneyLog>>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(List<MoneyLog> result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * 获取任务完成后的奖励
     * @param mContext
     * @param task_id
     * @param httpCallback
     */
    public void getTaskReward(Context mContext,String task_id,final HttpCallback<PublicBean> httpCallback){
        // Sends task_id with the same identity set as getTaskList (uid, appid, role and server
        // ids), all read from CacheHelper. It therefore has the same precondition that user, app
        // and role info are cached.
        Map<String,Object>params=new HashMap<>();
        params.put("uid", CacheHelper.getHelper().getmUserInfo().getUid());
        params.put("task_id",task_id);
        params.put("appid",CacheHelper.getHelper().getmAppInfoBean().getAppid());
        params.put("role_id",CacheHelper.getHelper().getGameRoleInfo().getGameRoleID());
        params.put("server_id",CacheHelper.getHelper().getGameRoleInfo().getServerID());

        OkHttpUtil.getInstance().sendGet(mContext,RemoteApi.GET_TASK_REWARD,params,new ZsrCallBack<PublicBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(PublicBean result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * 设置红包打赏
     * @param mContext
     * @param total_money
     * @param red_type
     * @param level
     * @param red_time
     * @param limit_sid
     * @param limit_num
     * @param httpCallback
     */
    public void tipping(Context mContext,String total_money,int red_type,String level,int red_time,String limit_sid,String limit_num,final HttpCallback<String>httpCallback){
        // Sends the six settings exactly as passed, with red_type and red_time as ints and the
        // rest as strings. Nothing is read from CacheHelper, so no auth or uid is added by this
        // method.
        Map<String,Object>params=new HashMap<>();
        params.put("total_money",total_money);
        params.put("red_type",red_type);
        params.put("level",level);
        params.put("red_time",red_time);
        params.put("limit_sid",limit_sid);
        params.put("limit_num",limit_num);
        OkHttpUtil.getInstance().sendGet(mContext,RemoteApi.SET_REDPACKET_CONFIG,params,new ZsrCallBack<String>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(String result) {
                httpCallback.onSuccess(result);
            }
        });
    }
    /**
     * 获取邀请列表记录
     * @param mContext
     * @param httpCallback
     */
    public void inviteListInfo(Context mContext,final HttpCallback<List<RedPacketTask>>httpCallback){
        // Sends the cached auth and decodes the reply as List<RedPacketTask>, the type getTaskList
        // also returns.
        Map<String,Object>params=new HashMap<>();
        params.put("auth",CacheHelper.getHelper().getCurrentAuth());
        OkHttpUtil.getInstance().sendGet(mContext,RemoteApi.INVITE_INFO,params,new ZsrCallBack<List<RedPacketTask>>()	{
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(List<RedPacketTask> result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * 检查版本升级
     * @param mContext
     * @param httpCallback
     */
    public void checkUpdateInfo(Context mContext, final HttpCallback<UpdateBean>httpCallback){
        Map<String,Object>params=new HashMap<>();
        // appid is read from the stored appid preference, the same key wxH5Paylog sends as gid.
        // date is whatever UpdateBean.getPublishDate returns for this context.
        String  appid = SPUtil.get(mContext,"7477_appid", "");     params.put("appid",appid);
        params.put("date",UpdateBean.getPublishDate(mContext));
        OkHttpUtil.getInstance().sendGet(mContext,RemoteApi.UPDATE_INFO,params,new ZsrCallBack<UpdateBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(UpdateBean result) {
                httpCallback.onSuccess(result);
            }
        });

    }

    /**
     * 任务未完成时提现
     */
    public void directWithdrawal(Context mContext,String task_id,final HttpCallback<PublicBean> httpCallback){
        // Sends the cached auth with task_id. welfare is put as the string "true" here, unlike the
        // Boolean that withdrawal uses. The reply is decoded as PublicBean rather than as a plain
        // string.
        Map<String ,Object>params=new HashMap<>();
        params.put("auth",CacheHelper.getHelper().getCurrentAuth());
        params.put("task_id",task_id);
        params.put("welfare","true");

        OkHttpUtil.getInstance().sendGet(mContext,RemoteApi.WITHDRAWAL_DIRECT,params,new ZsrCallBack<PublicBean>() {
            @Override
            public void onError(Exception e) {
                httpCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(PublicBean result) {
                httpCallback.onSuccess(result);
            }
        });

    }
}
