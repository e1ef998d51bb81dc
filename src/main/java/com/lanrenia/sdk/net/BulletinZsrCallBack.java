/*
 * Adapts OkHttp's Callback to typed results. It parses the JSON reply, treats code 1 as success,
 * and converts the "data" field, or "msg" when "data" is absent, into T using Gson. Network
 * failures, other codes and any parse exception all go to onError wrapped in a ZsrException.
 * Subclasses must be declared with a concrete type argument so that the constructor can capture T.
 */
package com.lanrenia.sdk.net;

import android.content.Context;

import com.google.gson.Gson;
import com.lanrenia.sdk.cache.SPUtil;
import com.lanrenia.sdk.net.helper.ZsrException;
import com.lanrenia.sdk.util.LogUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class BulletinZsrCallBack<T> implements Callback {

    private static final String TAG = BulletinZsrCallBack.class.getSimpleName();
    private Type type;

    /**
     * Reads T from the generic superclass. For example, new BulletinZsrCallBack<Foo>(){...} gives
     * type = Foo, while a raw subclass makes the superclass a plain Class and throws.
     */
    public BulletinZsrCallBack() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("没有写泛型");
        }
        ParameterizedType parameterizedType = (ParameterizedType) superclass;
        type = parameterizedType.getActualTypeArguments()[0];
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError(new ZsrException(e));
    }

    @Override
    public void onResponse(Call call, Response response){
        try {
            Gson gson = new Gson();
            // The response body is read as a string only once. Any non-JSON body throws here and
            // is reported through onError.
            JSONObject resultJson = new JSONObject(response.body().string());
            LogUtils.i( response.request().url()+" onResponse-->\n" + resultJson);
            int code = resultJson.optInt("code");
            if (code == 1) {
                // The type defaults to "0" when the reply has no "type" field.
                String typeStr = "0";
                if (resultJson.has("type")) {
                    typeStr = resultJson.optString("type");
                }
                if (resultJson.has("data")) {
                    // Gson parses the "data" string as T. When "data" is missing, "msg" is parsed
                    // as T instead, so T must be able to accept the message value.
                    onResponse(typeStr, gson.fromJson(resultJson.optString("data"), type));
                } else {
                    onResponse(typeStr, gson.fromJson(resultJson.optString("msg"), type));
                }
            }else {
                onError(new ZsrException(code, resultJson.optString("msg")));
            }
        }catch (Exception e){
            e.printStackTrace();
            onError(new ZsrException(e));
        }

    }

    public abstract void onResponse(String type, T t);

    public abstract void onError(Exception e);

    private String getAesKey(Context context) {
        return SPUtil.get(context, "7477_appkey", "").substring(0, 16);
    }
}
