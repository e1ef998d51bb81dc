// Stand-in for the FN host framework's statistics manager: logs the events locally (no FN backend) and makes
// FN order ids locally ("FN" + current time, no "_").
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;

/**
 * A lazy singleton, created once under a class lock; the log methods only print through LogUtil.
 */
public class SsjjFNLogManager {
    private static volatile SsjjFNLogManager instance;

    public static SsjjFNLogManager getInstance() {
        if (instance == null) {
            synchronized (SsjjFNLogManager.class) {
                if (instance == null) {
                    instance = new SsjjFNLogManager();
                }
            }
        }
        return instance;
    }

    public void logAppOpen(Activity activity) {
        LogUtil.i("FN log appOpen " + activity);
    }

    public void logBeforeLogin() {
        LogUtil.i("FN log beforeLogin");
    }

    public void logLoginFinish(String uid) {
        LogUtil.i("FN log loginFinish uid=" + uid);
    }

    public void logSelectServer(String level, String uid, String serverName, String serverId) {
        LogUtil.i("FN log selectServer level=" + level + " uid=" + uid + " server=" + serverName + "/" + serverId);
    }

    public void logCreateRole(String roleName, String uid, String serverId) {
        LogUtil.i("FN log createRole role=" + roleName + " uid=" + uid + " serverId=" + serverId);
    }

    public void logRoleLevel(String level, String uid, String serverId) {
        LogUtil.i("FN log roleLevel level=" + level + " uid=" + uid + " serverId=" + serverId);
    }

    public void getOrderId(final SsjjFNProduct product, final String ext, final SsjjFNOrderListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both listener calls arrive on this new thread, never the caller's; a null
                // product ends in onException with no id made.
                if (product == null) {
                    listener.onException(new SsjjFNException("product is null"));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("orderId", "FN" + System.currentTimeMillis());
                LogUtil.i("FN getOrderId " + bundle.getString("orderId") + " ext=" + ext);
                listener.onCompleted(bundle);
            }
        }).start();
    }
}
