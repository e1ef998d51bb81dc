// Stand-in for the FN framework's anti-addiction ("chenmi") online-time task: counts the player's online time
// today, reports it as "record_online_time" every j ms and refreshes its timer from the reply. The request
// client of the FN framework is replaced by a local one (no network) that answers from the time counted here.
package com.lanvelor.fn.common.realname.core.chenmi.b;

import android.content.Context;
import android.os.SystemClock;

import com.lanvelor.fn.common.realname.IRealResultCallback;
import com.lanvelor.fn.common.realname.b.b;

import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

public class a_2 {
    private static final String TAG = "chenMiTask";
    Context k;
    String o;           // uid
    long j = 60000L;    // report interval (ms)
    long m;             // today's allowed online time (ms), 0 = no limit
    private long onlineMillis;   // online time today at the last refresh
    private long refreshedAt;    // elapsedRealtime of the last refresh
    private Timer timer;

    public a_2(Context context, String uid) {
        this.k = context;
        this.o = uid;
    }

    /** Starts the task after a login, as the framework does: the first report goes out at once, then one every j ms. */
    public void start() {
        a(k, o, 0L, 0L);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** Restarts the online timer from onlineMillis; the next report goes out after interval ms. */
    synchronized void a(Context context, String uid, long onlineMillis, long interval) {
        this.k = context;
        this.o = uid;
        this.onlineMillis = onlineMillis;
        this.refreshedAt = SystemClock.elapsedRealtime();
        stop();
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                report();
            }
        }, interval);
    }

    synchronized long onlineTime() {
        return onlineMillis + SystemClock.elapsedRealtime() - refreshedAt;
    }

    void report() {
        try {
            JSONObject params = new JSONObject();
            params.put("uid", o);
            params.put("online_time", String.valueOf(onlineTime()));
            request("record_online_time", params, new OnlineTimeCallback(this));
        } catch (Exception e) {
            b.b(TAG, "report: " + e);
        }
    }

    static synchronized void a(a_2 task, String onlineTime) {
        task.onlineMillis = Long.valueOf(onlineTime).longValue();
    }

    /** Takes the allowed time from the reply (keeps previousLimit when it is not a number) and logs when it is used up. */
    static void a(a_2 task, String limit, long previousLimit) {
        try {
            task.m = Long.parseLong(limit);
        } catch (NumberFormatException e) {
            task.m = previousLimit;
        }
        if (task.m > 0 && task.onlineTime() >= task.m) {
            b.a(TAG, "online time limit reached: " + task.onlineTime() + "/" + task.m);
        }
    }

    /** Local stand-in of the FN request client: answers the online-time report from the task's own count. */
    private void request(String tag, JSONObject params, IRealResultCallback callback) throws Exception {
        JSONObject reply = new JSONObject();
        reply.put("online_time", params.getString("online_time"));
        reply.put("limit_time", String.valueOf(m));
        callback.onSuccess(1, "ok", tag, reply.toString());
    }
}
