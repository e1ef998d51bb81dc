package com.lanrenia.sdk.net;

import com.lanrenia.sdk.util.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and its response. The body is read through peekBody, so callers can still
 * read it.
 */
public class LogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtils.d("request--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        MediaType type = response.body() == null ? null : response.body().contentType();
        String body = type != null && "image".equals(type.type()) ? type.toString() : response.peekBody(1024 * 1024).string();
        LogUtils.d("response--> " + response.code() + " " + request.url() + "\n" + body);
        return response;
    }
}
