/*
 * Forwards each public game call to one shared SDKImpl, logging the call first under the YXSDK
 * tag. getInstance builds both the facade and that SDKImpl, so every instance method relies on
 * having been reached through getInstance. login is the only call not forwarded at once: when the
 * download module exists it first checks for an update, and it reaches the real login only when no
 * check runs or the check fails. init also sets up TposHelper with the wx app id from the params.
 */
package com.lanrenia.sdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanrenia.sdk.api.bean.AppInitParams;
import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.InitParams;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.DownloaderHelper;
import com.lanrenia.sdk.helper.InitHelper;
import com.lanrenia.sdk.helper.TposHelper;
import com.lanrenia.sdk.impl.SDK;
import com.lanrenia.sdk.impl.SDKImpl;
import com.lanrenia.sdk.net.bean.UpdateBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.installer.InstallerView;
import com.lanrenia.sdk.util.LogUtils;

public class SDKYX {
    private static SDKYX INSTANCE = null;
    private String TAG="YXSDK";
    public static final String VERSION_NAME="3.3.2";
    public static final int VERSION_CODE=3302;

    /**
     * sdk对象
     */
    private static SDKImpl sdk = null;

    private SDKYX() {}

    /**
     * Lazily creates the single facade and, inside the same lock, its SDK delegate; once set,
     * later calls return the stored facade without locking.
     */
    public static SDKYX getInstance(){
        if(INSTANCE == null){
            synchronized (SDKYX.class){
                if(INSTANCE == null){
                    INSTANCE = new SDKYX();
                    if(sdk == null) {
                        sdk = new SDK();
                    }
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化SDK
     * @param context Context对象
     * @param initParams 初始化参数
     */
    public void init(Context context, InitParams initParams){
        Log.i(TAG, "YXSDK init");
        // The delegate is initialised before TposHelper, which needs only the context and the wx
        // app id; a null initParams fails with NullPointerException by getWxAppId at the latest.
        sdk.init(context,initParams);
        TposHelper.getInstance().init(context,initParams.getWxAppId());
        Log.i("publishTime", UpdateBean.getPublishDate(context));
    }

    /**
     * 检查更新后登录
     * @param activity Activity对象
     */
    public void login(Activity activity){
        Log.i(TAG, "YXSDK login");
        // Does not call sdk.login directly; checkUpdate decides whether login runs or an installer
        // view is shown instead.
        checkUpdate(activity);
    }

    private void checkUpdate(final Activity activity) {

        // Without the download module no update check is made and login proceeds straight away.
        if(DownloaderHelper.isDownloadModuleExist()) {
            HttpHelper.getInstance().checkUpdateInfo(activity, new HttpCallback<UpdateBean>() {
                @Override
                public void onSuccess(UpdateBean bean) {
                    // On a successful check the update data goes into the shared cache and
                    // needUpdate is called, its result unused; sdk.login is not called on this
                    // path.
                    CacheHelper.getHelper().setUpdateBean(bean);
                    CacheHelper.getHelper().needUpdate();
                    // Posting with zero delay to the main looper queues the view onto the UI
                    // thread, whichever thread delivers the callback, so it runs after the current
                    // main-thread message finishes.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new InstallerView(activity).show();
                        }
                    }, 0);
                }

                @Override
                public void onFailure(String msg) {
                    // A failed update check is only logged, not retried, and the normal login
                    // follows.
                    LogUtils.e(msg);
                    sdk.login(activity);
                }
            });
        }else {
            sdk.login(activity);
        }
    }

    /**
     * 断开游戏服务器后，需要重新连接时，重新显示登录界面的调用方式
     * @param activity Activity对象
     */
    public void reconnection(Activity activity){
        Log.i(TAG, "YXSDK reconnection");
        // Unlike login, this goes straight to the delegate with no update check.
        sdk.reconnection(activity);
    }

    /**
     * 支付功能接口
     * @param activity Activity对象
     * @param gameRoleInfo 设置角色信息
     * @param orderInfo 支付订单信息
     */
    public void pay(Context activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo){
        Log.i(TAG, "YXSDK pay");
        sdk.pay(activity,gameRoleInfo,orderInfo);
    }

    /**
     * 退出登录接口
     * @param activity Activity对象
     */
    public void logout(Context activity){
        Log.i(TAG, "YXSDK logout");
        sdk.logout(activity);
    }

    /**
     * 上报游戏角色信息
     * @param activity Activity对象
     * @param gameRoleInfo 设置角色信息
     */
    public void reportRoleData(Context activity, GameRoleInfo gameRoleInfo){
        Log.i(TAG, "YXSDK reportRoleData");
        sdk.reportRoleData(activity,gameRoleInfo);
    }

    /**
     * 退出游戏接口
     * @param activity Activity对象
     */
    public void exit(Context activity){
        Log.i(TAG, "YXSDK exit");
        sdk.exit(activity);
    }

    /**
     * 生命周期：应用
     * @param application Application对象
     * @param appInitParams 设置应用的工作参数
     */
    public void onApplicationCreate(Application application, AppInitParams appInitParams){
        Log.i(TAG, "YXSDK onApplicationCreate");
        // The delegate receives the application before InitHelper does.
        sdk.onApplicationCreate(application,appInitParams);
        InitHelper.getInstance().initApplication(application);
    }

    /**
     * 生命周期：创建
     * @param activity Activity对象
     * @param savedInstanceState savedInstanceState
     */
    public void onCreate(Context activity, Bundle savedInstanceState){
        Log.i(TAG, "YXSDK onCreate");
        sdk.onCreate(activity,savedInstanceState);
    }

    /**
     * 生命周期：前台
     * @param activity Activity对象
     */
    public void onResume(Context activity){
        Log.i(TAG, "YXSDK onResume");
        sdk.onResume(activity);
    }

    /**
     * 生命周期：后台
     * @param activity Activity对象
     */
    public void onPause(Context activity){
        Log.i(TAG, "YXSDK onPause");
        sdk.onPause(activity);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        Log.i(TAG, "YXSDK onRequestPermissionsResult");
        // Forwards the three arguments unchanged to the delegate.
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * 生命周期：销毁
     * @param activity Activity对象
     */
    public void onDestroy(Context activity){
        Log.i(TAG, "YXSDK onDestroy");
        sdk.onDestroy(activity);
    }

}
