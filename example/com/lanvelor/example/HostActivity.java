/*
 * Hosts the game side of a session. onCreate loads both adapters by reflection, pairs them and
 * registers the user listener, so the package-private command methods can then forward straight to
 * the adapter. The order of calls matters: lifecycle forwarding starts only once init sets inited,
 * and login and pay depend on the uid that the listener records. uid and level are shared state:
 * login and logout set uid, levelUp raises level, and createRole, enterGame and pay read them. An
 * a_2 task runs from a successful login until the next login, logout or destroy.
 */
package com.lanvelor.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.lanvelor.fn.common.realname.core.chenmi.b.a_2;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.core.util.MnqInfo;

import java.lang.reflect.Constructor;

/**
 * Example host game. It loads the 7477 channel adapter by class name, as the FN framework does,
 * forwards its lifecycle to it and prints what the SDK reports to the host on System.out. Like the
 * framework, it gathers the device info (MnqInfo) at init and runs the real-name module's online-time
 * task while a player is logged in.
 */
public class HostActivity extends Activity {
    /**
     * Fully qualified names handed to Class.forName in create; if a class is missing, onCreate
     * throws IllegalStateException and the activity is never set up.
     */
    static final String ADAPTER = "com.lanvelor.fnsdk.platform.FNAdapter7477RealName";
    static final String SPECIAL_ADAPTER = "com.lanvelor.fnsdk.platform.FNSpecialAdapter7477RealName";

    private SsjjFNAdapter adapter;
    private SsjjFNSpecialAdapter special;
    /**
     * Non-null only between a login and the next stopOnlineTime, so at most one task is held at a
     * time.
     */
    private a_2 onlineTimeTask;
    /**
     * Set by init and never cleared; every lifecycle and result forward below checks it, so the
     * adapter gets no callbacks before its own init.
     */
    private boolean inited;
    /**
     * Empty until a login succeeds, and empty again after logout; pay and createRole send whatever
     * it holds, so calling them before login sends an empty uid.
     */
    private String uid = "";
    /**
     * Starts at 1 and only grows through levelUp; it is sent as decimal text, so after two levelUp
     * calls the adapter sees "3".
     */
    private int level = 1;

    static void say(String msg) {
        System.out.println("[host] " + msg);
    }

    /**
     * Finds, unlocks and calls the no-argument constructor; a missing class, a missing constructor
     * or a throwing constructor all come out as the checked Exception.
     */
    private static Object create(String className) throws Exception {
        // The adapter constructor is package-private: the FN framework reaches it by reflection.
        Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("示例游戏");
        TextView screen = new TextView(this);
        screen.setText("示例游戏：等待主机指令");
        screen.setGravity(Gravity.CENTER);
        setContentView(screen);
        try {
            adapter = (SsjjFNAdapter) create(ADAPTER);
            special = (SsjjFNSpecialAdapter) create(SPECIAL_ADAPTER);
        } catch (Exception e) {
            throw new IllegalStateException("FN adapter not loaded", e);
        }
        // The special adapter receives the main adapter here, before the listener is set;
        // reconnect later goes through special.
        special.init(this, adapter);
        // The login callbacks do not check for a listener, so it is set before init and login.
        adapter.setUserListener(new SsjjFNUserListener() {
            @Override
            public void onLoginSucceed(SsjjFNUser user) {
                uid = user.uid;
                say("login succeeded: uid=" + user.uid + " name=" + user.name + " ext=" + user.ext);
                // Any task left over from an earlier login is stopped before it is replaced, so a
                // second onLoginSucceed without a logout never leaves two tasks running.
                stopOnlineTime();
                // The task is bound to this uid, so a login with a different uid always gets a
                // fresh task.
                onlineTimeTask = new a_2(HostActivity.this, user.uid);
                onlineTimeTask.start();
            }

            @Override
            public void onLoginFailed(String msg) {
                say("login failed: " + msg);
            }

            @Override
            public void onLoginCancel() {
                say("login cancelled");
            }

            @Override
            public void onLogout() {
                // Once uid is cleared, pay and createRole send an empty uid until the next
                // successful login.
                uid = "";
                stopOnlineTime();
                say("logged out");
            }
        });
    }

