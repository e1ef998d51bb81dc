/*
 * Keeps a single FloatView for the current activity. showFloatView builds it after a short delay
 * when the cached status enables the float ball, and hideFloatView and destroyFloatball act on
 * that one view. configurationChanged forwards configuration changes to it. Any earlier view is
 * destroyed before a new one is made, so at most one is held at a time.
 */
package com.lanrenia.sdk.helper;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.cache.SPUtil;
import com.lanrenia.sdk.widget.FloatView;

public class FloatHelper {

    private static volatile FloatHelper INSTANCE;
    /**
     * The only view held; it is replaced on each successful show and set to null when destroyed.
     */
    private FloatView mFloatView;
    private final static String FLOATBALL_DEFAULT = "1";
    private final static String FLOATBALL_HONGBAO = "2";
    private final static String FLOATBALL_AIQIYI = "3";
    private final static String FLOATBALL_ZHANGYUE = "4";

    private FloatHelper() {
    }


    public static FloatHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (FloatHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FloatHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so call this from a thread that has one,
     * normally the main thread. The view is built 400 ms later, which is why the task rechecks
     * isFinishing first.
     */
    public void showFloatView(final Activity activity) {
        if (CacheHelper.getHelper().getmStatusBean().getFloat_ball()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing()) {
                        return;
                    }
                    // The previous view is destroyed before anything else, so repeated calls never
                    // leave two balls on screen.
                    if (mFloatView != null) {
                        mFloatView.setVisibility(View.GONE);
                        mFloatView.destroy();
                        mFloatView = null;
                    }
                    //悬浮球样式 联运包样式
                    String floatBallPattern = SPUtil.get(activity, "floating_ball_pattern");
                    // Only stored patterns "1" to "4" create a view. Any other value leaves none,
                    // because the old one was already removed above.
                    if (floatBallPattern.equals(FLOATBALL_DEFAULT) ||
                            floatBallPattern.equals(FLOATBALL_HONGBAO) ||
                            floatBallPattern.equals(FLOATBALL_AIQIYI) ||
                            floatBallPattern.equals(FLOATBALL_ZHANGYUE)) {
                        mFloatView = new FloatView(activity);
                        mFloatView.show();
                    }
                }
            }, 400);

        }
    }

    public void hideFloatView(final Activity activity) {
        // Hides only when the view is attached to a parent. The field keeps the view, so
        // destroyFloatball can still release it.
        if (mFloatView != null && mFloatView.getParent() != null) {
            mFloatView.hide();
        }
    }

    public void destroyFloatball(Activity activity) {
        if (mFloatView != null) {
            // Destroys only when the view belongs to the given activity, so a call from another
            // activity leaves the current ball in place.
            if (activity == mFloatView.getContext()) {
                mFloatView.destroy();
                mFloatView = null;
            }
        }
    }

    public void configurationChanged(Configuration newConfig) {
        if (mFloatView != null) {
            mFloatView.onConfigurationChanged(newConfig);
        }
    }
}
