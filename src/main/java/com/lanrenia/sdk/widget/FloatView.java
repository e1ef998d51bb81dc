/*
 * The constructor builds the ball, show attaches it, and hide or destroy hide or detach it.
 * onTouchEvent takes every touch. Down records the finger and view start points. A move beyond the
 * touch slop turns the gesture into a drag that shifts the view by the finger's offset. Up either
 * snaps the ball to a side or counts as a click. stickToSide also runs after a configuration
 * change.
 */
package com.lanrenia.sdk.widget;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanrenia.sdk.cache.SPUtil;
import com.lanrenia.sdk.helper.PersonalCenterHelper;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ViewUtils;

/**
 * The floating ball over the game activity (a child of its decor view). It can be dragged and
 * then sticks to the nearer side; a tap opens the personal centre. Its label follows SP
 * "floating_ball_pattern": 1 default, 2 红包, 3 爱奇艺, 4 掌阅.
 */
public class FloatView extends TextView {

    /**
     * Indexed by pattern minus one, so pattern "3" picks index 2.
     */
    private static final String[] LABELS = {"7477", "红包", "爱奇艺", "掌阅"};
    private final Activity mActivity;
    private final int mTouchSlop;
    /**
     * Raw coordinates are screen-based, so the offsets stay correct while the view itself moves.
     */
    private float mDownX, mDownY, mStartX, mStartY;
    private boolean mDragged;

    public FloatView(Activity activity) {
        super(activity);
        mActivity = activity;
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        // A 48 dp square. At density 3 it is (int)(144 + 0.5) = 144 px.
        int size = (int) ViewUtils.dip2px(activity, 48);
        setLayoutParams(new FrameLayout.LayoutParams(size, size));
        setBackgroundResource(RUtil.drawable("sdk7477_float_ball"));
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(11);
        // FloatHelper makes a ball only for the patterns "1" to "4".
        setText(LABELS[Integer.parseInt(SPUtil.get(activity, "floating_ball_pattern")) - 1]);
        // Starts at the left edge, three ball sizes down; with 144 px that is y = 432.
        setY(size * 3);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalCenterHelper.getInstance().showPersonalCenter(mActivity);
            }
        });
    }

    public void show() {
        // Added only when it has no parent, so repeated show calls do not add it twice.
        if (getParent() == null) {
            ((ViewGroup) mActivity.getWindow().getDecorView()).addView(this);
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void destroy() {
        // destroy only detaches the view; a later show adds it again.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mStartX = getX();
                mStartY = getY();
                mDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                // Distance is measured as |dx| + |dy|. Once a drag starts it continues even if the
                // finger comes back within the slop.
                if (mDragged || Math.abs(dx) + Math.abs(dy) > mTouchSlop) {
                    mDragged = true;
                    setX(mStartX + dx);
                    setY(mStartY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragged) {
                    stickToSide();
                } else {
                    // A touch that never passed the slop runs the click listener, which opens the
                    // personal centre.
                    performClick();
                }
                break;
        }
        // Returning true for every event keeps the move and up events of the gesture coming to
        // this view.
        return true;
    }

    /**
     * Keeps the ball inside the screen after a rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posted rather than run at once, so the sizes are read after the change has been handled.
        post(new Runnable() {
            @Override
            public void run() {
                stickToSide();
            }
        });
    }

    private void stickToSide() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        // The ball's centre is compared with the parent's centre. With a parent 1080 wide and a
        // ball 144 wide, x = 600 puts the centre at 672, which is past 540, so x becomes 936.
        setX(getX() + getWidth() / 2f < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth());
        // y is clamped to the parent. With a height of 1920 and a ball of 144, y = 1900 becomes
        // 1776, and a negative y becomes 0.
        setY(Math.max(0, Math.min(getY(), parent.getHeight() - getHeight())));
    }
}