    private void stopOnlineTime() {
        if (onlineTimeTask != null) {
            onlineTimeTask.stop();
            onlineTimeTask = null;
        }
    }

    /**
     * inited is set before adapter.init, so lifecycle forwarding starts even if init then reports
     * failure; nothing guards against a second call, which starts MnqInfo and adapter init again.
     */
    void init() {
        inited = true;
        // Started before adapter.init; its listener only logs, and nothing here waits for it to
        // finish.
        new MnqInfo().start(this, new MnqInfo.OnAsyncChangeListener() {
            @Override
            public void onAsyncChange() {
                say("device info gathered");
            }
        });
        adapter.init(this, new SsjjFNInitListener() {
            @Override
            public void onSucceed() {
                say("init succeeded");
            }

            @Override
            public void onFailed(String msg) {
                say("init failed: " + msg);
            }
        });
    }

    void login() {
        adapter.login(this);
    }

    void logout() {
        adapter.logout(this);
    }

    void reconnect() {
        // The call is made only if the special adapter reports the API; otherwise the command does
        // nothing and prints nothing.
        if (special.isSurportApi("reconnection")) {
            special.invoke(this, "reconnection", new SsjjFNParams(), null);
        }
    }

    /**
     * Sends three log events in order, using fixed role and server strings; the select-server call
     * passes the current level as its first argument.
     */
    void createRole() {
        adapter.logLoginFinish(uid);
        adapter.logSelectServer("" + level, "S1", "1");
        adapter.logCreateRole("r1", "玩家一", "1", "S1");
    }

    void enterGame() {
        adapter.logEnterGame("r1", "玩家一", "" + level, "1", "S1");
    }

    void levelUp() {
        level++;
        adapter.logRoleLevel("" + level, "1");
    }

    void pay(String price) {
        SsjjFNProduct product = new SsjjFNProduct();
        // The millisecond clock keeps callbackInfo distinct between orders placed at least a
        // millisecond apart.
        product.callbackInfo = "cb" + System.currentTimeMillis();
        product.serverId = "1";
        product.uid = uid;
        product.roleId = "r1";
        product.roleName = "玩家一";
        // Both the product id and the description come from the price text; for example, price "6"
        // gives gold_6 and "6元购买元宝".
        product.productId = "gold_" + price;
        product.coinName = "元宝";
        product.productDesc = price + "元购买元宝";
        product.price = price;
        product.level = "" + level;
        product.rate = 10;
        say("pay " + price);
        // Only onFailed is overridden here, so this host logs failures alone.
        adapter.pay(this, product, new SsjjFNPayListener() {
            @Override
            public void onFailed(String msg) {
                say("pay failed: " + msg);
            }
        });
    }

    void exit() {
        // The host only logs completion; nothing here finishes the activity.
        adapter.exit(new SsjjFNExitListener() {
            @Override
            public void onCompleted() {
                say("exit completed");
            }
        });
    }

    // Lifecycle goes to the adapter once init has given it the activity.

    @Override
    protected void onStart() {
        super.onStart();
        if (inited) adapter.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (inited) adapter.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (inited) adapter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (inited) adapter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (inited) adapter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopped whether or not init ran, because login and its task are not gated on inited.
        stopOnlineTime();
        if (inited) adapter.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (inited) adapter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (inited) adapter.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (inited) adapter.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded only when the adapter reports support for the function. The request code
        // travels as decimal text and both arrays as objects, and the printed handled flag is the
        // value invoke returns.
        if (inited && adapter.isSurportFunc("onRequestPermissionsResult")) {
            SsjjFNParams params = new SsjjFNParams();
            params.put("requestCode", "" + requestCode);
            params.putObj("permissions", permissions);
            params.putObj("grantResults", grantResults);
            say("permissions result " + requestCode + " handled=" + adapter.invoke(this, "onRequestPermissionsResult", params, null));
        }
    }
}
