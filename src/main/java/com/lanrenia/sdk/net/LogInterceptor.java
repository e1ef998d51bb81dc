package com.lanrenia.sdk.net;

import com.lanrenia.sdk.util.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and the status of its response. Bodies are logged by the callbacks that read
 * them (ZsrCallBack, BulletinZsrCallBack, HttpHelper.wxH5Paylog), so they are not copied here.
 */
public class LogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtils.d("request--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        LogUtils.d("response--> " + response.code() + " " + request.url());
        return response;
    }
}
