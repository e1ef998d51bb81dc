/*
 * Sends SDK HTTP requests through a single shared OkHttpClient. GET and POST both merge common
 * device, app and user parameters with the caller's map, serialise the result to JSON, and
 * AES-encrypt it with the first 16 characters of the stored app key. POST sends the URL-encoded
 * ciphertext and the appid as a JSON body, while GET puts them in the query string.
 * getOkHttpClient must run before sendGet, sendPost or getBitmapFromUrl, because those calls use
 * the static client it builds.
 */
package com.lanrenia.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.cache.SPUtil;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.util.DeviceUtil;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.security.CryptAES;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpUtil {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * volatile together with the double check in getInstance ensures that only one instance is
     * created and that other threads see it fully built.
     */
    private volatile static OkHttpUtil INSTANCE;
    private static OkHttpClient okHttpClient;

    private OkHttpUtil() {}
    public static OkHttpUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (OkHttpUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OkHttpUtil();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Builds the client on the first call only, using that call's cache directory. The cache is
     * limited to 10 MiB (1024 * 1024 * 10 = 10,485,760 bytes), and later calls return the same
     * client whatever Context they pass.
     */
    public synchronized static OkHttpClient getOkHttpClient(Context context) {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new LogInterceptor());

            File cacheFile = new File(context.getCacheDir().getAbsolutePath(), "http");
            Cache cache = new Cache(cacheFile, 1024 * 1024 * 10);
            //设置缓存
            builder.cache(cache);
            //设置连接超时时间
            builder.connectTimeout(20, TimeUnit.SECONDS);
            //设置读取超时时间
            builder.readTimeout(20, TimeUnit.SECONDS);
            //设置写入超时时间
            builder.writeTimeout(20, TimeUnit.SECONDS);
            //连接失败时重试
            builder.retryOnConnectionFailure(true);
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }


    /**
     * The query string already carries the encrypted parameters built by getGetUrl, and the
     * response is delivered asynchronously to the callback.
     */
    public void sendGet(Context context, String url, Map<String, Object> params, Callback callback) {
        Request request = new Request.Builder()
                .url(getGetUrl(context, url, params))
                .build();

        okHttpClient.newCall(request).enqueue(callback);
    }


    /**
     * 发送post请求
     *
     * @param url
     * @param callback
     */
    public void sendPost(Context context, String url, Map<String, Object> jsonMap, Callback callback) {
        //请求报文加密，公共参数及添加方式
        Map<String, Object> commonParams = getCommonParams(context);
        // Values for uid, token and username supplied by the caller replace the common ones of the
        // same name.
        if (jsonMap.containsKey("uid")) {
            commonParams.remove("uid");
        }
        if (jsonMap.containsKey("token")) {
            commonParams.remove("token");
        }
        if (jsonMap.containsKey("username")) {
            commonParams.remove("username");
        }
        commonParams.putAll(jsonMap);
        // The merged map becomes JSON and is then AES-encrypted. The ciphertext is URL-encoded and
        // placed under "data" beside a plain "appid" in the JSON body.
        String post_args_json = new Gson().toJson(commonParams);
        String aes = CryptAES.AES_Encrypt(getAesKey(context), post_args_json);
        Map<String, Object> params = new HashMap<>();
        params.put("appid", SPUtil.get(context, "7477_appid", ""));
        params.put("data", URLUtil.urlEncode(aes));
        //Map传递参数，并且添加公共参数
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(params));

        Request request = new Request.Builder()
                .url(url)
                .method("POST", body)
                .build();

        okHttpClient.newCall(request).enqueue(callback);
    }

    /***
     * 根据图片地址获取图片
     * @param urlStr
     *            图片的Url
     * @param callback
     *            请求结果回调
     */
    public void getBitmapFromUrl(String urlStr, Callback callback) {
        Request request = new Request.Builder()
                .url(urlStr)
                .build();
        okHttpClient.newCall(request).enqueue(callback);
        LogUtils.d("getBitmapFromUrl url--> "+urlStr);
    }

    /**
     * 添加公共参数
     * @return
     */
    private Map<String, Object> getCommonParams(Context context) {
        // A new map is built on each call, so removing entries from it never affects another
        // request.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appid", SPUtil.get(context, "7477_appid", ""));
        // The timestamp is in seconds. For example, 1700000000123 ms becomes "1700000000".
        paramsMap.put("ts", "" + System.currentTimeMillis() / 1000);
        paramsMap.put("device", SPUtil.get(context, "UNIQUE_ID", DeviceUtil.getAndroidUniqueID(context)));
        paramsMap.put("platform", "android");
        paramsMap.put("version", "3302");
        paramsMap.put("sdk_version_name", "3.3.2");
        paramsMap.put("channel", AnalysisHelper.getInstance().getChannelID(context));
        paramsMap.put("oaid", SPUtil.get(context, "DEVICE_OAID", ""));
        paramsMap.put("imei", SPUtil.get(context, "DEVICE_ID", DeviceUtil.getDeviceId(context)));
        // uid is added only when it is non-empty. username falls back to the current login account
        // when the user info has an empty name, and neither key is added without user info.
        if (CacheHelper.getHelper().getmUserInfo()!=null){
            if (!TextUtils.isEmpty(CacheHelper.getHelper().getmUserInfo().getUid())) {
                paramsMap.put("uid", CacheHelper.getHelper().getmUserInfo().getUid());
            }
            if (TextUtils.isEmpty(CacheHelper.getHelper().getmUserInfo().getUsername())) {
                paramsMap.put("username", CacheHelper.getHelper().getCurrentLoginAccount());
            } else {
                paramsMap.put("username", CacheHelper.getHelper().getmUserInfo().getUsername());
            }
        }
        // A token entry is always present, set to whatever CacheHelper currently holds.
        paramsMap.put("token", CacheHelper.getHelper().getCurrentAuth());
        return paramsMap;
    }

    private Headers getHeader() {
        Map<String, String> headers = new HashMap<>();
        headers.put("", "");
        return Headers.of(headers);
    }

    /**
     * Uses the first 16 characters of the stored app key as the AES key. A stored key shorter than
     * 16 characters makes substring throw.
     */
    private String getAesKey(Context context) {
        return SPUtil.get(context, "7477_appkey", "").substring(0, 16);
    }

    /**
     * Uses the same merging and encryption as sendPost, but appends the appid and URL-encoded
     * ciphertext as query parameters. The resulting URL is logged and returned for sendGet to use.
     */
    public String getGetUrl(Context context, String url, Map<String, Object> jsonMap) {
        Map<String, Object> commonParams = getCommonParams(context);
        if (jsonMap.containsKey("uid")) {
            commonParams.remove("uid");
        }
        if (jsonMap.containsKey("token")) {
            commonParams.remove("token");
        }
        if (jsonMap.containsKey("username")) {
            commonParams.remove("username");
        }
        commonParams.putAll(jsonMap);
        String post_args_json = new Gson().toJson(commonParams);
        String aes = URLUtil.urlEncode(CryptAES.AES_Encrypt(getAesKey(context), post_args_json));
        String url_post = url +
                "?appid=" + SPUtil.get(context, "7477_appid") +
                "&data=" + aes;
        LogUtils.i("Http request info:" +
                "\nAES-->" + aes +
                "\nurl-->" + url_post);
        return url_post;
    }


}
