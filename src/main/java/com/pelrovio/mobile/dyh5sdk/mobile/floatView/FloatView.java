/*
 * Keeps a single floating button in a PopupWindow over the game activity. startFloatView inflates
 * the layout, gives clicks to FloatMenuOnClick and touches to the FloatViewOntouch singleton (both
 * post to the same mHandler), shows the window, and starts a timer that ticks every 100 ms. After
 * 30 ticks, about 3 s, the button switches to a small drawable, and when docked on the right it
 * slides partly past the screen edge. Handler messages from the listeners stop or restart that
 * timer, switch the docking side, and hide or show the button. onDestroyFloatView dismisses
 * everything and resets the side to left.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.floatView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzSDK;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.Constants;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.ImageUtils;
import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮框
 */

public class FloatView extends PopupWindow {

    private FloatMenuOnClick mFloatViewOnClick;

    private Activity mContext;
    private ImageButton mFloatView;

    private View mFloatLayout;
    private boolean isPopInRight = false;// 判断弹出窗是在左边还是右边



    private static FloatView mInstance;

    private View mParentView;
    private Timer mTimer;
    /**
     * Counts timer ticks since the last startTimer or cancelTimer.
     */
    private int mCnt;
    //是否弹出悬浮窗菜单标识符
    private boolean mIsPopMenuShow;

    public static FloatView getInstance() {
        if (mInstance == null) {
            mInstance = new FloatView();
        }
        return mInstance;
    }

    //消息处理
    private Handler mHandler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case Constants.HANDLER_FLOAT_MOVE://停止计时 - 拖动
                    cancelTimer();
                    break;
                case Constants.HANDLER_POP_SHOW://弹出悬浮框
                    mIsPopMenuShow = true;
                    FloatViewOntouch.getInstance().setIsPopShow(true);
                    cancelTimer();
                    break;
                case Constants.HANDLER_FLOAT_SMALL:// 缩小-结束
                {
                    // The drawable swap and move are posted to the UI thread, while the flags
                    // below are cleared at once and the timer restarts straight away.
                    mContext.runOnUiThread(new Runnable() {
                        public void run() {
                            Resources res = mContext.getResources();
                            Drawable drawable = res.getDrawable(ImageUtils.addRInfo("drawable", "float_logo"));
                            mFloatView.setBackground(drawable);
                            if (isPopInRight) {
                                // Moves the window so its right edge meets the screen edge, at the
                                // height recorded by the touch listener; -1 keeps the current
                                // size.
                                update(
                                        Util.GetScreenParams.getWidth(mContext) - getContentView().getWidth(),
                                        FloatViewOntouch.getInstance().mScreenY, -1, -1);
                            }

                        }
                    });

                    mIsFloatViewSmall = false;
                    FloatViewOntouch.getInstance().setIsFloatSmall(false);
                    startTimer();
                }
                break;
                case Constants.HANDLER_POSITION_RIGHT:// 左侧弹出悬浮
                    // The side is also passed to the click listener, so the menu opens toward the
                    // docked side; both side messages restart the shrink timer.
                    isPopInRight = true;
                    mFloatViewOnClick.setPosition(Constants.HANDLER_POSITION_RIGHT);
                    startTimer();
                    break;
                case Constants.HANDLER_POSITION_LEFT:// 右侧弹出悬浮
                    isPopInRight = false;
                    mFloatViewOnClick.setPosition(Constants.HANDLER_POSITION_LEFT);
                    startTimer();
                    break;

                // HANDLER_RUNONBACKGROUND hides the button and closes any menu; HANDLER_RUNONFOREGROUND
                // shows it again and restarts the shrink timer only if the button is not already small.
                case Constants.HANDLER_RUNONBACKGROUND:
                    // Hides the button and closes any open menu.
                    mFloatLayout.setVisibility(View.GONE);
                    mFloatViewOnClick.setPopToHint(true);

                    break;
                case Constants.HANDLER_RUNONFOREGROUND:
                    // Restarts the shrink timer only when the button is full size; a small button
                    // stays small.
                    if (!mIsFloatViewSmall) {
                        startTimer();
                    }

                    mFloatLayout.setVisibility(View.VISIBLE);
                    mFloatViewOnClick.setPopToHint(false);
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                case Constants.HANDLER_POP_HINT:
                    mIsPopMenuShow = false;
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    startTimer();
                    break;
                case Constants.HANDLER_POPDISMISS:
                    FloatViewOntouch.getInstance().setIsPopShow(false);

