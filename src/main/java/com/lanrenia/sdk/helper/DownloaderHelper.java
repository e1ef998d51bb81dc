/*
 * Finds the optional downloader class by reflection and exposes it as a DownloaderApi. If the
 * class is missing, it falls back to an implementation whose download and install only log, so
 * callers use the same methods either way.
 */
package com.lanrenia.sdk.helper;

import android.content.Context;

import com.chuanqu.installer.subject.DownloaderApi;
import com.lanrenia.sdk.util.LogUtils;

import java.lang.reflect.Method;

public class DownloaderHelper {

    /**
     * Set only by isDownloadModuleExist. It is neither volatile nor synchronised, so concurrent
     * first calls may each run the lookup.
     */
    private static DownloaderApi api;

    public static DownloaderApi getHelper() {
        if (api == null) {
            isDownloadModuleExist();
        }
        return api;
    }

    /**
     * Each call repeats the lookup and overwrites api. Returns true only when
     * ApkDownloader.getInstance() was found and invoked; any exception returns false and installs
     * the logging fallback.
     */
    public static boolean isDownloadModuleExist() {
        try {
            Class<?> clazz = Class.forName("com.chuanqu.installer.api.ApkDownloader");
            Method getInstance = clazz.getDeclaredMethod("getInstance");
            api = (DownloaderApi) getInstance.invoke(null);
            return true;
        } catch (Exception e) {
            LogUtils.i("强制更新模块不存在！err: \n" + e.getMessage());
            api = new DownloaderApi() {
                @Override
                public void download(Context context, String downloadUrl, String fileSavePath) {
                    LogUtils.i("强制更新模块不存在！");
                }

                @Override
                public void install() {
                    LogUtils.i("强制更新模块不存在！");
                }
            };
        }
        return false;
    }
}
