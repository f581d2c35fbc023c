/*
 * Acts as the single entry point a game calls for SDK setup, login, payment, logout and lifecycle
 * forwarding, mostly by handing work to TfzConnectSDK, TfzControlCenter and TfzSDK. When
 * Constants.OFFICIAL is set, login and pay go straight to TfzConnectSDK. Otherwise login runs
 * through a YSDKApi user listener registered in tfzInitSDK (only when Constants.YYB is set), a
 * login dialog and handleLogin, which passes the open id to TfzLoginControl. The YYB pay path
 * first obtains an order through TfzConnectSDK, then calls YSDKApi.recharge and reports a
 * direct-purchase success back through doPayForYYB. Shared state lives on the one instance (the
 * activity captured at init, the last login result, the canLogin gate and the reused dialog) plus
 * the static order status, and tfzInitSDK must run first because callbacks, toasts and dialogs use
 * the activity it stores.
 */
package com.pelrovio.mobile.dyh5sdk.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzPayParams;
import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzSDK;
import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzUserExtraData;
import com.pelrovio.mobile.dyh5sdk.game.sdk.connect.TfzConnectSDK;
import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;
import com.pelrovio.mobile.dyh5sdk.mobile.base.CommonFunctionUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.Constants;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.ImageUtils;
import com.pelrovio.mobile.dyh5sdk.other_third_sdk.DDYReportSDK;
import com.pelrovio.mobile.dyh5sdk.other_third_sdk.GdtSDK;
import com.pelrovio.mobile.dyh5sdk.statistics.util.ToastUtils;
import com.pelrovio.mobile.h5sdk.R;
import com.pelrovio.mobile.yybsdk.LoginLandscapeDialog;
import com.pelrovio.mobile.yybsdk.LoginPortraitDialog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class TfzPlatform {
    /**
     * The single instance, created on the first getInstance call and returned by every later call.
     */
    private static TfzPlatform commplatform;
    /**
     * Only read by tfzPrintVersion.
     */
    private final String mVersion = "v1.2.2";


    /**
     * Dialog shown by tfzLogin on the non-official path; the YSDK login notification dismisses it
     * if it is still showing.
     */
    private Dialog loginDialog;
    /**
     * Last login notification from YSDKApi, stored even while canLogin is false so a later
     * tfzLogin can replay a successful one; tfzLogout(Activity) sets it back to null.
     */
    private UserLoginRet mLoginRet;
    /**
     * Set only by tfzInitSDK; toasts, the account-conflict dialog, package-name lookups and
     * logouts started from callbacks all use it, so it must be set before any of those run.
     */
    private Activity mActivity;
    /**
     * Login platform code, written by every wakeup notification and by a successful handleLogin,
     * where YSDKApi.getLoginRecord gives the final value.
     */
    private int mPlatform;
    /**
     * Copied from the pay params once an order is obtained; only logged.
     */
    private String mOrderId;
    /**
     * Nothing in this class sets it back to false once tfzLogin has set it.
     */
    private boolean canLogin = false;//默认不可以登陆，当调用了登陆接口时，开启可登陆
    /**
     * Set by tfzSplashOnCreate from the channel metadata.
     */
    private boolean mIsMoreAct = false;
    public static final int GETORDER_BEGIN = 3;
    public static final int GETORDER_END = 4;
    /**
     * Pay lock shared by every caller because it is static: tfzPay moves it to GETORDER_BEGIN when
     * an order starts and refuses a new order while it stays there.
     */
    public static int GETORDER_STATU = 0;

    /**
     * 关于screenOrientation，接受参数见下：
     */
    public final static int SCREEN_ORIENTATION_PORTRAIT = 0;// 竖屏
    public final static int SCREEN_ORIENTATION_LANDSCAPE = 1;// 横屏
    public final static int SCREEN_ORIENTATION_AUTO = 2;// 横竖屏

    /**
     * Callback that TfzConnectSDK.sdkYYBPay uses to report whether an order was obtained; tfzPay
     * starts the recharge only from onGetOrderSuccess.
     */
    public interface GetOrderListener {

        public void onGetOrderSuccess();

        public void onGetOrderFail();

    }


    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private TfzPlatform() {

    }

    /**
     * 获取TfzPlatform单例
     */
    public static TfzPlatform getInstance() {
        // Lazy creation with no locking; the first caller creates the instance.
        if (commplatform == null) {
            commplatform = new TfzPlatform();
        }
        return commplatform;
    }

    /**
     * sdk初始化
     */
    public void tfzInitSDK(Activity activity, Bundle saveBundle, TfzConnectSDK.TfzSDKCallBack callBack) {
        // Stored before anything else so the listener below and later callbacks have an activity
        // for toasts, dialogs and logouts.
        mActivity = activity;
        TfzConnectSDK.getInstance().initSDK(activity, saveBundle, callBack);

        // The listener is registered only in this build variant; without it no login, wakeup or
        // relation notifications reach this class.
        if (Constants.YYB) {
            YSDKApi.setUserListener(new UserListener() {
                @Override
                public void OnLoginNotify(UserLoginRet userLoginRet) {
                    Log.d("MergeSDK", "OnLoginNotify:" + userLoginRet);

                    // A login notification means the YSDK flow has finished, so the dialog is
                    // closed if it is still up.
                    if (null != loginDialog && loginDialog.isShowing()) {
                        Log.d("MergeSDK", "dismiss:" + loginDialog);
                        loginDialog.dismiss();
                    }

                    // Kept before handleLogin so that, if canLogin is still false and handleLogin
                    // returns early, a later tfzLogin can replay this result.
                    mLoginRet = userLoginRet;
                    handleLogin(userLoginRet);
                }

                @Override
                public void OnWakeupNotify(final WakeupRet ret) {
                    Log.e("hyz", "OnWakeupNotify:" + ret);

                    // Recorded for every wakeup flag, including the one that is otherwise ignored.
                    mPlatform = ret.platform;

                    // Flag 3302 is left alone, 3303 asks the user which account to keep, and 3301
                    // and every other flag log out; for example a flag of 3303 leads to
                    // showDiffLogin and no logout unless switchUser later fails.
                    if (3302 == ret.flag) {
                        // 该状态不做处理
                    } else if (ret.flag == 3303) {
                        Log.d("diff account");

                        showDiffLogin();
                    } else if (ret.flag == 3301) {
                        Log.d("need login");

                        tfzLogout(mActivity);
                    } else {
                        Log.d("logout");

                        tfzLogout(mActivity);
                    }
                }

                @Override
                public void OnRelationNotify(UserRelationRet ret) {
                    Log.e("hyz", "OnRelationNotify:" + ret);

                    // Only builds a readable text of the result and logs it; no state changes
                    // here.
                    String text = "flag:" + ret.flag + "\n";
                    text += "msg:" + ret.msg + "\n";
                    text += "platform:" + ret.platform + "\n";
                    // Only the first person in the list is described; a null or empty list logs a
                    // marker line instead.
                    if (null != ret.persons && ret.persons.size() > 0) {
                        PersonInfo info = ret.persons.firstElement();

                        String json = "nick_name: " + info.nickName + "\n";
                        json += "open_id: " + info.openId + "\n";
                        json += "userId: " + info.userId + "\n";
                        json += "gender: " + info.gender + "\n";
                        json += "picture_small: " + info.pictureSmall + "\n";
                        json += "picture_middle: " + info.pictureMiddle + "\n";
                        json += "picture_large: " + info.pictureLarge + "\n";
                        json += "provice: " + info.province + "\n";
                        json += "city: " + info.city + "\n";
                        json += "country: " + info.country + "\n";
                        text += "UserInfoResponse json: \n" + json;
                    } else {
                        text += "relationRet.persons is bad";
                    }

                    Log.e("OnRelationNotify:" + text);
                }
            });
        }
    }

    /**
     * 设置横竖屏
     */
    public void tfzSetScreenOrientation(int screenOrientation) {
        // Forwarded unchanged; pass one of the SCREEN_ORIENTATION_* constants.
        TfzControlCenter.getInstance().setScreenOrientation(screenOrientation);
    }

    /**
     * 是否已登录
     */
    public boolean tfzIsLogined(Context context) {
        return TfzControlCenter.getInstance().isLogin(context);
    }

    /**
     * 获取帐号名
     */
    public String tfzGetAccountName(Context context) {
        // Same call as tfzGetAccount, so both return the same value.
        return TfzControlCenter.getInstance().getAccount(context);
    }

    /**
     * 游戏内支付接口
     */
    public void tfzPay(final Activity activity, final TfzPayParams params) {

        // If no order is in progress, lock and start one; a tap while locked shows a warning and
        // moves the status to GETORDER_END, so status 3 on the second tap becomes 4 and the third
        // tap starts a new order.
        if (GETORDER_STATU != GETORDER_BEGIN) {
            GETORDER_STATU = GETORDER_BEGIN;
            // Role name saved under game_role in shared preferences before any order is placed.
            ImageUtils.setSharePreferences(activity, "game_role", params.getRoleName());

            // The official build hands the whole payment to TfzConnectSDK; the YYB build fetches
            // an order first and pays through YSDKApi.recharge only once that succeeds.
            if (Constants.OFFICIAL) {

            TfzConnectSDK.getInstance().sdkPay(activity, params);
            } else if (Constants.YYB) {

                TfzConnectSDK.getInstance().sdkYYBPay(activity, params, new GetOrderListener() {
                    @Override
                    public void onGetOrderSuccess() {

                        mOrderId = params.getOrderID();
                        Log.e("orderId:" + mOrderId);

                        // Amount passed to recharge as a string: the price multiplied by 100.
                        String curPrice = "" + params.getPrice() * 100;
                        // Looks up a drawable named yuanbao in the host package by name, so the
                        // host app must ship it; getIdentifier returns 0 for a missing name.
                        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(),
                                activity.getResources().getIdentifier("yuanbao", "drawable", mActivity.getPackageName()));
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // Encoded as PNG bytes, the form recharge takes for its image data; the
                        // quality argument has no effect for PNG.
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] byteArray = stream.toByteArray();

                        Log.e("tfz", "应用宝订单参数是:" + "serverId:" + "1" + ",price:" + curPrice + ",isCanChange:" + false + ",appResData:" + byteArray + ",ysdkExt:" + "ysdkExt");
                        // Zone "1", the amount, a fixed amount the user cannot change and the
                        // image bytes are passed; the outcome comes back in OnPayNotify.
                        YSDKApi.recharge("1", curPrice, false, byteArray, "ysdkExt", new PayListener() {
                            @Override
                            public void OnPayNotify(PayRet ret) {
                                Log.e("OnPayNotify:" + ret.toString());

                                // Unlocked first, so every payment outcome, success or failure,
                                // lets the next tfzPay start.
                                GETORDER_STATU = GETORDER_END;

                                // A ret of 0 means the call went through and payState gives the
                                // outcome; otherwise ret.flag carries the error code.
                                if (ret.ret == 0) {
                                    switch (ret.payState) {
                                        case 0:
                                            //直购发货返回
                                            JSONObject json = new JSONObject();
                                            try {
                                                json.put("value", params.getPrice() / 10);
                                                json.put("name",mActivity.getPackageName());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // The purchase is reported to GdtSDK with the price
                                            // divided by 10 as its value and the package name,
                                            // then doPayForYYB passes the same params on to
                                            // TfzConnectSDK.
                                            GdtSDK.getInstance().logAction("PURCHASE", json);

                                            TfzConnectSDK.getInstance().doPayForYYB(activity, params);

                                            Log.d("onPayNotify:" + mOrderId);

                                            Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                                            break;
                                        case -1:
                                            Toast.makeText(mActivity, "支付发生错误", Toast.LENGTH_SHORT).show();
                                            break;
                                        case 1:
                                            Toast.makeText(mActivity, "取消支付", Toast.LENGTH_SHORT).show();
                                            break;
                                        case 2:
                                            Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    switch (ret.flag) {
                                        case -1:
                                            Toast.makeText(mActivity, "支付错误", Toast.LENGTH_SHORT).show();
                                            break;
                                        case 3100:
                                            // This flag ends the session with a logout instead of
                                            // a toast.
                                            Log.e("token非法登出");
                                            tfzLogout(mActivity);
                                            break;
                                        case 4002:
                                            Toast.makeText(mActivity, "支付参数错误", Toast.LENGTH_SHORT).show();
                                            break;
                                        case 4001:
                                            Toast.makeText(mActivity, "用户取消支付", Toast.LENGTH_SHORT).show();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onGetOrderFail() {
                        Toast.makeText(activity, "获取订单号失败！", Toast.LENGTH_SHORT).show();

                    }
                });

            }

        } else {
            // Reached when the status is still GETORDER_BEGIN.
            Toast.makeText(activity, "正在下单，请勿重复操作！", Toast.LENGTH_SHORT).show();

            GETORDER_STATU = GETORDER_END;
        }
    }


    /**
     * 设置退出中心
     */
    public void tfzSetOnExitPlatform(final TfzCallBackListener.OnExitPlatformListener listener) {
        TfzControlCenter.getInstance().setOnExitPlatform(listener);
    }

    /**
     * 注销
     */
    public void tfzLogout(Context context, final TfzCallBackListener.OnCallbackListener listener) {
        // Unlike tfzLogout(Activity), this overload only goes through TfzControlCenter: it does
        // not call YSDKApi.logout or clear mLoginRet.
        TfzControlCenter.getInstance().logout(context, listener);
    }

    /**
     * 进入注册界面
     */
    public void tfzRegister(Context context) {
        TfzControlCenter.getInstance().register(context);
    }

    /**
     * 进入登录界面
     */
    public void tfzLogin(Activity activity) {
        // 判断是否网络通畅
        Log.i("hyz---------start----login--------------");
        // Without a network the method returns after a toast, before canLogin is set.
        if (!Util.isNetworkConnected(activity)) {
            ToastUtils.toastShow(activity, activity.getString(R.string.tfz_network_error));
            return;
        }
        android.util.Log.i("hyz", "constant.office" + Constants.OFFICIAL);

        // The official build skips the dialog and the YSDK result entirely.
        if (Constants.OFFICIAL) {

            TfzConnectSDK.getInstance().sdkLogin(activity);
        } else {

            // Opens the gate in handleLogin, so YSDK notifications from now on are acted on.
            canLogin = true;
            // A stored successful result (flag 0 and ret 0) goes straight to handleLogin with no
            // dialog; any other stored result shows the dialog to log in again.
            if (mLoginRet != null) {
                if (mLoginRet.flag == 0 && mLoginRet.ret == 0) {
                    handleLogin(mLoginRet);
                } else {
                    // Orientation is read from the TfzSDK context, not from the activity passed
                    // in.
                    boolean isLandscape = TfzSDK.getInstance().getContext().getResources().getConfiguration().orientation
                            == Configuration.ORIENTATION_LANDSCAPE;

                    // The dialog is built once per activity and reused, so its orientation is the
                    // one in effect on that activity's first login. Later orientation changes do
                    // not swap landscape and portrait.
                    if (loginDialog == null || loginDialog.getOwnerActivity() != activity) {
                        if (isLandscape) {
                            loginDialog = new LoginLandscapeDialog(activity);
                        } else {
                            loginDialog = new LoginPortraitDialog(activity);
                        }
                    }

                    // Skipped if the dialog is already up, so repeated taps open it once.
                    if (!loginDialog.isShowing()) {
                        loginDialog.show();
                    }
                }
            } else {
                // No stored result, either none has arrived or tfzLogout cleared it, so the dialog
                // is shown with the same reuse rule as above.
                boolean isLandscape = TfzSDK.getInstance().getContext().getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE;

                if (loginDialog == null || loginDialog.getOwnerActivity() != activity) {
                    if (isLandscape) {
                        loginDialog = new LoginLandscapeDialog(activity);
                    } else {
                        loginDialog = new LoginPortraitDialog(activity);
                    }
                }

                if (!loginDialog.isShowing()) {
                    loginDialog.show();
                }
            }
        }
    }

    /**
     * 处理登录回调
     */
    private void handleLogin(UserLoginRet userLoginRet) {
        Log.e("tfz", "UserLoginRet:" + userLoginRet);

        // Notifications that arrive before the game calls tfzLogin stop here, though the caller
        // has already stored them in mLoginRet.
        if (!canLogin) {
            return;
        } else {
            Log.e("tfz:1111111");
        }

        switch (userLoginRet.flag) {
            case 0: //登陆成功
                if (userLoginRet.ret == 0) {
                    // The platform from the result is overwritten by YSDKApi.getLoginRecord; codes
                    // 1 and 2 also show an authorisation toast, 7 only logs.
                    mPlatform = userLoginRet.platform;
                    mPlatform = YSDKApi.getLoginRecord(userLoginRet);
                    if (mPlatform == 1) {
                        Log.e("QQ登录成功");
                        Toast.makeText(mActivity, "QQ授权成功", Toast.LENGTH_SHORT).show();
                    } else if (mPlatform == 2) {
                        Log.e("微信登录成功");
                        Toast.makeText(mActivity, "微信授权成功", Toast.LENGTH_SHORT).show();
                    } else if (mPlatform == 7) {
                        Log.e("游客登录成功");
                    }

                    // Built only for the log line below; it is not passed on.
                    JSONObject data = new JSONObject();
                    try {
                        data.put("platform", mPlatform);
                        data.put("flag", userLoginRet.flag);
                        data.put("msg", userLoginRet.msg);
                        data.put("user_type", userLoginRet.getUserType());
                        data.put("login_type", userLoginRet.getLoginType());
                        data.put("open_id", userLoginRet.open_id);
                        data.put("pf", userLoginRet.pf);
                        data.put("pf_key", userLoginRet.pf_key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.d("mPlatform:" + mPlatform);
                    Log.d("登录成功后的data:" + data.toString());

                    // Only the open id goes on to TfzLoginControl, together with the TfzSDK
                    // context.
                    TfzLoginControl.getInstance().startLoginThreadForYYB(TfzSDK.getInstance().getContext(), userLoginRet.open_id, true);
                } else {
                    // Flag 0 with a nonzero ret counts as a failure and logs out.
                    Log.e("UserLogin error!!!");
                    tfzLogout(mActivity);
                }

                break;

            // The cases from here through 2004 only show a toast and leave the session as it is,
            // so the user can call tfzLogin again.
            case 1001:
                Toast.makeText(mActivity, "用户取消授权，请重试", Toast.LENGTH_SHORT).show();
                break;

            case 1003:
                Toast.makeText(mActivity, "QQ登录异常，请重试", Toast.LENGTH_SHORT).show();
                break;

            case 1004:
                Toast.makeText(mActivity, "手机未安装手Q，请安装后重试", Toast.LENGTH_SHORT).show();
                break;

            case 1005:
                Toast.makeText(mActivity, "手机手Q版本太低，请升级后重试", Toast.LENGTH_SHORT).show();
                break;

            case 2000:
                Toast.makeText(mActivity, "手机未安装微信，请安装后重试", Toast.LENGTH_SHORT).show();
                break;

            case 2001:
                Toast.makeText(mActivity, "手机微信版本太低，请升级后重试", Toast.LENGTH_SHORT).show();
                break;

            case 2002:
                Toast.makeText(mActivity, "用户取消授权，请重试", Toast.LENGTH_SHORT).show();
                break;

            case 2003:
                Toast.makeText(mActivity, "用户拒绝了授权，请重试", Toast.LENGTH_SHORT).show();
                break;

            case 2004:
                Toast.makeText(mActivity, "微信登录失败，请重试", Toast.LENGTH_SHORT).show();
                break;

            // These three flags and any unknown flag log out after the toast, which also clears
            // mLoginRet.
            case 1002:
                Toast.makeText(mActivity, "您尚未登录或者之前的登录已过期，请重试", Toast.LENGTH_SHORT).show();
                Log.e("您尚未登录或者之前的登录已过期，请重试" + userLoginRet.msg);
                tfzLogout(mActivity);
                break;

            case 3100:
                Toast.makeText(mActivity, "您尚未登录或者之前的登录已过期，请重试", Toast.LENGTH_SHORT).show();
                Log.e("您尚未登录或者之前的登录已过期，请重试" + "+Login_TokenInvalid");
                tfzLogout(mActivity);
                break;

            case 3101:
                Toast.makeText(mActivity, "请先实名认证", Toast.LENGTH_SHORT).show();
                tfzLogout(mActivity);
                break;
            default:
                Log.e("1111");
                tfzLogout(mActivity);
                break;
        }
    }

    /**
     * sdk登出
     */
    public void tfzLogout(final Activity activity) {

        Log.d("tfz", "sdk登出了");
        // TfzConnectSDK is always logged out; YSDK only in the YYB build.
        TfzConnectSDK.getInstance().sdkLogout(activity);

        if (Constants.YYB) {

            YSDKApi.logout();
        }
        // Cleared so the next tfzLogin shows the dialog instead of replaying an old result.
        mLoginRet = null;

    }

    /**
     * 弹出异账号对话框
     */
    public void showDiffLogin() {

        // Posted to the main thread because the dialog must be built there and this is called from
        // the wakeup listener.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(mActivity)
                        .setTitle("异账号提示")
                        .setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：")
                        .setPositiveButton("本地账号", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The local-account button passes false and the other button true;
                                // a false return from switchUser logs out.
                                if (!YSDKApi.switchUser(false))
                                    tfzLogout(mActivity);
                            }
                        })
                        .setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!YSDKApi.switchUser(true))
                                    tfzLogout(mActivity);
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * sdk退出
     */
    public void tfzExit(Activity activity) {

        // Exit handling is left entirely to TfzConnectSDK.
        TfzConnectSDK.getInstance().sdkExit(activity);
    }

    /**
     * 获取渠道标识
     */
    public String tfzGetAgentId(Activity activity) {
        // The agent id comes from CommonFunctionUtils, read once for the log and once for the
        // return value.
        Log.i("tfz", "configid : " + CommonFunctionUtils.getAgentId(activity));
        return CommonFunctionUtils.getAgentId(activity);
    }

    /**
     * 跳转个人中心界面
     */
    public void tfzEnterPersonalCenter(Activity activity, TfzListeners.OnLogoutFinishListener listener) {
        TfzControlCenter.getInstance().enterPersonalCenter(activity);

    }

    /**
     * 进入忘记密码界面
     */
    public void tfzEnterForgetPwdCenter(Context context) {
        TfzControlCenter.getInstance().enterForgetPwdCenter(context);
    }

    /**
     * 获取账号，和tfzGetAccountName获取的值相同
     */
    public String tfzGetAccount(Context context) {
        return TfzControlCenter.getInstance().getAccount(context);
    }

    /**
     * 设置切换账号时是否重启
     */
    public void tfzSetRestartWhenSwitchAccount(boolean isRestart) {
        // Stored in TfzControlCenter and read there when the account is switched.
        TfzControlCenter.getInstance().setRestartSwitchAccount(isRestart);
    }

    /**
     * 获取sessionid
     */
    public String tfzGetSessionId(Context context) {
        return TfzControlCenter.getInstance().getSessionId(context);
    }

    /**
     * @return uid：用户唯一标识
     */
    public String tfzGetUid() {
        return TfzControlCenter.getInstance().getUserID();
    }

    /**
     * 设置注册监听
     */
    public void tfzSetRegisterListener(TfzCallBackListener.OnCallbackListener listener) {
        TfzControlCenter.getInstance().setRegisterListener(listener);
    }


    /**
     * Application onCreate
     */
    public void tfzOnAppCreate(Application application) {
        // Application hooks forward to TfzSDK; the activity hooks further down forward to
        // TfzConnectSDK.
        TfzSDK.getInstance().onAppCreate(application);
    }

    /**
     * Application attachBaseContext
     */
    public void tfzOnAppAttachBaseContext(Application application, Context base) {
        TfzSDK.getInstance().onAppAttachBaseContext(application, base);
    }

    /**
     * Application onConfigurationChanged
     */
    public void tfzOnAppConfigurationChanged(Application application, Configuration newConfig) {
        TfzSDK.getInstance().onAppConfigurationChanged(application, newConfig);
    }

    /**
     * 需要在Splash的界面调用该方法
     */
    public void tfzSplashOnCreate(Activity activity) {

        // True only when the channel metadata equals 56; any other value gives false.
        if (Util.getIntFromMateData(activity, "TFZ_CHANNELID") == 56) {
            mIsMoreAct = true;
        } else {
            mIsMoreAct = false;
        }

        if (mIsMoreAct) {

        }
    }

    /**
     * 需要在Splash的界面调用该方法
     */
    public void tfzOnSplashNewIntent(Intent intent) {

        if (mIsMoreAct) {

        }
    }

    /**
     * 需要在Splash的界面调用该方法
     */
    public void tfzSplashOnResume(Activity activity) {

        if (mIsMoreAct) {

        }
    }

    /**
     * tfzOnCreate
     */
    public void tfzOnCreate(Bundle savedInstanceState, Activity activity) {
        // Only the saved state goes on; the activity argument is not used.
        TfzConnectSDK.getInstance().onCreate(savedInstanceState);
    }

    /**
     * tfzOnStart
     */
    public void tfzOnStart() {
        TfzConnectSDK.getInstance().onStart();
    }

    /**
     * tfzOnPause
     */
    public void tfzOnPause(Activity activity) {
        // The connect SDK pauses before the DDY report; tfzOnResume runs the two in the reverse
        // order.
        TfzConnectSDK.getInstance().onPause();
        DDYReportSDK.getInstance().onPauseReport(activity);
    }

    /**
     * tfzOnResume
     */
    public void tfzOnResume(Activity activity) {
        android.util.Log.i("hyz", "tfzOnResume-----------------");
        DDYReportSDK.getInstance().onResumeReport(activity);
        TfzConnectSDK.getInstance().onResume();
    }

    /**
     * tfzOnNewIntent
     */
    public void tfzOnNewIntent(Intent intent) {

        TfzConnectSDK.getInstance().onNewIntent(intent);
    }

    /**
     * tfzOnStop
     */
    public void tfzOnStop(Activity activity) {
        TfzConnectSDK.getInstance().onStop();
    }

    /**
     * tfzOnDestroy
     */
    public void tfzOnDestroy(Activity activity) {
        TfzConnectSDK.getInstance().onDestroy();
    }

    /**
     * tfzOnRestart
     */
    public void tfzOnRestart(Activity activity) {
        TfzConnectSDK.getInstance().onRestart();
    }

    /**
     * tfzOnConfigurationChanged
     */
    public void tfzOnConfigurationChanged(Configuration newConfig) {
        TfzConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * tfzOnSaveInstanceState
     */
    public void tfzOnSaveInstanceState(Bundle outState) {
        TfzConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    /**
     * 上传角色信息
     */
    public void tfzSubmitExtendData(Activity activity, TfzUserExtraData gameRoleInfo) {
        // Role data goes to TfzConnectSDK with the activity.
        TfzConnectSDK.getInstance().submitExtendData(activity, gameRoleInfo);
    }

    /**
     * 保存平台信息
     */
    public void tfzSavePlatformType(Activity activity) {

        // A channel id of 0 in the metadata is saved as 67; any other value is saved as read, so
        // 12 is saved as 12.
        ImageUtils.setSharePreferences(activity,
                "tfz_login_platformType", Util.getIntFromMateData(activity, "TFZ_CHANNELID") == 0 ?
                        67 : Util.getIntFromMateData(activity, "TFZ_CHANNELID"));
    }

    /**
     * 获取平台信息
     */
    public String tfzGetPlatformType(Activity activity) {
        // Reads back what tfzSavePlatformType stored and returns it as text, so a stored 67
        // becomes "67".
        return "" + ImageUtils.getIntKeyForValue(activity, "tfz_login_platformType");
    }

    public void tfzPrintVersion() {
        Log.i("version", mVersion);
    }

    /**
     * 将权限申请结果回调给sdk
     */
    public void tfzOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the host activity's permission result unchanged so the connect SDK sees it.
        TfzConnectSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * sdk 结果回调
     */
    public void tfzOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the host activity's result unchanged to TfzConnectSDK.
        TfzConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }


}
