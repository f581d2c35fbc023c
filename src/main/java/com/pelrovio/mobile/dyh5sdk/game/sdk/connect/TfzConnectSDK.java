/*
 * Connects a host game activity to the SDK layers. It requests runtime permissions, initializes
 * the platform, and sends login, payment, role data and logout either to the third-party plugins
 * or to the own platform, depending on a flag fetched from the server. initSDK stores the game's
 * TfzSDKCallBack and, once permissions allow, runs startInit. startInit installs a TfzSDKListener
 * that turns TfzSDK events into callbacks to the game. Login and payment each first ask the server
 * which platform to use on an AsyncTask, and only then call into the chosen route. The platform
 * flag, the pending-login marker, the current pay params and the progress dialog all live in the
 * shared instance returned by getInstance.
 */
package com.pelrovio.mobile.dyh5sdk.game.sdk.connect;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzInitResult;
import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzPayParams;
import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzPayResult;
import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzSDK;
import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzSDKListener;
import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzUserExtraData;
import com.pelrovio.mobile.dyh5sdk.game.sdk.order.TfzOrder;
import com.pelrovio.mobile.dyh5sdk.game.sdk.plugin.ThreeFiveZeroPay;
import com.pelrovio.mobile.dyh5sdk.game.sdk.plugin.ThreeFiveZeroUser;
import com.pelrovio.mobile.dyh5sdk.game.sdk.verify.TfzToken;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzCallBackListener;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzControlCenter;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzPlatform;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzVisionUpdate;
import com.pelrovio.mobile.dyh5sdk.mobile.base.CommonFunctionUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.base.TfzAppInfo;
import com.pelrovio.mobile.dyh5sdk.mobile.dialogfragment.CommomDialog;
import com.pelrovio.mobile.dyh5sdk.mobile.dialogfragment.DdyFcmTipDialog;
import com.pelrovio.mobile.dyh5sdk.mobile.dialogfragment.TfzExitDiglogFragment;
import com.pelrovio.mobile.dyh5sdk.mobile.dialogfragment.TfzUpdateDialogFragment;
import com.pelrovio.mobile.dyh5sdk.mobile.floatView.FloatView;
import com.pelrovio.mobile.dyh5sdk.mobile.gamenotice.TfzShowGameNotice;
import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.Constants;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.ImageUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.oaid.OaidSdk;
import com.pelrovio.mobile.dyh5sdk.other_third_sdk.DDYReportSDK;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.FcmResult;
import com.pelrovio.mobile.dyh5sdk.sdk.net.service.PayService;
import com.pelrovio.mobile.dyh5sdk.sdk.net.service.SystemService;
import com.pelrovio.mobile.dyh5sdk.statistics.TfzManage;
import com.pelrovio.mobile.dyh5sdk.statistics.util.ToastUtils;
import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TWaction;
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TwReportUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TfzConnectSDK {

    /**
     * Created on the first getInstance call. State set by initSDK is only seen by later calls made
     * on this same instance.
     */
    private static TfzConnectSDK mInstance;
    private Activity mActivity;
    /**
     * Static and assigned in initSDK. The listener from setCallBackListener and the pay callbacks
     * dereference it, so initSDK must run before any of those paths fire.
     */
    private static TfzSDKCallBack mSDKCallBack;
    /**
     * Holds the last params handed to sdkPay or sdkYYBPay, and getPayParams returns them. The
     * order id and extension are written into this same object once the order arrives.
     */
    private TfzPayParams mPayParams;

    private String mAgentId;
    private String mSiteId;
    private String mDeviceId;

    /**
     * Upper bound on TfzPayParams.getPrice, checked in doPay and doPayForYYB. A price of 10000
     * passes; 10001 is rejected with a toast before any payment route is chosen.
     */
    private final int mMaxPrice = 10000;

    /**
     * Server answers are compared with equals. "-1" means the lookup failed, "1" selects the own
     * platform, and any other accepted answer is treated as the third-party route.
     */
    private final String FAILPLATFORM = "-1";
    private final String THIRDPLATFORM = "0";
    private final String TFZPLATFORM = "1";

    /**
     * Starts as THIRDPLATFORM, so sdkLogin, submitExtendData and sdkLogout take the third-party
     * route until a lookup answers "1".
     */
    private String mLoginPlatformFlag = THIRDPLATFORM;

    /**
     * True once a lookup returned anything but "-1". While it is false, sdkLogin parks the login
     * instead of running it.
     */
    private boolean isGetLoginType = false;
    /**
     * Set when sdkLogin is called before the flag is known. getLoginType's onPostExecute consumes
     * it: it runs the login and clears the marker.
     */
    private boolean isLoginAfter = false;

    /**
     * Filled from the latest order response in getOrderId. isNeedCallBack keeps the raw "callback"
     * value, and 1 means the params get needCallBack true.
     */
    private String orderid = "";
    private String ext = "";
    private int isNeedCallBack = 0;
    /**
     * Non-null exactly while the order progress dialog is showing. showProgressDialog returns
     * early when a dialog exists, and hideProgressDialog nulls the field after dismissing it.
     */
    private ProgressDialog loadingDialog = null;

    /**
     * These permissions must be granted before startInit runs on Android 6.0 and later. Both
     * checkAndRequestPermission and isRefuseNever walk this array.
     */
    public static String[] perms = {Manifest.permission
            .READ_PHONE_STATE, Manifest.permission
            .WRITE_EXTERNAL_STORAGE, Manifest.permission
            .READ_EXTERNAL_STORAGE};

    /**
     * The settings prompt while it is up, so that it is never stacked.
     */
    CommomDialog dialog = null;

    public TfzConnectSDK() {
    }

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static TfzConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new TfzConnectSDK();
        }
        return mInstance;
    }


    /**
     * Entry point the game calls from its activity. If TfzSDK has no application yet, it logs an
     * error but continues. On Android 6.0 and later, initialization waits for the permission flow;
     * below that, startInit runs at once. The TfzSDK onCreate forward comes last in both cases, so
     * it can run before startInit has.
     */
    public void initSDK(final Activity activity, Bundle savedInstanceState, TfzSDKCallBack sdkCallBack) {
        if (TfzSDK.getInstance().application == null) {
            Log.e("tfz", "don't have onAppCreate");
        }
        Log.i("tfz", "application is already");
        TfzPlatform.getInstance().tfzSavePlatformType(activity);
        TfzPlatform.getInstance().tfzPrintVersion();
        mSDKCallBack = sdkCallBack;
        mActivity=activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            com.pelrovio.mobile.dyh5sdk.mobile.log.Log.e("huangyueze--1", "手机Android版本大于6.0，开始获取动态权限");
            // The first check passes false so missing permissions go through the system dialog.
            // shouldShowRequestPermissionRationale is also false before any request, so
            // isRefuseNever would answer true at this point. Only later rounds, from
            // onRequestPermissionsResult or onActivityResult, consult it.
            checkAndRequestPermission(activity,false);
        } else {
            startInit(activity);
        }
        this.onCreate(savedInstanceState);
    }

    /**
     * Runs once permissions allow, and the order matters. The listener is installed before
     * TfzSDK.init and the login-type lookup, so their onResult calls reach it. setGameInfo fills
     * mAgentId and mSiteId, which getLoginType sends.
     */
    private void startInit(final Activity activity) {
        setCallBackListener(activity);
        TfzBaseInfo.OAID = OaidSdk.getInstance().getOAID();
        setGameInfo(activity);
        com.pelrovio.mobile.dyh5sdk.mobile.log.Log.e("huangyueze","oaid:"+TfzBaseInfo.OAID);
        //检查app更新
        File destFile = new File(Environment.getExternalStorageDirectory(),""+ Util.MD5Calc(""+activity.getPackageName()));
        // The update check runs only outside the YYB build, and only when a file named by the MD5
        // of the package name exists at the external storage root.
        if (!Constants.YYB&&destFile.exists()) {
            TfzVisionUpdate.getInstance().checkUpdate(activity);
        }
        DDYReportSDK.getInstance().init(activity);
        TfzSDK.getInstance().init(activity);
        getLoginType(activity);
    }

    /**
     * Builds the app identity from manifest meta-data and hands it to TfzControlCenter. It then
     * caches the agent, site and device values that the login requests use.
     */
    private void setGameInfo(Activity activity) {
        TfzAppInfo appInfo=new TfzAppInfo();
        appInfo.setCtx(activity);
        appInfo.setAppId(""+Util.getIntFromMateData(activity, "TFZ_GAME_ID"));
        appInfo.setAppKey(Util.getStringFromMateData(activity,"TFZ_APP_KEY"));
        // A missing or zero TFZ_CHANNELID falls back to 67, stored as text. For example, a
        // meta-data value of 5 is stored as "5".
        appInfo.setChannelId((Util.getIntFromMateData(activity, "TFZ_CHANNELID") == 0 ? 67 : Util.getIntFromMateData(activity, "TFZ_CHANNELID")) + "");
        TfzControlCenter.getInstance().init(appInfo);
        TfzManage.getInstance().activateGame(activity);
        // These cached fields are read by getLoginType and by the own-platform login JSON. doPay
        // and doPayForYYB read agent and site afresh from CommonFunctionUtils instead.
        mAgentId = CommonFunctionUtils.getAgentId(activity);
        mSiteId = CommonFunctionUtils.getSiteId(activity);
        mDeviceId = Util.getDeviceParams(activity);
    }

    /**
     * Fetches the login platform flag off the UI thread. Every accepted answer ("1" the own
     * platform, any other the third-party route) raises init success through onResult(1), which
     * the listener turns into onInitResult(0).
     */
    private void getLoginType(final Activity activity) {
        // Stored in a field so that sdkLogin can cancel a running lookup before starting a new
        // one.
        loginAsyncTask = new AsyncTask<String, Integer, String>() {

            String result;

            @Override
            protected String doInBackground(String... params) {
                PayService payService = new PayService();
                result = payService.getLoginPlatformFlag("" + Util.getIntFromMateData(activity, "TFZ_GAME_ID"),
                        "" + ImageUtils.getIntKeyForValue(activity, "tfz_login_platformType"),
                        mAgentId, mSiteId);
                // A cancelled task returns null. AsyncTask then calls onCancelled instead of
                // onPostExecute, so a superseded lookup changes no state.
                if (isCancelled()) {
                    return null;
                }
                return result;
            }

            @Override
            protected void onPostExecute(String resultstring) {

                Log.i("tfz", "login result : " + resultstring);

                // A null answer only shows a network toast. "-1" clears isGetLoginType, which
                // leaves init success unsignaled and keeps later logins parked.
                if (resultstring != null) {
                    if (!resultstring.equals(FAILPLATFORM)) {
                        isGetLoginType = true;
                        Log.i("tfz", "isGetLoginType : " + isGetLoginType);
                        if (resultstring.equals(TFZPLATFORM)) {
                            Log.i("tfz", "TFZPLATFORM : " + TFZPLATFORM);
                            mLoginPlatformFlag = TFZPLATFORM;
                        } else {
                            Log.i("tfz", "THIRDPLATFORM : " + THIRDPLATFORM);
                            mLoginPlatformFlag = THIRDPLATFORM;
                        }
                        TfzSDK.getInstance().onResult(1, "init success");

                        if (isLoginAfter) {
                            sdkLogin(activity);
                            isLoginAfter = false;
                        }
                    } else {
                        isGetLoginType = false;
                    }
                } else {
                    ToastUtils.toastShow(activity, "网络异常");
                }
                super.onPostExecute(resultstring);
            }

        };
        loginAsyncTask.execute("");
    }

    /**
     * Each field holds the latest task of its kind and is reassigned on every call. Only
     * loginAsyncTask is read again, by sdkLogin.
     */
    private AsyncTask<String, Integer, String> loginAsyncTask;
    private AsyncTask<String, Integer, String> payAsyncTaskForYYB;
    private AsyncTask<String, Integer, String> payAsyncTask;
    private AsyncTask<String, Void, String> getOrderTask;

    /**
     * Installs a TfzSDKListener that converts TfzSDK events into TfzSDKCallBack calls. It captures
     * the activity passed to startInit for toasts, preferences and the float view.
     */
    private void setCallBackListener(final Activity activity) {
        TfzSDK.getInstance().setSDKListener(new TfzSDKListener() {
            @Override
            public void onResult(final int resultCode, String msg) {
                // Code -82 is logout, and 1 is init success, reported to the game as 0. Codes 2, 5
                // and 10 are only logged or ignored, and the game hears nothing for them.
                switch (resultCode) {
                    case -82:
                        Log.i("hyz", "onResult:loginout success");
                        // Besides notifying the game, this path clears the "tfz_login" preference,
                        // removes the float view and stops the heartbeat report. The own-platform
                        // sdkLogout ends here through onResult(-82).
                        mSDKCallBack.onLogoutResult(resultCode);
                        ImageUtils.setSharePreferences(activity, "tfz_login", false);
                        FloatView.getInstance().onDestroyFloatView();
                        TwReportUtil.getInstance().ods_sdk_heart_beat(false);
                        break;
                    case 1:
                        mSDKCallBack.onInitResult(0);
                        Log.i("tfz", "onResult:init success");
                        break;
                    case 2:
                        Log.i("tfz", "onResult:init fail");
                        break;
                    case 5:
                        Log.i("tfz", "onResult:login fail");
                        break;
                    case 10:
                        break;

                    default:
                        Log.i("tfz", "code :" + resultCode);
                        break;
                }
            }

            @Override
            public void onAuthResult(TfzToken token) {
                // On success, the progress dialog is hidden, the game gets the token and the float
                // view starts. A failed token only logs and shows a toast.
                if (token.isSuc()) {
                    hideProgressDialog(activity);
                    mSDKCallBack.onLoginResult(token);
                    FloatView.getInstance().startFloatView(activity);
                    // A session whose fcm is "1" skips checkFcm entirely.
                    if (!TfzBaseInfo.gSessionObj.getFcm().equals("1")) {
                        checkFcm(activity);
                    }
                    DDYReportSDK.getInstance().loginReport(token.getUsername(), token.getUserID());
                    TwReportUtil.getInstance().ods_uid_login_log(token.getUsername(),token.getUserID());
                    TwReportUtil.getInstance().ods_sdk_heart_beat(true);
                } else {
                    Log.i("tfz", "get Token fail !");
                    Toast.makeText(activity,"登陆验证失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLoginResult(String result) {

            }


            @Override
            public void onLogout() {
                // Clears the login preference and the float view like the -82 path of onResult,
                // but leaves the heartbeat report running. The work is posted to the UI thread, so
                // the game callback and the view changes happen there.
                activity.runOnUiThread (new Runnable() {
                    @Override
                    public void run() {
                        Log.i("tfz","logout sdk inner");
                        ImageUtils.setSharePreferences(activity,"tfz_login",false);
                        mSDKCallBack.onLogoutResult(-82);
                        FloatView.getInstance().onDestroyFloatView();
                    }
                });
            }

            @Override
            public void onPayResult(TfzPayResult payResult) {

                // Only the code is passed on. On the third-party route this is the value the game
                // sees, while the own platform sends 10, 11 and 33 from doPay.
                activity.runOnUiThread (new Runnable() {
                    @Override
                    public void run() {
                        mSDKCallBack.onPayResult(payResult.getCode());
                    }
                });
            }

            @Override
            public void onInitResult(TfzInitResult initResult) {

            }
        });
    }


    /**
     * Fetches the restriction settings in the background and stores them in TfzBaseInfo.fcm_login
     * and fcm_pay, which sdkPay reads later. An exception leaves data null, and the previous
     * values stay in place.
     */
    private void checkFcm(final Activity activity) {
        new AsyncTask<Void, Void, FcmResult>() {
            @Override
            protected FcmResult doInBackground(Void... voids) {
                PayService payService = new PayService();
                FcmResult data = null;
                try {
                    data = payService.checkIsNeedFcm();
                    Log.i("hzy", "data--->" + data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;
            }

            @Override
            protected void onPostExecute(FcmResult data) {
                if (data != null) {
                    TfzBaseInfo.fcm_login = Integer.parseInt(data.getFcm_login());
                    TfzBaseInfo.fcm_pay = Integer.parseInt(data.getFcm_pay());
                }
                // No tip appears when fcm_login is 1 or the session's fcm is "1". Otherwise a
                // login tip (tips 0) is shown, forced only when fcm_login is 3. For example,
                // fcm_login 2 shows a non-forced tip.
                if (TfzBaseInfo.fcm_login == 1 || TfzBaseInfo.gSessionObj.getFcm().equals("1")) {
                } else {
                    boolean isForce = TfzBaseInfo.fcm_login == 3;
                    DdyFcmTipDialog ddyFcmTipDialog = new DdyFcmTipDialog();
                    ddyFcmTipDialog.setForce(isForce);
                    ddyFcmTipDialog.setTips(0);
                    ddyFcmTipDialog.show(activity.getFragmentManager(), "fcmtipdialog");
                }
            }
        }.execute();

    }

    /**
     * Public login entry. Once the flag is known, the third-party plugin login runs on the UI
     * thread. For the own platform, the game notice is shown first and its listener finishes the
     * login.
     */
    public void sdkLogin(final Activity activity) {
        Log.i("tfz", "sdkLogin1");
        // While the flag is unknown, the login is parked, the old lookup is cancelled and a fresh
        // lookup is started. The login resumes in that lookup's onPostExecute. Before startInit
        // (permissions still pending) there is no lookup yet: the login waits for startInit's.
        if (!isGetLoginType) {
            Log.i("tfz", "getlogin type fail");
            isLoginAfter = true;
            if (loginAsyncTask == null) {
                return;
            }
            loginAsyncTask.cancel(true);
            getLoginType(activity);
            return;
        }

        Log.i("tfz", "sdkLogin2");
        // Identity comparison is enough here because the flag only ever holds one of the two
        // constants themselves.
        if (mLoginPlatformFlag == THIRDPLATFORM) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("tfz", "now to do tsdk login");
                    ThreeFiveZeroUser.getInstance().login();
                }
            });

        } else {

            // The notice is shown first, and the listener decides the outcome: code -4, -100 or 0
            // for login, plus a separate logout hook.
            TfzShowGameNotice.getInstance().show(activity, new TfzCallBackListener.OnLoginProcessListener() {
                @Override
                public void finishLoginProcess(int code) {
                    switch (code) {
                        // -4 clears the stored login preference and opens the control center login
                        // again. -100 does nothing.
                        case -4:
                            Toast.makeText(activity, "登陆已过期，请重新登陆", Toast.LENGTH_SHORT).show();
                            ImageUtils.setSharePreferences(activity, "tfz_login", false);
                            TfzControlCenter.getInstance().login(activity,false,"");
                            break;
                        case -100:
                            break;
                        case 0:
                            // Success builds the session JSON with platflag "1" and feeds it to
                            // TfzSDK.onLoginResult.
                            String json = gettfzLoginParam(TfzBaseInfo.gSessionObj.getUname(),
                                    TfzBaseInfo.gSessionObj.getSessionid(),
                                    mDeviceId, mAgentId, mSiteId, "1");
                            TfzSDK.getInstance().onLoginResult(json);
                            break;
                    }
                }

                @Override
                public void finishLogoutProcess(int code) {
                    // Wipes every field of the current token, when one exists, before reporting
                    // the logout. Later readers of getUToken then see userID 0 and suc false.
                    if (TfzSDK.getInstance().getUToken()!=null){
                        TfzSDK.getInstance().getUToken().setExtension(null);
                        TfzSDK.getInstance().getUToken().setSdkUserID(null);
                        TfzSDK.getInstance().getUToken().setSdkUsername(null);
                        TfzSDK.getInstance().getUToken().setSuc(false);
                        TfzSDK.getInstance().getUToken().setToken(null);
                        TfzSDK.getInstance().getUToken().setUserID(0);
                        TfzSDK.getInstance().getUToken().setUsername(null);
                    }
                    TfzSDK.getInstance().onLogout();
                }
            });

        }

    }


    /**
     * Serializes the own-platform login fields to a JSON string under the keys openid, sessionid,
     * uuid, agent_id, site_id and platflag. With org.json, a null value leaves its key out.
     */
    private String gettfzLoginParam(String openid,
                                    String sessionid, String uuid, String agentId,
                                    String siteId, String platflag) {
        JSONObject object = new JSONObject();
        try {
            object.put("openid", openid);
            object.put("sessionid", sessionid);
            object.put("uuid", uuid);
            object.put("agent_id", agentId);
            object.put("site_id", siteId);
            object.put("platflag", platflag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Public pay entry. It stores the params, then gets an order id only if the session's fcm is
     * "1" or fcm_pay is 1. Otherwise a pay tip (tips 1) is shown instead.
     */
    public void sdkPay(final Activity activity, final TfzPayParams tfzPayParams) {
        mPayParams = tfzPayParams;
        //支付fcm
        if (TfzBaseInfo.gSessionObj.getFcm().equals("1") || TfzBaseInfo.fcm_pay == 1) {
            //继续走支付流程，获取订单号
            getOrderId(activity, tfzPayParams, null);
        } else {
            // fcm_pay 3 makes the tip forced and gives it no callback, so that payment stops
            // there. Any other value lets onNext(true) resume with getOrderId.
            boolean isFcm = TfzBaseInfo.fcm_pay == 3;
            final DdyFcmTipDialog ddyFcmTipDialog = new DdyFcmTipDialog();
            ddyFcmTipDialog.setTips(1);
            if (!isFcm) {
                ddyFcmTipDialog.setForce(false);
                ddyFcmTipDialog.setCallBack(new DdyFcmTipDialog.FcmTipsCallBacK() {
                    @Override
                    public void onNext(boolean isFcm) {
                        if (isFcm) {
                            getOrderId(activity, tfzPayParams, null);
                        }
                    }
                });
            } else {
                ddyFcmTipDialog.setForce(true);
            }
            ddyFcmTipDialog.show(activity.getFragmentManager(), "fcmtipdialog");
            // The order step is marked ended right away, since no order request runs at this
            // point. A resumed request sets the status again in its own onPostExecute.
            TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_END;
        }
    }

    /**
     * Skips the fcm check and passes the listener, so the caller learns whether the order was
     * obtained.
     */
    public void sdkYYBPay(final Activity activity, TfzPayParams tfzPayParams, final TfzPlatform.GetOrderListener getOrderListener) {
        mPayParams = tfzPayParams;
        getOrderId(activity, tfzPayParams, getOrderListener);
    }

    public TfzPayParams getPayParams() {
        return mPayParams;
    }


    /**
     * Requests an order id in the background under a progress dialog. It then writes orderID, ext
     * and the callback flag into the params and, when Constants.OFFICIAL is set, goes on to doPay.
     */
    private void getOrderId(final Activity activity, final TfzPayParams tfzPayParams, final TfzPlatform.GetOrderListener getOrderListener) {
        getOrderTask = new AsyncTask<String, Void, String>() {

            @Override
            protected void onPreExecute() {
                showProgressDialog(activity, "正在获取订单号，请稍后...");
            }

            @Override
            protected String doInBackground(String... params) {
                Log.i("tfz", " getThirdOrderId...doInBackground : ");
                PayService payInfoService = PayService.getInstance();
                String json = payInfoService.getThirdOrderId(TfzBaseInfo.gAppId,
                        TfzBaseInfo.gAppKey, TfzBaseInfo.gChannelId, getThirdPayParam(activity, tfzPayParams));
                Log.i("tfz", "json : " + json);
                // Only a body that starts with "{" and has "ret" equal to "1" succeeds, and its
                // "data" string is returned. For example, {"ret":"1","data":"{...}"} yields the
                // inner data text, while {"ret":"0"} or plain text yields "-1".
                if (json != null) {
                    if (json.startsWith("{")) {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (obj == null) {
                            return FAILPLATFORM;
                        }

                        String result = obj.optString("ret");
                        if (result.equals("1")) {
                            return obj.optString("data");
                        }
                    }
                }
                return FAILPLATFORM;
            }

            @Override
            protected void onPostExecute(String data) {
                Log.i("tfz", "data : " + data);
                // On both outcomes, the dialog is hidden and the order status set to ended before
                // the result is examined.
                hideProgressDialog(activity);
                TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_END;
                // data is never null here, because every path of doInBackground returns a string
                // and optString gives "" for a missing key.
                if (!data.equals(FAILPLATFORM)) {
                    try {
                        JSONObject dataobj = new JSONObject(data);
                        Log.e("hyz", "dataobj:" + dataobj);
                        orderid = dataobj.optString("orderID");
                        ext = dataobj.optString("ext");
                        // For example, callback 1 sets needCallBack true, while 0 or a missing key
                        // (optInt gives 0) sets it false.
                        isNeedCallBack = dataobj.optInt("callback");
                        tfzPayParams.setOrderID(orderid);
                        tfzPayParams.setExtension(ext);
                        tfzPayParams.setNeedCallBack(isNeedCallBack == 1);
                        Log.i("tfz", "orderid : " + orderid);
                        Log.i("tfz", "ext : " + ext);
                        ImageUtils.setSharePreferences(activity, "tfz_orderid", orderid);
                        // The listener hears success before doPay starts. A parse failure reports
                        // onGetOrderFail. The order log and the OFFICIAL doPay step below run in
                        // either case.
                        if (getOrderListener != null) {
                            getOrderListener.onGetOrderSuccess();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (getOrderListener != null) {
                            getOrderListener.onGetOrderFail();
                        }
                    }
                    TwReportUtil.getInstance().ods_pay_order_log(0,11,tfzPayParams);
                    // Without Constants.OFFICIAL, nothing in this method starts payment; doPay is
                    // reached only through other callers such as onGotOrder.
                    if (Constants.OFFICIAL) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                doPay(activity, tfzPayParams);
                            }
                        });
                    }

                } else {
                    Toast.makeText(activity, "获取订单号失败！", Toast.LENGTH_SHORT).show();
                    if (getOrderListener != null) {
                        getOrderListener.onGetOrderFail();
                    }
                }
            }
        };
        getOrderTask.execute();
    }

    /**
     * Builds the order request body from the current token and the pay params, with money and ext
     * sent as text. The catch turns any exception into a body holding only the keys put so far.
     */
    private String getThirdPayParam(Activity activity, TfzPayParams tfzPayParams) {
        JSONObject object = new JSONObject();
        try {
            object.put("openid", TfzSDK.getInstance().getUToken().getSdkUserID());
            object.put("uuid", Util.getDeviceParams(activity));
            object.put("userID", TfzSDK.getInstance().getUToken().getUserID());
            object.put("roleName", tfzPayParams.getRoleName());
            object.put("serverID", tfzPayParams.getServerId());
            object.put("money", "" + tfzPayParams.getPrice());
            object.put("ext", "" + tfzPayParams.getExtension());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Shows a non-cancelable, indeterminate dialog. A second call while one is showing keeps the
     * first dialog and its message.
     */
    private void showProgressDialog(Activity activity, String message) {
        if (loadingDialog != null) {
            return;
        }
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setIndeterminate(true);
        // 回退键是否透传出去
        loadingDialog.setCancelable(false);
        // 点击dialog外是否透传出去
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(message);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {

            }
        });
        loadingDialog.show();
    }

    /**
     * Does nothing when no dialog is showing, so both order completion and onAuthResult can call
     * it.
     */
    private void hideProgressDialog(Activity activity) {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.dismiss();
        loadingDialog = null;
    }

    /**
     * Alternative entry that takes an order object. A null order only shows a network toast.
     * Otherwise its id and extension go into the params, and doPay runs on the UI thread.
     */
    public void onGotOrder(final Activity activity, final TfzPayParams tfzPayParams, TfzOrder order) {
        Log.i("tfz", "Get Order Success");
        if (order == null) {
            Log.i("tfz", "获取订单号失败，随机生成测试订单号");
            ToastUtils.toastShow(activity, "网络异常");
        } else {
            Log.d("tfz", "orderid:" + order.getOrder());
            tfzPayParams.setOrderID(order.getOrder());
            tfzPayParams.setExtension(order.getExtension());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doPay(activity, tfzPayParams);
                }
            });
        }
    }

    /**
     * Asks the server which platform takes this payment. It then either charges through the
     * control center or hands the params to the third-party pay plugin.
     */
    public void doPay(final Activity activity, final TfzPayParams tfzPayParams) {
        payAsyncTask = new AsyncTask<String, Integer, String>() {

            @Override
            protected String doInBackground(String... params) {

                Log.i("tfz", "ch : " + Util.getIntFromMateData(activity, "TFZ_CHANNELID"));
                // Channel id 1 skips the request and always selects the third-party route.
                if (Util.getIntFromMateData(activity, "TFZ_CHANNELID") == 1) {
                    return THIRDPLATFORM;
                }

                PayService payService = new PayService();


                // The flag is requested with the game id, the platform type, the token's user
                // name, and agent and site read fresh from CommonFunctionUtils.
                return payService.getChargePlatformFlag("" + Util.getIntFromMateData(activity, "TFZ_GAME_ID"),
                        "" + ImageUtils.getIntKeyForValue(activity, "tfz_login_platformType"),
                        TfzSDK.getInstance().getUToken().getUsername(),
                        CommonFunctionUtils.getAgentId(activity),
                        CommonFunctionUtils.getSiteId(activity));

            }

            @Override
            protected void onPostExecute(String resultstring) {
                Log.i("tfz", "sumitpay " + resultstring);
                if (!resultstring.equals(FAILPLATFORM)) {
                    // The price cap is checked only after a successful lookup, so a "-1" answer
                    // shows the network toast whatever the price.
                    if (tfzPayParams.getPrice() > mMaxPrice) {
                        Toast.makeText(activity, "充值金额过大，请重新选择", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The price is saved as "tfz_pay_price" and passed multiplied by 100, so a
                    // price of 6 becomes 600.
                    if (resultstring.equals(TFZPLATFORM)) {
                        ImageUtils.setSharePreferences(activity, "tfz_pay_price", tfzPayParams.getPrice());

                        TfzControlCenter.getInstance().payForCoin(activity,
                                tfzPayParams.getPrice() * 100, tfzPayParams.getOrderID(), tfzPayParams.getServerId(),
                                new TfzCallBackListener.OnPayProcessListener() {
                                    @Override
                                    public void finishPayProcess(int code) {
                                        // Own-platform outcome codes map to game codes: -152 to
                                        // 33, -150 to 11, and 0 to 10 after the pay report. For
                                        // any other code, the game receives no callback.
                                        switch (code) {
                                            case -152:
                                                //取消支付
                                                mSDKCallBack.onPayResult(33);
                                                break;
                                            case -150:
                                                //支付失败
                                                mSDKCallBack.onPayResult(11);
                                                break;
                                            case 0:
                                                //支付成功
                                                Log.e("hyz", "支付成功！！");
                                                DDYReportSDK.getInstance().payReport(
                                                        TfzPlatform.getInstance().tfzGetAccount(activity), tfzPayParams, tfzPayParams.isNeedCallBack());
                                                mSDKCallBack.onPayResult(10);
                                                break;
                                        }

                                    }
                                });

                    } else {
                        // Any accepted answer other than "1" goes to the third-party pay plugin on
                        // the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("tfz", "t pay : ");
                                ThreeFiveZeroPay.getInstance().pay(tfzPayParams);
                            }
                        });
                    }
                } else {
                    ToastUtils.toastShow(activity, "网络异常");
                }
                super.onPostExecute(resultstring);
            }
        };
        payAsyncTask.execute("");

    }

    /**
     * Uses the same platform lookup and price cap as doPay. On the own platform, it saves the
     * price and calls getWxPayWay with "99" and the product id, and only logs the reply.
     */
    public void doPayForYYB(final Activity activity, final TfzPayParams tfzPayParams) {

        payAsyncTaskForYYB = new AsyncTask<String, Integer, String>() {

            @Override
            protected String doInBackground(String... params) {

                Log.i("tfz", "ch : " + Util.getIntFromMateData(activity, "TFZ_CHANNELID"));


                if (Util.getIntFromMateData(activity, "TFZ_CHANNELID") == 1) {
                    return THIRDPLATFORM;
                }

                PayService payService = new PayService();


                return payService.getChargePlatformFlag("" + Util.getIntFromMateData(activity, "TFZ_GAME_ID"),
                        "" + ImageUtils.getIntKeyForValue(activity, "tfz_login_platformType"),
                        TfzSDK.getInstance().getUToken().getUsername(),
                        CommonFunctionUtils.getAgentId(activity),
                        CommonFunctionUtils.getSiteId(activity));

            }

            @Override
            protected void onPostExecute(String resultstring) {
                Log.i("tfz", "sumitpay " + resultstring);
                if (!resultstring.equals(FAILPLATFORM)) {
                    if (tfzPayParams.getPrice() > mMaxPrice) {
                        Toast.makeText(activity, "充值金额过大，请重新选择", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (resultstring.equals(TFZPLATFORM)) {
                        ImageUtils.setSharePreferences(activity, "tfz_pay_price", tfzPayParams.getPrice());

                        // The request runs on a new thread because onPostExecute executes on the
                        // UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String reply = new PayService().getWxPayWay(TfzBaseInfo.gAppId, String.valueOf(tfzPayParams.getPrice()),
                                        tfzPayParams.getOrderID(), TfzBaseInfo.gSessionObj.getUname(), "99", tfzPayParams.getProductId());
                                Log.i("tfz", "lastresult " + reply);
                            }
                        }).start();

                    } else {
                        ToastUtils.toastShow(activity, "网络异常");
                    }
                    super.onPostExecute(resultstring);
                }

            }
        };
        payAsyncTaskForYYB.execute("");

    }


    /**
     * Forwards role data to the third-party plugin when that route is active and sends it to both
     * reporting SDKs. It then uploads it with the game id, platform type, role fields and user id.
     * Data types 1 to 5 only change the log line.
     */
    public void submitExtendData(final Activity activity, TfzUserExtraData userExtraData) {
        Log.e("hyz", "mLoginPlatformFlag:" + mLoginPlatformFlag);
        if (mLoginPlatformFlag.equals(THIRDPLATFORM)) {
            ThreeFiveZeroUser.getInstance().submitExtraData(userExtraData);
        }
        DDYReportSDK.getInstance().submitRoleReport(userExtraData);
        TwReportUtil.getInstance().ods_game_behavior_log(userExtraData);
        switch (userExtraData.getDataType()) {
            case 1:
                Log.i("tfz", "proxy");
                break;
            case 2:
                Log.i("tfz", "create role");
                break;
            case 3:
                Log.i("tfz", "enter game");
                break;
            case 4:
                Log.i("tfz", "leavel up");
                break;
            case 5:
                Log.i("tfz", "exit");
                break;
        }
        Log.i("tfz", "createroletime : " + userExtraData.getRoleCreateTime());
        // When there is no token, the user id is sent as "nologin".
        SystemService.getInstance().upDataToServer(userExtraData.getDataType(), "" + Util.getIntFromMateData(activity, "TFZ_GAME_ID"),
                "" + ImageUtils.getIntKeyForValue(activity, "tfz_login_platformType"),
                userExtraData.getServerID(), userExtraData.getServerName(),
                TfzSDK.getInstance().getUToken() == null ?
                        "nologin" : TfzSDK.getInstance().getUToken().getUserID() + "",
                userExtraData.getRoleID(), userExtraData.getRoleName(), userExtraData.getRoleLevel(), userExtraData.getMoneyNum());
    }

    /**
     * Reports the exit-page step, then shows the exit confirmation, because isSupportExit answers
     * false for both flag values.
     */
    public void sdkExit(final Activity activity) {
        Log.i("tfz","exit");
        TwReportUtil.getInstance().ods_sdk_step_log(TWaction.OPEN_EXIT_PAGE);

        if (isSupportExit()) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ThreeFiveZeroUser.getInstance().exit();
                }
            });

        } else {
            TfzExitDiglogFragment exitDialogFragment = new TfzExitDiglogFragment(new TfzExitDiglogFragment.TfzExitListener() {
                @Override
                public void exitSuccess(int which) {
                    // Only the value 100001 ends the session: heartbeat off, exit report, token
                    // fields wiped, then onExit. Any other value leaves the game running.
                    if (which == 100001) {
                        TwReportUtil.getInstance().ods_sdk_heart_beat(false);
                        DDYReportSDK.getInstance().exitReport();
                        if (TfzSDK.getInstance().getUToken()!=null){
                            TfzSDK.getInstance().getUToken().setExtension(null);
                            TfzSDK.getInstance().getUToken().setSdkUserID(null);
                            TfzSDK.getInstance().getUToken().setSdkUsername(null);
                            TfzSDK.getInstance().getUToken().setSuc(false);
                            TfzSDK.getInstance().getUToken().setToken(null);
                            TfzSDK.getInstance().getUToken().setUserID(0);
                            TfzSDK.getInstance().getUToken().setUsername(null);
                        }
                        mSDKCallBack.onExit();
                    }
                }
            });

            exitDialogFragment.show(activity.getFragmentManager(), "退出确认");
        }
    }

    /**
     * The third-party route logs out through the plugin. The own platform calls tfzLogout and, in
     * its callback, reports and clears the token on the UI thread.
     */
    public void sdkLogout(final Activity activity) {
        Log.i("tfz", "logout");
        if (mLoginPlatformFlag.equals(THIRDPLATFORM)) {
            ThreeFiveZeroUser.getInstance().logout();
        } else {

            TfzPlatform.getInstance().tfzLogout(activity, new TfzCallBackListener.OnCallbackListener() {
                @Override
                public void callback(int code) {

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Without a token, nothing is reported and onResult(-82) is not
                            // raised, so the game gets no logout callback. The callback's code is
                            // not checked.
                            if (TfzSDK.getInstance().getUToken() != null) {
                                /****************  tw统计埋点  ****************/
                                TwReportUtil.getInstance().ods_uid_offline_log(TfzSDK.getInstance().getUToken().getUsername(),TfzSDK.getInstance().getUToken().getUserID());

                                DDYReportSDK.getInstance().logoutReport(TfzSDK.getInstance().getUToken().getUsername(), TfzSDK.getInstance().getUToken().getUserID());
                                TfzSDK.getInstance().getUToken().setExtension(null);
                                TfzSDK.getInstance().getUToken().setSdkUserID(null);
                                TfzSDK.getInstance().getUToken().setSdkUsername(null);
                                TfzSDK.getInstance().getUToken().setSuc(false);
                                TfzSDK.getInstance().getUToken().setToken(null);
                                TfzSDK.getInstance().getUToken().setUserID(0);
                                TfzSDK.getInstance().getUToken().setUsername(null);
                                Log.i("tfz", "logout game inner");
                                // Goes through the listener's -82 case, which notifies the game
                                // and clears the login state.
                                TfzSDK.getInstance().onResult(-82, "logout success");
                            }
                        }
                    });

                }
            });
        }
    }

    /**
     * Both branches return false.
     */
    private boolean isSupportExit() {
        if (mLoginPlatformFlag.equals(THIRDPLATFORM)) {
            return false;
        }

        return false;
    }



    /**
     * This method and the ones below forward each lifecycle event of the host activity to the
     * TfzSDK method of the same name.
     */
    public void onCreate(Bundle savedInstanceState) {
        TfzSDK.getInstance().onCreate(savedInstanceState);
    }


    public void onStart() {
        TfzSDK.getInstance().onStart();
    }

    public void onPause() {
        TfzSDK.getInstance().onPause();
    }

    public void onResume() {
        TfzSDK.getInstance().onResume();
    }

    public void onNewIntent(Intent intent){
        TfzSDK.getInstance().onNewIntent(intent);
    }

    public void onStop() {
        TfzSDK.getInstance().onStop();
    }

    public void onDestroy() {
        TfzSDK.getInstance().onDestroy();
    }

    public void onRestart() {
        TfzSDK.getInstance().onRestart();
    }

    /**
     * Forwards to TfzSDK first, then handles the update dialog's code and this class's own request
     * code 1024.
     */
    public void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        TfzSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For code 101 only the first result is examined. A denied storage write changes the
        // update dialog's text; a grant lets the dialog check again and offer the download.
        if (requestCode == TfzUpdateDialogFragment.PERMISSION_CODE) {
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                TfzUpdateDialogFragment.getInstance().setText();
            } else {
                TfzUpdateDialogFragment.getInstance().checkPermission();
            }
        }
        // 1024 is the code checkAndRequestPermission uses, so this answer restarts the check. If
        // all are granted, init starts; a permanent denial brings the settings prompt; otherwise
        // the system dialog is shown again.
        if (requestCode==1024){
            checkAndRequestPermission(activity,isRefuseNever(activity));
        }
    }


    /**
     * 2020 marks a return from the app settings screen opened by the prompt. The check uses
     * mActivity, the activity stored by initSDK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2020) {
            checkAndRequestPermission(mActivity,isRefuseNever(mActivity));
        }
        TfzSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Collects the missing entries of perms, then either starts init, shows the settings prompt,
     * or requests only the missing ones. For example, with READ_PHONE_STATE granted and both
     * storage permissions missing, two are requested under code 1024.
     */
    private void checkAndRequestPermission(final Activity activity,boolean isRefuseNever) {
        List<String> permsList = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                permsList.add(perm);
            }
        }
        // On Android 6.0 and later, startup continues only from here, and any open settings prompt
        // is closed first.
        if (permsList.size() == 0) {//说明全部有了权限
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
                dialog = null;
            }
            startInit(activity);//开始初始化
        } else {
            // When the user can no longer be asked, a prompt leads to the app settings screen
            // instead of a request.
            if (isRefuseNever) {
                //跳转到设置，需要权限
                if (dialog == null) {
                    dialog = new CommomDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //跳转设置
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + activity.getPackageName()));
                            // The result arrives in onActivityResult with code 2020, which repeats
                            // this check.
                            activity.startActivityForResult(intent, 2020);
                        }
                    });
                    dialog.show(activity.getFragmentManager(), "tipsdialog");
                }
            } else {
                // The prompt is closed before the system dialog is requested again, since asking
                // is still possible.
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                    dialog = null;
                }
                String[] newPerms = new String[permsList.size()];
                permsList.toArray(newPerms);
                ActivityCompat.requestPermissions(activity, newPerms, 1024);
            }
        }
    }


    /**
     * Returns true as soon as one missing permission has no rationale to show.
     */
    public boolean isRefuseNever(Activity activity) {
        boolean isRefuseNever = false;
        for (int i = 0; i < perms.length; i++) {
            // A permission counts only if it is missing. shouldShowRequestPermissionRationale
            // returns false both after "don't ask again" and before the first request.
            if (ContextCompat.checkSelfPermission(activity, perms[i]) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, perms[i])) {
                isRefuseNever = true;
                break;
            }
        }
        return isRefuseNever;
    }


    public void onConfigurationChanged(Configuration newConfig) {
        TfzSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        TfzSDK.getInstance().onSaveInstanceState(outState);
    }

    /**
     * Callbacks into the game. They are reached from the listener installed in startInit, from
     * doPay and from the exit dialog.
     */
    public interface TfzSDKCallBack {

        /**
         * Receives 0 when the login-type lookup returns an accepted answer.
         */
        void onInitResult(int code);

        /**
         * Called only with a token whose isSuc is true.
         */
        void onLoginResult(TfzToken userinfo);

        /**
         * Own-platform payments report 10 for success, 11 for failure and 33 for cancel.
         * Third-party payments pass through TfzPayResult.getCode.
         */
        void onPayResult(int resultCode);

        /**
         * Called with -82 from both logout paths.
         */
        void onLogoutResult(int logoutResultCode);

        /**
         * Called only after the exit dialog reports 100001.
         */
        void onExit();
    }
}
