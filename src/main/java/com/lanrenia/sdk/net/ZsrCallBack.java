/*
 * Adapts an OkHttp Callback to a JSON reply with code, msg and optional data fields. A subclass
 * names its result type as the generic argument, and the constructor captures that type so Gson
 * can deserialize into it. Code 1 leads to onResponse(T). Any other code, a transport failure, or
 * any exception while reading, parsing or running onResponse(T) ends in onError.
 */
package com.lanrenia.sdk.net;

import android.content.Context;

import com.google.gson.Gson;
import com.lanrenia.sdk.cache.SPUtil;
import com.lanrenia.sdk.net.bean.BaseSuccessBean;
import com.lanrenia.sdk.net.helper.ZsrException;
import com.lanrenia.sdk.util.LogUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class ZsrCallBack<T> implements Callback {
    private static final String TAG = "ZsrCallBack";

    private Type type;
    public abstract void onResponse(T t);

    /**
     * The type argument is only readable from a concrete subclass that fixes it, such as new
     * ZsrCallBack<Foo>(){}. A raw subclass throws RuntimeException here.
     */
    public ZsrCallBack() {
        Type superClass = getClass().getGenericSuperclass();
        if (superClass instanceof Class) {
            throw new RuntimeException("没有写泛型");
        }
        type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError(new ZsrException(e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            Gson gson = new Gson();
            // The body stream can be read only once, so the whole reply is parsed from this single
            // string.
            JSONObject data = new JSONObject(response.body().string());
            LogUtils.i(response.request().url() + " onResponse-->\n" + data);
            int code = data.optInt("code");
            // optInt returns 0 when "code" is absent or not numeric, so such replies go to
            // onError.
            if (code == 1) {
                if (data.has("data")) {
                    String dataJson = data.optString("data");
                    Object t = gson.fromJson(dataJson, type);
                    if (t instanceof BaseSuccessBean){
                        BaseSuccessBean basebean = (BaseSuccessBean) t;
                        basebean.setMsg(data.optString("msg"));
                        onResponse((T) basebean);
                    }else{
                        onResponse(gson.fromJson(dataJson, type));
                    }
                } else {
                    // Without a data field, msg itself is deserialized as T. If msg does not parse
                    // as T, Gson throws and the catch reports it through onError.
                    onResponse(gson.fromJson(data.optString("msg"), type));
                }
            } else {
                onError(new ZsrException(code, data.optString("msg")));
            }
        }catch (Exception e){
            e.printStackTrace();
            onError(new ZsrException(e));
        }
    }


    private String getAesKey(Context context) {
        // The stored value must have at least 16 characters. A shorter value, including the ""
        // default, throws StringIndexOutOfBoundsException.
        String appkey = SPUtil.get(context, "7477_appkey", "");
        return appkey.substring(0, 16);
    }

    public abstract void onError(Exception e);

}