                    break;
                default:
                    break;
            }

            // While a menu is open, the timer stays stopped after any message, even one whose case
            // just restarted it.
            if (mIsPopMenuShow) {
                cancelTimer();
            }
        }
    };

    /**
     * Makes the first startTimer skip telling the touch listener that a timer started.
     */
    private boolean mIsFirLogin = true;

    public void startFloatView(Activity context) {
        mContext = context;
        initView();
        startTimer();

    }


    private void initView() {

        //加载悬浮框布局
        mFloatLayout = LayoutInflater.from(mContext).inflate(ImageUtils.addRInfo("layout", "tfz_service_floatwindow"), null, false);
        mFloatView = (ImageButton) mFloatLayout.findViewById(ImageUtils.addRInfo("id", "tfz_img_floatwindows"));

        // The first child of the decor view is the anchor for this window and for the menus.
        mParentView = ((ViewGroup) mContext.getWindow().getDecorView()).getChildAt(0);

        mFloatViewOnClick = new FloatMenuOnClick(mContext, mHandler, mFloatView, mParentView);
        FloatViewOntouch.getInstance().setTwFloatViewOntouch(mContext, mHandler, this);
        mFloatView.setOnTouchListener(FloatViewOntouch.getInstance());
        mFloatView.setOnClickListener(mFloatViewOnClick);


        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置宽高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mFloatLayout);
        //显示PopupWindow弹出窗口显示的位置
        if (mParentView == null && isShowing()) {
            return;
        }


        // Below API 24, Gravity.LEFT alone centres the window vertically. From API 24 it is placed
        // from the top at half the screen height, so on a 1920 px tall screen y is 960.
        if (Build.VERSION.SDK_INT < 24) {
            showAtLocation(mParentView, Gravity.LEFT, 0, 0);
        } else {
            showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP, 0, Util.GetScreenParams.getHeight
                    (TfzSDK.getInstance().getContext()) / 2);
        }
    }

    private boolean mIsFloatViewSmall;

    /**
     * 开始浮动框计时
     */
    @SuppressLint("NewApi")
    private void startTimer() {
        FloatViewOntouch.getInstance().setIsFloatSmall(false);
        mCnt = 0;
        // A cancelled Timer cannot be reused, so the old one is stopped and a new one is created;
        // only one counter ever runs.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (!mIsFirLogin) {
            FloatViewOntouch.getInstance().isStartTimer(true);
        } else {
            mIsFirLogin = false;
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mCnt++;
                // Tick 28 (about 2.8 s) tells the touch listener the time is up. Tick 30 (about 3
                // s) shrinks the button, posted to the view because TimerTask runs on the timer's
                // own thread.
                if (mCnt == 28) {
                    FloatViewOntouch.getInstance().setIsTimeGet(true);
                    FloatViewOntouch.getInstance().setIsFloatSmall(true);
                }
                if (mCnt >= 30) {
                    FloatViewOntouch.getInstance().setIsTimeGet(false);
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            Drawable drawable = mContext.getResources()
                                    .getDrawable(ImageUtils.addRInfo("drawable", "float_logo_small"));
                            mFloatView.setBackground(drawable);
                            mIsFloatViewSmall = true;
                            if (isPopInRight) {
                                getContentView().measure(0,0);
                                // For a content width of 162 px on a 1080 px screen,
                                // x=1080-80=1000, so 80 px stay on screen and the rest goes past
                                // the edge.
                                update(Util.GetScreenParams.getWidth(mContext) - getContentView().getWidth() * 80 / 162,
                                        FloatViewOntouch.getInstance().mScreenY, -1, -1);
                            }
                        }
                    });

                    cancelTimer();
                }
            }
        }, 0, 100);
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mCnt = 0;
    }


    /**
     * 游戏退出时调用
     */
    public void onDestroyFloatView() {
        // Menus are closed before the window itself is dismissed; then the side, the touch state
        // and the timer are reset, so the next startFloatView starts docked on the left.
        if (mFloatViewOnClick != null)
            mFloatViewOnClick.destroy();
        if (isShowing()) {
            dismiss();
        }
        if (mFloatViewOnClick != null)
            mFloatViewOnClick.setPosition(Constants.HANDLER_POSITION_LEFT);
        isPopInRight = false;
        FloatViewOntouch.getInstance().setIsPopShow(false);
        FloatViewOntouch.getInstance().onDestroy();

        cancelTimer();
    }

}
