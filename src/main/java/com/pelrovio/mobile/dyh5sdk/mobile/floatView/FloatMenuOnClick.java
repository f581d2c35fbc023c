/*
 * Handles clicks on the floating button. Each click logs the event, records the button's position
 * on screen, creates the left and right menus the first time they are needed, and toggles the menu
 * for the side chosen through setPosition. Opening a menu sends HANDLER_POP_SHOW on the shared
 * handler. Closing one still sends a message, but one whose what was never set. On API 28 and
 * above, the vertical position is corrected by a notch height.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.floatView;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.Constants;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.NotchScreenUtil;
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TWaction;
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TwReportUtil;

/**
 * @功能描述： 悬浮按钮的点击事件
 */
public class FloatMenuOnClick implements View.OnClickListener {
    private Context mContext;
    private ImageButton mFloatView;

    private MenuLeft mViewLeft;
    private MenuRight mViewRight;

    private View mParentView;
    private int[] v_XY;
    private boolean mIsPopShow = false;
    private Handler mHandler;
    //弹出窗口的位置
    private int mPosition = Constants.HANDLER_POSITION_LEFT;

    public void setPosition(int position) {
        mPosition = position;
    }

    public FloatMenuOnClick(Context context, Handler handler, ImageButton floatView, View parentView) {
        mContext = context;
        mHandler = handler;
        mFloatView = floatView;
        mParentView = parentView;

    }

    /**
     * 关闭已弹出的菜单
     *
     * @param isClose
     */
    public void setPopToHint(boolean isClose) {
        // The flag only changes when isClose is true; both menus are dismissed either way.
        if (isClose) {
            mIsPopShow = false;
        }

        if (mViewLeft != null && mViewLeft.isShowing())
        {
            mViewLeft.dismiss();
        }
        if (mViewRight != null && mViewRight.isShowing()) {
            mViewRight.dismiss();
        }


    }

    public void destroy() {

        if (mViewLeft != null && mViewLeft.isShowing())
        {
            mViewLeft.dismiss();
        }
        if (mViewRight != null && mViewRight.isShowing()) {
            mViewRight.dismiss();
        }

    }

    @Override
    public void onClick(View v) {
        TwReportUtil.getInstance().ods_sdk_step_log(TWaction.CLICK_FLOAT_BTN);
        // Must run before the menus are placed, because both placements read v_XY.
        getPoint();

        Message poputmsg = mHandler.obtainMessage();
        // The menus are built on the first click and then reused, so later clicks only toggle
        // them.
        if (mViewLeft==null){
            mViewLeft = new MenuLeft( mContext,mHandler,mFloatView);
        }
        if (mViewRight==null){
            mViewRight = new MenuRight( mContext,mHandler,mFloatView);
        }
        switch (mPosition){
            case Constants.HANDLER_POSITION_LEFT:
                if (mViewLeft != null && mViewLeft.isShowing()) {
                    mViewLeft.dismiss();
                } else {
                    // The left menu sits at half the button's width from the screen's left edge,
                    // level with the button's top. For example, a button 80 px wide at y=600 with
                    // no notch gives (40, 600).
                    mViewLeft.showAtLocation(mParentView, Gravity.NO_GRAVITY, mFloatView.getWidth()/2, v_XY[1] - getScreenY());
                    poputmsg.obj = true;
                    poputmsg.what = Constants.HANDLER_POP_SHOW;
                    TwReportUtil.getInstance().ods_sdk_step_log(TWaction.OPEN_FLOAT_LAYOUT);
                }
                break;
            case Constants.HANDLER_POSITION_RIGHT:
                if (mViewRight != null && mViewRight.isShowing()) {
                    mViewRight.dismiss();
                } else {
                    // The menu has not been laid out before it is shown, so it is measured with
                    // unspecified specs to get its width. Its right edge is then lined up with the
                    // button's centre: a button at x=1000 that is 80 px wide, with a 400 px menu,
                    // gives x=1000+40-400=640.
                    mViewRight.getContentView().measure(0,0);//需先测量
                    Log.e("FloatMenu", v_XY[0]+"----"+mFloatView.getWidth()+"----"+mViewRight.getContentView().getMeasuredWidth());
                    mViewRight.showAtLocation(mParentView, Gravity.NO_GRAVITY, v_XY[0]+mFloatView.getWidth()/2-mViewRight.getContentView().getMeasuredWidth(), v_XY[1] - getScreenY());
                    poputmsg.obj = true;
                    poputmsg.what = Constants.HANDLER_POP_SHOW;
                    TwReportUtil.getInstance().ods_sdk_step_log(TWaction.OPEN_FLOAT_LAYOUT);
                }
                break;
        }

        // Sent in both branches; when a menu was just closed, its what field was never set.
        mHandler.sendMessage(poputmsg);
    }

    private void getPoint() {
        v_XY = new int[2];
        mFloatView.getLocationOnScreen(v_XY);
    }

    /**
     * 获取Y的偏移量
     */
    private int getScreenY() {
        int scrrenY = 0;
        // Below API 28, and on API 28 and above when screenOrientation is 0, no offset is applied.
        if (Build.VERSION.SDK_INT>=28){
            if (TfzBaseInfo.screenOrientation == 0) {
                return 0;
            }

            //刘海屏，后检测到的厂商优先
            if (NotchScreenUtil.hasNotchInScreenAtHuawei(mContext)){
                scrrenY = NotchScreenUtil.getNotchSizeAtHuawei(mContext);
            }
            if (NotchScreenUtil.hasNotchInScreenAtOppo(mContext)){//oppo
                scrrenY = NotchScreenUtil.getNotchSizeAtOppo();
            }
            if (NotchScreenUtil.hasNotchInScreenAtVivo(mContext)){
                 scrrenY = NotchScreenUtil.getNotchSizeAtVivo(mContext);
             }
        }

        return scrrenY;
    }





}
