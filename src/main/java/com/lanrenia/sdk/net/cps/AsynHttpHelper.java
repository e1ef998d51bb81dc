package com.lanrenia.sdk.net.cps;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain asynchronous GET: params go URL-encoded into the query, without the AES envelope.
 */
public class AsynHttpHelper {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void get(final String url, Map<String, Object> params, final ResultCallback callback) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        CLIENT.newCall(new Request.Builder().url(builder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(url, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(url, response.body().string());
            }
        });
    }
}
