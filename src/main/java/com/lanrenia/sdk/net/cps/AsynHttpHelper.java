/*
 * Builds a GET url from a base url and a parameter map and sends it on the shared OkHttp client.
 * It hands the body text or the transport error to the ResultCallback, tagged with the original
 * url string.
 */
package com.lanrenia.sdk.net.cps;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.OkHttpUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain asynchronous GET on the SDK's shared client: params go URL-encoded into the query,
 * without the AES envelope.
 */
public class AsynHttpHelper {

    public static void get(final String url, Map<String, Object> params, final ResultCallback callback) {
        // HttpUrl.get throws IllegalArgumentException for a malformed url, before any request is
        // sent or the callback is called.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // String.valueOf turns each value into text, so {page=2} adds page=2 and a null value
            // is sent as the text null. params must not be null.
            builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        OkHttpUtil.getOkHttpClient(CacheHelper.getHelper().getApplicationContext()).newCall(new Request.Builder().url(builder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(url, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An HTTP error status still arrives here, because OkHttp passes only transport
                // failures to onFailure.
                callback.onResponse(url, response.body().string());
            }
        });
    }
}
