// Stand-in for the FN host framework's channel adapter base class: the host calls these; a channel overrides them.
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

/**
 * Every channel must implement the abstract members the host calls; the empty lifecycle hooks need
 * overriding only where a channel reacts to them.
 */
public abstract class SsjjFNAdapter {

    public abstract boolean isSurportFunc(String func);

    public abstract void init(Activity activity, SsjjFNInitListener listener);

    public abstract void setUserListener(SsjjFNUserListener listener);

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void switchUser(Activity activity);

    public abstract void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener listener);

    public abstract void logLoginFinish(String uid);

    public abstract void logSelectServer(String level, String serverName, String serverId);

    public abstract void logCreateRole(String roleId, String roleName, String serverId, String serverName);

    public abstract void logRoleLevel(String level, String serverId);

    public abstract void logEnterGame(String roleId, String roleName, String roleLevel, String serverId,
                                      String serverName);

    public abstract void exit(SsjjFNExitListener listener);

    public abstract void showPlatformExitDialog(SsjjFNExitDialogListener listener);

    public abstract boolean invoke(Activity activity, String api, SsjjFNParams params, SsjjFNListener listener);

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Matches func exactly and case-sensitively, e.g. isIn("logout", "login", "logout") is true; a
     * null entry in names throws.
     */
    protected boolean isIn(String func, String... names) {
        for (String name : names) {
            if (name.equals(func)) {
                return true;
            }
        }
        return false;
    }
}
