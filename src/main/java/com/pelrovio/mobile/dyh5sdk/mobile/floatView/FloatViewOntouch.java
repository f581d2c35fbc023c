/*
 * Drives dragging of the floating button. onTouch records the finger position and the window's
 * start position on down. It moves the window by the finger's total offset once movement passes
 * the touch slop, and on release snaps the window to the nearer side. Flags set from outside (menu
 * shown, small icon, timer due, timer running) decide whether a touch is ignored and which message
 * goes to the FloatView handler. setTwFloatViewOntouch must run before touches arrive, and
 * onDestroy drops the references and restores the flags to their starting values.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.floatView;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.pelrovio.mobile.dyh5sdk.mobile.utils.Constants;
import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;

/**
 * 悬浮按钮的拖动：按下时小图标先恢复成大图标，拖动时悬浮框跟着手指走（FloatView.update），
 * 松手后贴到较近的一边并告诉 FloatView 的 handler（HANDLER_POSITION_RIGHT 右边，HANDLER_POSITION_LEFT 左边）。
 * 没有拖动的点击不拦截，点击事件照常交给 FloatMenuOnClick。
 */
public class FloatViewOntouch implements View.OnTouchListener {

    /**
     * One process-wide instance, so its flags carry over from one float view to the next until
     * onDestroy resets them.
     */
    private static FloatViewOntouch mInstance;

    private Activity mActivity;
    private Handler mHandler;
    private FloatView mFloatView;

    /** 悬浮框最后贴边时的 y，FloatView 贴右边时用它 */
    public int mScreenY;

    private boolean mIsPopShow;      // 菜单是否弹出，弹出时不能拖动
    private boolean mIsFloatSmall;   // 是否已(将)缩成小图标
    private boolean mIsTimeGet;      // 计时已到，即将缩小
    private boolean mIsTimerRunning = true; // 缩小计时是否在走；第一次计时随悬浮框开始，不经 isStartTimer

    private float mDownX, mDownY;
    private int mStartX, mStartY;
    private boolean mIsMoving;

    public static FloatViewOntouch getInstance() {
        if (mInstance == null) {
            mInstance = new FloatViewOntouch();
        }
        return mInstance;
    }

    public void setTwFloatViewOntouch(Activity activity, Handler handler, FloatView floatView) {
        mActivity = activity;
        mHandler = handler;
        mFloatView = floatView;
    }

    public void setIsPopShow(boolean isPopShow) {
        mIsPopShow = isPopShow;
    }

    public void setIsFloatSmall(boolean isFloatSmall) {
        mIsFloatSmall = isFloatSmall;
    }

    public void isStartTimer(boolean isStart) {
        mIsTimerRunning = isStart;
    }

    public void setIsTimeGet(boolean isTimeGet) {
        mIsTimeGet = isTimeGet;
    }

    /**
     * 菜单关闭等情况：记下菜单是否还弹出，并把 what 交给 FloatView 的 handler
     */
    public void isFloatHint(boolean isHint, int what) {
        mIsPopShow = isHint;
        mHandler.sendEmptyMessage(what);
    }

    /**
     * mScreenY and the drag start coordinates are left unchanged here.
     */
    public void onDestroy() {
        mActivity = null;
        mHandler = null;
        mFloatView = null;
        mIsPopShow = false;
        mIsFloatSmall = false;
        mIsTimeGet = false;
        mIsTimerRunning = true;
        mIsMoving = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With the menu open, or before setup, returning false passes the touch on to the normal
        // click handling.
        if (mIsPopShow || mHandler == null) {
            return false;
        }
        View content = mFloatView.getContentView();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsMoving = false;
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                // 悬浮框窗口的位置，即 FloatView.update 用的坐标
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) content.getRootView().getLayoutParams();
                mStartX = lp.x;
                mStartY = lp.y;
                if (mIsTimeGet) {
                    // 正要缩小时按下：停止计时，保持大图标
                    mIsTimeGet = false;
                    mIsTimerRunning = false;
                    mHandler.sendEmptyMessage(Constants.HANDLER_FLOAT_MOVE);
                } else if (mIsFloatSmall) {
                    // 小图标：恢复大图标，并重新计时
                    mHandler.sendEmptyMessage(Constants.HANDLER_FLOAT_SMALL);
                }
                // Returning false on down keeps the view's own press and click handling, so a tap
                // without movement stays an ordinary click.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                if (!mIsMoving) {
                    // Example: with a slop of 24 px, a move of 10 px right and 5 px down is still
                    // a possible click, while 30 px right starts a drag.
                    int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    if (Math.abs(dx) < slop && Math.abs(dy) < slop) {
                        return false;
                    }
                    mIsMoving = true;
                    // 开始拖动：取消按钮的按下状态，这次触摸不再算点击
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    v.onTouchEvent(cancel);
                    cancel.recycle();
                    // Only the first drag while the timer is running posts HANDLER_FLOAT_MOVE.
                    // Later drags find the flag cleared and send nothing.
                    if (mIsTimerRunning) {
                        mIsTimerRunning = false;
                        mHandler.sendEmptyMessage(Constants.HANDLER_FLOAT_MOVE);
                    }
                }
                // The position is always the start plus the total offset since down, not a sum of
                // per-event steps. Example: start (0, 300) with a finger offset of (40.7, -20.2)
                // gives (40, 280) before limitY.
                mFloatView.update(mStartX + (int) dx, limitY(mStartY + (int) dy, content), -1, -1);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap never crossed the slop, so it ends here and its click still goes through.
                if (!mIsMoving) {
                    return false;
                }
                mIsMoving = false;
                int screenWidth = Util.GetScreenParams.getWidth(mActivity);
                int x = mStartX + (int) (event.getRawX() - mDownX);
                mScreenY = limitY(mStartY + (int) (event.getRawY() - mDownY), content);
                // The side is chosen by the icon's centre. On a 1080 px screen with a 120 px icon,
                // x = 500 puts the centre at 560, which is past 540, so the icon snaps to 960 on
                // the right. x = 400 puts the centre at 460, so it snaps to 0.
                boolean right = x + content.getWidth() / 2 > screenWidth / 2;
                mFloatView.update(right ? screenWidth - content.getWidth() : 0, mScreenY, -1, -1);
                mHandler.sendEmptyMessage(right ? Constants.HANDLER_POSITION_RIGHT : Constants.HANDLER_POSITION_LEFT);
                return true;
            default:
                return false;
        }
    }

    /** API 24 起悬浮框从顶部算 y（见 FloatView），限制在屏幕内 */
    private int limitY(int y, View content) {
        // Below API 24, y is returned unchanged. Otherwise, on a 1920 px screen with a 120 px
        // icon, -50 becomes 0 and 1900 becomes 1800.
        if (Build.VERSION.SDK_INT < 24) {
            return y;
        }
        return Math.max(0, Math.min(y, Util.GetScreenParams.getHeight(mActivity) - content.getHeight()));
    }
}
