/*
 * Declares the lifecycle callbacks that the SDK implementation receives from its host: Activity
 * stages, activity results, new intents, permission results and application startup. SDKImpl
 * implements all of them as empty defaults so that subclasses override only the ones they need.
 */
package com.lanrenia.sdk.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrenia.sdk.api.bean.AppInitParams;

/**
 * 定义对若干生命周期的函数
 */
public interface  LifeCycleInterface {

    void onCreate(Context context, Bundle args);

    //Activity活动的生命周期 onStart onResume onPause onDestroy
    void onStart(Context context);
    void onPause(Context context);
    void onResume(Context context);
    void onDestroy(Context context);
    void onRestart(Context context);
    void onStop(Context context);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void onNewIntent(Context context, Intent data);

    /**
     * Unlike the Activity callbacks, this one receives the Application and AppInitParams instead
     * of a per-screen Context.
     */
    void onApplicationCreate(Application application, AppInitParams appInitParams);

    /**
     * Takes no Context, so an implementation must forward the result without relying on the
     * current Activity.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

}
