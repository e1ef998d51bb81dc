package com.lanrenia.sdk.helper.antiaddiction;

import android.content.Context;
import android.os.SystemClock;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.cache.SPUtil;
import com.lanrenia.sdk.util.LogUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts the time online while logged in, in milliseconds, into SP "ONLINE_TIME", which the next
 * login sends as online_time and which is reset once the server has it. With anti-addiction on,
 * a minor gets ONLINE_NINETY_MIN at 90 minutes and NIGHT from 22:00 to 08:00. Each status is
 * raised once, until resetAntiAddictionStatus lets it be raised again.
 */
public class AntiAddictionSubject {
    private static final String TAG = "AntiAddictionSubject";
    private static final String ONLINE_TIME = "ONLINE_TIME";
    private static final long PERIOD = 60 * 1000;
    private static final long NINETY_MIN = 90 * 60 * 1000;
    private static volatile AntiAddictionSubject INSTANCE;

    private final CopyOnWriteArrayList<AntiAddictionObserver> observers = new CopyOnWriteArrayList<AntiAddictionObserver>();
    private final Set<AntiAddictionStatus> raised = Collections.synchronizedSet(EnumSet.noneOf(AntiAddictionStatus.class));
    private Timer timer;
    private long lastTick;

    private AntiAddictionSubject() {
    }

    public static AntiAddictionSubject getInstance() {
        if (INSTANCE == null) {
            synchronized (AntiAddictionSubject.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AntiAddictionSubject();
                }
            }
        }
        return INSTANCE;
    }

    public void register(AntiAddictionObserver observer) {
        if (observer != null) {
            observers.addIfAbsent(observer);
        }
    }

    /**
     * Starts the one timer; later calls do nothing. The first check runs at once.
     */
    public synchronized void start(Context context) {
        if (timer != null) {
            return;
        }
        final Context app = context.getApplicationContext();
        lastTick = SystemClock.elapsedRealtime();
        timer = new Timer(TAG, true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                check(app);
            }
        }, 0, PERIOD);
    }

    private void check(Context context) {
        CacheHelper cache = CacheHelper.getHelper();
        long now = SystemClock.elapsedRealtime();
        long online = SPUtil.get(context, ONLINE_TIME, 0L);
        if (cache.isLogin()) {
            online += now - lastTick;
            SPUtil.save(context, ONLINE_TIME, online);
        }
        lastTick = now;
        if (!cache.isLogin() || !cache.isOpenAntiAddiction() || cache.isAdult()) {
            return;
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 22 || hour < 8) {
            raise(AntiAddictionStatus.NIGHT);
        } else if (online >= NINETY_MIN) {
            raise(AntiAddictionStatus.ONLINE_NINETY_MIN);
        }
    }

    private void raise(AntiAddictionStatus status) {
        if (raised.add(status)) {
            LogUtils.i(TAG + " limit: " + status);
            for (AntiAddictionObserver observer : observers) {
                observer.updateLimit(status);
            }
        }
    }

    public void resetAntiAddictionStatus(AntiAddictionStatus status) {
        raised.remove(status);
    }

    /**
     * The server has the online time (a login sent it): count from zero.
     */
    public void resetTime(Context context) {
        if (context != null) {
            SPUtil.save(context, ONLINE_TIME, 0L);
        }
    }

    /**
     * After a failed login: a code from the server (not the -1 of a network or parse error) means
     * the request, and so online_time, reached it.
     */
    public void checkAndResetTime(Context context, int code) {
        if (code >= 0) {
            resetTime(context);
        }
    }
}
