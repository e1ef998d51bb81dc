/*
 * Sets up the SDKYX SDK at process start: attachBaseContext first installs MultiDex, then onCreate
 * passes the advertising action-set ID and key from FNConfig7477RealName to
 * SDKYX.onApplicationCreate.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Application;
import android.content.Context;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.RefUtil;
import com.lanrenia.sdk.api.SDKYX;
import com.lanrenia.sdk.api.bean.AppInitParams;

public class FN7477Application extends Application
{

	@Override
    public void onCreate()
    {
        super.onCreate();

		// 广点通接入参数 userActionSetID,appSecretKey
		AppInitParams appInitParams = new AppInitParams();
		appInitParams.setGDTUserActionSetID(FNConfig7477RealName.userActionSetID);
		appInitParams.setGDTAppKey(FNConfig7477RealName.appSecretKey);
        SDKYX.getInstance().onApplicationCreate(this, appInitParams);
    }
	
	
	
    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // Must happen in attachBaseContext, before classes from secondary dex files are loaded.
        installMultiDex();
    }

    private void installMultiDex()
    {
        try
        {
            // Looked up by name, so a build without the support MultiDex library only logs the
            // failure instead of crashing.
            Class<?> clazz = Class.forName("android.support.multidex.MultiDex");
            RefUtil.invokeStatic(clazz, "install", new Class<?>[]
                    {Context.class},
                    new Object[]
                            {this});
            LogUtil.log("==MultiDex install==");
        } catch (Throwable e) {
            LogUtil.i("MultiDex install fail");
        }
    }
}
