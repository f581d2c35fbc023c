/*
 * Handles account login, registration, password recovery, phone binding, password change and
 * logout through the login and system services, and keeps a local history of accounts that have
 * logged in. A lazily created singleton builds both service objects, which sit in static fields
 * together with the shared login and forget-password dialogs. Login, logout and password-change
 * calls run on fresh threads. Login threads post their result to mHandler when it is set, and
 * otherwise to the listeners in TfzCallBackListener. A successful login stores its LoginReturn in
 * TfzBaseInfo.gSessionObj, and the binding, password, change and upload calls read the session id
 * from there. Preferences keys "tfz_account" and "tfz_password" hold the current account, and the
 * "account.xml" preferences file maps each remembered account to its hashed password.
 */
package com.pelrovio.mobile.dyh5sdk.mobile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzSDK;
import com.pelrovio.mobile.dyh5sdk.mobile.base.CommonFunctionUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.base.PhoneBaseInfoHelper;
import com.pelrovio.mobile.dyh5sdk.mobile.dialog.TfzForgetPasswordDialog;
import com.pelrovio.mobile.dyh5sdk.mobile.dialog.TfzLoginDialog;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.ImageUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.oaid.OaidSdk;
import com.pelrovio.mobile.dyh5sdk.other_third_sdk.GdtSDK;
import com.pelrovio.mobile.dyh5sdk.sdk.net.context.ApplicationContext;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.BBSUrl;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.CommenHttpResult;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.EncryptType;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.FastRegResult;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.LoginInfo;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.LoginReturn;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.RegisterModel;
import com.pelrovio.mobile.dyh5sdk.sdk.net.service.LoginService;
import com.pelrovio.mobile.dyh5sdk.sdk.net.service.SystemService;
import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Singleton reached through getInstance. The dialogs, handler and listener are static, so they are
 * shared by every caller.
 */
public class TfzLoginControl {
    private static final String TAG = "TfzLoginControl";
    /**
     * Static, but assigned only in the private constructor. Any use of it needs getInstance to
     * have run at least once.
     */
    private static LoginService mLoginService;
    private static SystemService mSystemService;
    /**
     * When set, login threads send their raw internal code (-96 to -99) here instead of the mapped
     * code sent to TfzCallBackListener.
     */
    private static Handler mHandler;
    private static TfzLoginControl mLoginControl;
    /**
     * Holds one dialog at a time. Each createLoginDialog call replaces it without dismissing the
     * earlier one, and clearAllDialog dismisses it and sets it to null.
     */
    private static TfzLoginDialog mLoginDialog;
    private static TfzForgetPasswordDialog mForgetPasswordDialog;
    private static TfzListeners.OnLoginSendListener mOnLoginSendListener;
    /**
     * These three are filled only after a successful openid login, just before the login JSON is
     * built from them.
     */
    private String mDeviceId;
    private String mAgentId;
    private String mSiteId;
    /** get_reg_phone_code 回复的会话，手机注册时作为 phpsessid 发送 */
    private String mRegPhoneSessionid;

    /**
     * Stored statically, so the last listener set is the one called after every successful login
     * path.
     */
    public static void setOnLoginSendListener(TfzListeners.OnLoginSendListener mOnLoginSendListener) {
        TfzLoginControl.mOnLoginSendListener = mOnLoginSendListener;
    }

    /**
     * Builds a dialog with empty account and password and isInput true only when none exists.
     * Otherwise it returns the existing dialog with whatever settings it was built with.
     */
    public static TfzLoginDialog getmLoginDialog(Context mContext) {
        if (mLoginDialog == null) {
            createLoginDialog(mContext, "", "", true);
        }
        return mLoginDialog;
    }

    /**
     * Creating the dialog goes through createForgetPasswordDialog, which first dismisses any open
     * login dialog.
     */
    public static TfzForgetPasswordDialog getmForgetPasswordDialog(Context mContext) {
        if (mForgetPasswordDialog == null) {
            createForgetPasswordDialog(mContext);
        }
        return mForgetPasswordDialog;
    }

    /**
     * Creates the instance on the first call with a plain null check, and returns that same
     * instance on later calls.
     */
    public static TfzLoginControl getInstance() {
        if (mLoginControl == null) {
            mLoginControl = new TfzLoginControl();
        }
        return mLoginControl;
    }

    /**
     * Running this assigns the static services, so every later instance method finds them set.
     */
    private TfzLoginControl() {
        mSystemService = new SystemService();
        mLoginService = new LoginService();
    }

    public static Handler getmHandler() {
        return mHandler;
    }

    public static void setmHandler(Handler mHandler) {
        TfzLoginControl.mHandler = mHandler;
    }

    /**
     * Each call starts a new thread. The outcome comes back through mHandler or
     * TfzCallBackListener, not as a return value.
     */
    public void startLoginThread(Context mContext, String account, String password, boolean isInput) {
        new LoginThread(mContext, account, password, isInput).start();
    }

    public void startLoginThreadForYYB(Context mContext, String openid, boolean isInput) {
        new LoginThreadForYYB(mContext, openid, isInput).start();
    }

    /**
     * Saved preferences win when both account and password are non-empty. Otherwise the last list
     * element is used, and failing that an empty LoginInfo is returned, never null. Example:
     * account "a" with an empty password and the list [x, y] gives y.
     */
    public static LoginInfo getLastLoginInfo(Context mContext, List<LoginInfo> ls) {
        LoginInfo result = new LoginInfo();
        String account = ImageUtils.getStringKeyForValue(mContext, "tfz_account");
        String password = ImageUtils.getStringKeyForValue(mContext, "tfz_password");
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            if (ls != null && ls.size() > 0) {
                LoginInfo li = ls.get(ls.size() - 1);
                Log.d(TAG, "u:" + li.getU() + ", ");
                result = li;
            }
        } else {
            result.setU(account);
            result.setP(password);
        }
        return result;
    }

    /**
     * mContext must be an Activity because of the cast. In landscape the width is set to the
     * screen height, so a 1920x1080 screen gives a 1080-wide dialog. In portrait it fills the
     * parent width.
     */
    public static TfzLoginDialog createLoginDialog(Context mContext, String account, String password, boolean isInput) {
        mLoginDialog = new TfzLoginDialog(mContext);
        Activity activity = (Activity) mContext;
        WindowManager windowManager = activity.getWindowManager();
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        RelativeLayout.LayoutParams lp;
        if (width > height) {
            lp = new RelativeLayout.LayoutParams(height, RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        mLoginDialog.setViewSize(lp);
        mLoginDialog.setAccountText(account);
        mLoginDialog.setPasswordText(password);
        mLoginDialog.setIsInput(isInput);
        return mLoginDialog;
    }

    /**
     * Same sizing as the other overload, but it prefills from getLastLoginInfo and stores the list
     * statically on TfzLoginDialog.
     */
    public static TfzLoginDialog createLoginDialog(Context mContext, List<LoginInfo> list, boolean isInput) {
        mLoginDialog = new TfzLoginDialog(mContext);
        Activity activity = (Activity) mContext;
        WindowManager windowManager = activity.getWindowManager();
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        LoginInfo loginInfo = getLastLoginInfo(mContext, list);
        RelativeLayout.LayoutParams lp;
        if (width > height) {
            lp = new RelativeLayout.LayoutParams(height, RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        mLoginDialog.setViewSize(lp);
        mLoginDialog.setAccountText(loginInfo.getU());
        mLoginDialog.setPasswordText(loginInfo.getP());
        mLoginDialog.setIsInput(isInput);
        TfzLoginDialog.setList(list);
        return mLoginDialog;
    }

    /**
     * Dismisses both dialogs first, so only the new forget-password dialog remains referenced. It
     * uses LinearLayout params where the login dialog uses RelativeLayout params.
     */
    public static TfzForgetPasswordDialog createForgetPasswordDialog(Context mContext) {
        clearAllDialog();
        mForgetPasswordDialog = new TfzForgetPasswordDialog(mContext);
        Activity activity = (Activity) mContext;
        WindowManager windowManager = activity.getWindowManager();
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams lp;
        if (width > height) {
            lp = new LinearLayout.LayoutParams(height, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        mForgetPasswordDialog.setViewSize(lp);
        return mForgetPasswordDialog;
    }

    /**
     * Runs the login on the caller's thread. isInput true sends the password with EncryptType.no,
     * and false sends it as md5. It returns 0 on success, -4 when the error is -5, and -100 for
     * everything else, including an exception or null status.
     */
    public int startAutoLogin(Context mContext, String account, String password, boolean isInput) {
        int code = -100;
        LoginReturn status = null;
        try {
            init(mContext);
            // init must come first so the private key and UDID exist before the service is called.
            status = mLoginService.login(account, password, isInput ? EncryptType.no : EncryptType.md5, TfzBaseInfo.gAppId);
        } catch (Exception e) {
            Log.d(TAG, "LoginThread exception:" + e.toString());
            e.printStackTrace();
        }
        Log.d("hyz", "status:" + status);
        if (status == null) {
            code = -100;
        } else if (status.getRet() == 1) {
            TfzBaseInfo.gSessionObj = status;
            ImageUtils.setSharePreferences(mContext, "tfz_account", account);
            // The password is passed through MD5Calc here whatever its length, and the same hash
            // goes into the account history below.
            ImageUtils.setSharePreferences(mContext, "tfz_password", Util.MD5Calc(password));
            TfzLoginControl.getInstance().addNewAccount(mContext, account, Util.MD5Calc(password));
            if (mOnLoginSendListener != null) {
                mOnLoginSendListener.onLoginSendListenr();
            }
            code = -96;
        } else if (status.getError() == -5) {
            code = -98;
        } else if (status.getRet() == -2) {
            code = -97;
        } else {
            code = -99;
        }
        // Maps internal codes to returned ones. For example, ret 1 gives -96 and then 0, while ret
        // -2 gives -97, which stays -100.
        int rc = -100;
        if (code == -96) {
            rc = 0;
        } else if (code == -98) {
            rc = -4;
        }
        return rc;
    }

    /**
     * Builds the login result JSON handed to TfzSDK. Under org.json, a null argument leaves its
     * key out.
     */
    private String gettfzLoginParam(String openid, String sessionid, String uuid, String agent_id, String site_id, String platflag) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("openid", openid);
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("uuid", uuid);
            jsonObject.put("agent_id", agent_id);
            jsonObject.put("site_id", site_id);
            jsonObject.put("platflag", platflag);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Logs in by account and password off the main thread. On success it saves the account, a
     * hashed password and the login flag, and adds the account to the history.
     */
    public class LoginThread extends Thread {
        private String mAccount;
        private String mPassword;
        private boolean isInput;
        private Context mContext;

        public LoginThread(Context mContext,String account, String password, boolean isInput) {
            this.mAccount = account;
            this.mPassword = password;
            this.isInput = isInput;
            this.mContext = mContext;
        }

        @Override
        public void run() {
            LoginReturn status = null;
            try {
                init(mContext);
                status = mLoginService.login(mAccount, mPassword, isInput ? EncryptType.no : EncryptType.md5, TfzBaseInfo.gAppId);
            } catch (Exception e) {
                Log.d(TAG, "LoginThread exception:" + e.toString());
                e.printStackTrace();
            }
            Log.e("hyz","status: " + status);
            // Internal codes: null status gives -99, ret 1 gives -96, error -5 gives -98, error -2
            // gives -97, and anything else gives -99.
            int code = -100;
            if (status == null) {
                code = -99;
            } else if (status.getRet() == 1) {
                TfzBaseInfo.gSessionObj = status;
                // 只保存密码的 MD5（32 位的已是 MD5），登录时按密文提交
                String savedPassword = mPassword.length() == 32 ? mPassword : Util.MD5Calc(mPassword);
                ImageUtils.setSharePreferences(mContext, "tfz_account", mAccount);
                ImageUtils.setSharePreferences(mContext, "tfz_password", savedPassword);
                // Only this thread sets the "tfz_login" flag. startAutoLogin does not.
                ImageUtils.setSharePreferences(mContext, "tfz_login", true);

                // Stores the same hashed value in the history that was saved under "tfz_password".
                TfzLoginControl.getInstance().addNewAccount(mContext, mAccount, savedPassword);
                if (mOnLoginSendListener != null) {
                    mOnLoginSendListener.onLoginSendListenr();
                }
                code = -96;
            } else if (status.getError() == -5) {
                code = -98;
            } else if (status.getError() == -2) {
                code = -97;
            } else {
                code = -99;
            }
            // -96 maps to 0, -99 to -3 and -98 to -4. -97 keeps the default -100.
            int rc = -100;
            if (code == -96) {
                rc = 0;
            } else if (code == -99) {
                rc = -3;
            } else if (code == -98) {
                rc = -4;
            }
            // The handler takes priority. When neither the handler nor the process listener is
            // set, the result is not delivered anywhere.
            if (mHandler != null) {
                mHandler.sendEmptyMessage(code);
            } else if (TfzCallBackListener.mOnLoginProcessListener != null) {
                TfzCallBackListener.mOnLoginProcessListener.sendEmptyMessage(rc);
            }

        }
    }

    /**
     * Logs in with an openid only. On success it saves the returned user name as the account and
     * passes a login JSON to TfzSDK, but stores no password and adds no history entry.
     */
    public class LoginThreadForYYB extends Thread {
        private String openid;
        private boolean isInput;
        private Context mContext;

        public LoginThreadForYYB(Context mContext,String openid, boolean isInput) {
            this.openid = openid;
            this.isInput = isInput;
            this.mContext = mContext;
        }

        @Override
        public void run() {
            LoginReturn status = null;
            try {
                init(mContext);
                // This login overload takes the context as well as the openid.
                status = mLoginService.login(openid, isInput ? EncryptType.no : EncryptType.md5, TfzBaseInfo.gAppId, mContext);
            } catch (Exception e) {
                Log.d(TAG, "LoginThread exception:" + e.toString());
                e.printStackTrace();
            }
            Log.d("activity", "status:" + status);
            int code = -100;
            if (status == null) {
                code = -99;
            } else if (status.getRet() == 1) {
                TfzBaseInfo.gSessionObj = status;
                ImageUtils.setSharePreferences(mContext, "tfz_account", status.getUname());
                mAgentId = CommonFunctionUtils.getAgentId(mContext);
                mSiteId = CommonFunctionUtils.getSiteId(mContext);
                mDeviceId = Util.getDeviceParams(mContext);
                // The openid, session and device fields come from the session just stored. The
                // platform flag is fixed at "1".
                String loginParam = gettfzLoginParam(
                        TfzBaseInfo.gSessionObj.getUname(),
                        TfzBaseInfo.gSessionObj.getSessionid(),
                        mDeviceId, mAgentId, mSiteId, "1");
                Log.e("hyz", "--------------------1---------------------------");
                // The login JSON goes to TfzSDK only when tfzIsLogined returns false. The listener
                // and register-event steps below run in both cases.
                if (TfzPlatform.getInstance().tfzIsLogined(mContext)) {
                    Log.e("hyz", "-----------------2------------------------------");
                } else {
                    Log.e("hyz", "-------------------3----------------------------");
                    TfzSDK.getInstance().onLoginResult(loginParam);
                }

                if (mOnLoginSendListener != null) {
                    mOnLoginSendListener.onLoginSendListenr();
                }

                Log.d("LoginService", "上传注册事件：" + TfzBaseInfo.gSessionObj.isIs_new());
                // A REGISTER action is logged to GdtSDK only when the server marks this session as
                // new.
                if (TfzBaseInfo.gSessionObj.isIs_new()) {
                    Log.d("LoginService", "上传注册事件成功");
                    GdtSDK.getInstance().logAction("REGISTER");
                }
                code = -96;
            } else if (status.getError() == -5) {
                code = -98;
            } else if (status.getError() == -2) {
                code = -97;
            } else {
                code = -99;
            }
            // Uses the same code-to-result mapping as LoginThread, and the same handler-first
            // delivery below.
            int rc = -100;
            if (code == -96) {
                rc = 0;
            } else if (code == -99) {
                rc = -3;
            } else if (code == -98) {
                rc = -4;
            }
            if (mHandler != null) {
                mHandler.sendEmptyMessage(code);
            } else if (TfzCallBackListener.mOnLoginProcessListener != null) {
                TfzCallBackListener.mOnLoginProcessListener.sendEmptyMessage(rc);
            }

        }
    }

    /**
     * Synchronous. The account comes from preferences and the session id from gSessionObj. A null
     * session throws inside the try, and the method returns -1.
     */
    public int startGetBindingCode(Context mContext, String phone) {
        int code = -1;
        try {
            code = mLoginService.bindPhoneCode(
                    ImageUtils.getStringKeyForValue(mContext, "tfz_account"), TfzBaseInfo.gAppId,
                    phone, TfzBaseInfo.gSessionObj.getSessionid());
        } catch (Exception e) {
            Log.d("TfzLoginControl", "bindPhoneCode exception:" + e.toString());
            e.printStackTrace();
        }
        Log.d("activity", "bindPhoneCodestatus:" + code);
        return code;
    }

    /**
     * First step of password recovery. On ret 1 it stores the returned session id, creating a bare
     * LoginReturn when there is no session yet, so startPasswordCodeCheck and startFindPassword
     * can read it. It returns 1, the server error, or -1 on an exception such as a null result.
     */
    public int startFindPasswordCode(Context mContext, String account, String phone) {
        int code = -1;
        CommenHttpResult result = null;
        try {
            result = mLoginService.findPasswordCode(account, phone, TfzBaseInfo.gAppId);

            if (result.getRet() == 1) {
                if (TfzBaseInfo.gSessionObj == null) {
                    LoginReturn session = new LoginReturn();
                    session.setSessionid(result.getSessionid());
                    TfzBaseInfo.gSessionObj = session;
                } else {
                    TfzBaseInfo.gSessionObj.setSessionid(result.getSessionid());
                }
                code = 1;
            } else {
                code = result.getError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TfzLoginControl", "bindPhoneCode exception:" + e.toString());
            e.printStackTrace();
        }
        Log.d("activity", "bindPhoneCodestatus:" + code);
        return code;
    }

    /**
     * Must follow startFindPasswordCode, which supplies the session id. It returns -18 if the call
     * throws.
     */
    public int startPasswordCodeCheck(Context mContext, String account, String code) {
        int rc = -18;
        try {
            rc = mLoginService.findPasswordCodeCheck(account, code, TfzBaseInfo.gAppId, TfzBaseInfo.gSessionObj.getSessionid());
        } catch (Exception e) {
            Log.d("TfzLoginControl", "bindPhoneCode exception:" + e.toString());
            e.printStackTrace();
        }
        Log.d("activity", "bindPhoneCodestatus:" + rc);

        return rc;
    }

    /**
     * Last recovery step. It reuses the same session id and returns -1 if the call throws.
     */
    public int startFindPassword(Context mContext, String account, String password) {
        int rc = -1;
        try {
            rc = mLoginService.findPassword(account, password, TfzBaseInfo.gAppId, TfzBaseInfo.gSessionObj.getSessionid());
        } catch (Exception e) {
            Log.d("TfzLoginControl", "bindPhoneCode exception:" + e.toString());
            e.printStackTrace();
        }
        Log.d("activity", "bindPhoneCodestatus:" + rc);

        return rc;
    }

    /**
     * Completes phone binding after startGetBindingCode. It needs a logged-in session and returns
     * -1 on an exception.
     */
    public int startGetBinding(Context mContext, String code) {
        int rc = -1;
        try {
            rc = mLoginService.bindPhone(TfzBaseInfo.gAppId, code, TfzBaseInfo.gSessionObj.getSessionid());
        } catch (Exception e) {
            Log.d("TfzLoginControl", "bindPhoneCode exception:" + e.toString());
            e.printStackTrace();
        }
        Log.d("activity", "bindPhoneCodestatus:" + rc);

        return rc;
    }

    /**
     * Reports through TfzCallBackListener.mLogoutListener, if set.
     */
    public void startLogoutThread(final Context ctx) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -2;
                try {
                    init(ctx);
                    status = mLoginService.logout(TfzBaseInfo.gAppId);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "startLogoutThread exception:" + e.toString());
                }

                Log.d("tfz", "logout status : " + status);
                // Status 1 maps to -82 and anything else to -83. An exception leaves status at -2,
                // which gives -83.
                int rc = status == 1 ? -82 : -83;
                if (TfzCallBackListener.mLogoutListener != null) {
                    TfzCallBackListener.mLogoutListener.callback(rc);
                }
            }
        }).start();
    }

    /**
     * The account sent is the one saved under "tfz_account", not the account argument. The result
     * is -84 when the status is 1, and -85 for every other status.
     */
    public void startChangePasswordThread(final Context ctx, String account, final String oldPassword, final String newPassword) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -99;
                try {
                    init(ctx);
                    status = mLoginService.changePassword(ImageUtils.getStringKeyForValue(ctx, "tfz_account"), oldPassword,
                            newPassword, TfzBaseInfo.gAppId, TfzBaseInfo.gSessionObj.getSessionid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int rc = -85;
                if (status == -1) {
                    rc = -85;
                } else if (status == -99) {
                    rc = -85;
                } else if (status == 1) {
                    rc = -84;
                }
                if (TfzCallBackListener.mChangePasswordListener != null) {
                    TfzCallBackListener.mChangePasswordListener.callback(rc);
                }
            }
        }).start();
    }

    /**
     * Synchronous and without init. Unlike the thread version, an unlisted status passes through
     * unchanged: 1 gives -84, -1 or -99 gives -85, and -3 stays -3.
     */
    public int startChangePassword(Context mContext, String account, String psd, String destPsd) {
        int status = -99;
        try {
            status = mLoginService.changePassword(ImageUtils.getStringKeyForValue(mContext, "tfz_account"), psd,
                    destPsd, TfzBaseInfo.gAppId, TfzBaseInfo.gSessionObj.getSessionid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        int rc = status;
        if (status == -1) {
            rc = -85;
        } else if (status == -99) {
            rc = -85;
        } else if (status == 1) {
            rc = -84;
        }
        return rc;
    }

    /**
     * Sends the fixed server_id "1" with app, agent, site and corps ids. It returns null when
     * anything throws.
     */
    public RegisterModel startRegister(Context mContext, String registerName, String psd) {
        RegisterModel rs = null;
        try {
            init(mContext);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("server_id", "1");
            map.put("appid", TfzBaseInfo.gAppId);
            map.put("agent_id", CommonFunctionUtils.getAgentId(mContext));
            map.put("placeid", CommonFunctionUtils.getSiteId(mContext));
            map.put("corps_id", CommonFunctionUtils.getCorpsId(mContext));
            rs = mLoginService.register(registerName, psd, map);
        } catch (Exception e) {
            Log.d("TfzLoginControl", "exception:" + e.toString());
        }
        return rs;
    }

    /**
     * Needs getRegisterVerificationCode to have run on this instance, since its stored session id
     * goes to the service. registerName is written to "tfz_account" only when the result is ret 1.
     * The result is returned whatever its ret, and null on an exception.
     */
    public RegisterModel startphoneregister(Context mContext, String registerName, String password, String verify, String phone) {
        int rc = -99;
        RegisterModel rs = null;
        try {
            rs = mLoginService.registerByPhone(TfzBaseInfo.gAppId, mRegPhoneSessionid, password, verify);
            // ret 1 maps to 1, and any other ret to the server's error code.
            rc = rs.getRet() == 1 ? 1 : rs.getError();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rc == 1) {
            ImageUtils.setSharePreferences(mContext, "tfz_account", registerName);
        }
        return rs;
    }

    /**
     * Saves the returned session id for startphoneregister. A null result throws before the field
     * is set, so the previous id is kept and null is returned.
     */
    public CommenHttpResult getRegisterVerificationCode(Context mContext, String phone) {
        CommenHttpResult rs = null;
        try {
            rs = mLoginService.getRegisterVerificationCode(TfzBaseInfo.gAppId, phone);
            mRegPhoneSessionid = rs.getSessionid();
        } catch (Exception e) {
            Log.d("TfzLoginControl", "getRegisterVerificationCode exception:" + e.toString());
            e.printStackTrace();
        }
        Log.d("tfzregister", "getRegisterVerificationCode:" + rs);
        return rs;
    }

    /**
     * Returns null when init or the request throws.
     */
    public FastRegResult getRandomAccount(Context mContext) {
        FastRegResult result = null;
        try {
            init(mContext);
            HashMap<String, String> map = new HashMap<>();
            map.put("server_id", "1");
            map.put("appid", TfzBaseInfo.gAppId);
            map.put("agent_id", CommonFunctionUtils.getAgentId(mContext));
            map.put("placeid", CommonFunctionUtils.getSiteId(mContext));
            result = mSystemService.getRandomAccount(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Gathers device details on a background thread and uploads them with the current session id,
     * which needs a prior login.
     */
    public void uploadInfo(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String imei = PhoneBaseInfoHelper.getIMEI(context);
                // The OAID sent below is read from TfzBaseInfo.OAID, not from this call's return.
                OaidSdk.getInstance().getOAID();
                String netWorkType = PhoneBaseInfoHelper.getNetWorkType(context);
                String maxCpuFreq = PhoneBaseInfoHelper.getMaxCpuFreq();
                String cpuCores = PhoneBaseInfoHelper.getNumCores() + "";
                String totalMemory = PhoneBaseInfoHelper.getTotalMemory(context);
                String ip2int = CommonFunctionUtils.ip2int(CommonFunctionUtils.getStringIPAddress(context)) + "";
                // Only element 1 of the version array is sent.
                String sysVersion = PhoneBaseInfoHelper.getSysVersion(context)[1];
                String agentId = CommonFunctionUtils.getAgentId(context);
                HashMap<String, String> baseInfo = new HashMap<String, String>();
                baseInfo.put("imei", imei);
                baseInfo.put("oaid", TfzBaseInfo.OAID);
                baseInfo.put("networkType", netWorkType);
                baseInfo.put("cpuHz", maxCpuFreq);
                baseInfo.put("cpuCores", cpuCores);
                baseInfo.put("totalMemory", totalMemory);
                baseInfo.put("ipAdress", ip2int);
                baseInfo.put("androidVersion", sysVersion);
                baseInfo.put("agent_id", agentId);
                // Stays 0 when init, the session lookup or the upload throws.
                int uploadStatus = 0;
                try {
                    init(context);
                    uploadStatus = mSystemService.uploadBaseInfo(baseInfo, TfzBaseInfo.gSessionObj.getSessionid());
                } catch (Exception e) {
                    Log.d(TAG, "uploadInfo exception:" + e.toString());
                }
                Log.d(TAG, "uploadStatus: " + uploadStatus);
                // The flag is stored as false only when the status is 1. Any other status,
                // including 0 after an exception, stores true.
                if (uploadStatus == 1) {
                    ImageUtils.setSharePreferences(context, "tfz_is_upload", false);
                } else {
                    ImageUtils.setSharePreferences(context, "tfz_is_upload", true);
                }
            }
        }).start();
    }


    /**
     * Runs its body only when the UDID or private key is missing. The key is fetched from the
     * server before the UDID is set, so an exception there leaves the UDID unset and propagates to
     * the caller's catch.
     */
    private void init(Context mContext) throws Exception {
        if (ApplicationContext.shareContext().UDID == null || ApplicationContext.shareContext().privateKey == null) {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE the UDID becomes ANDROID_ID followed by "-0".
            String imeiS = "0";
            if (PhoneBaseInfoHelper.isHasPermission(mContext, Manifest.permission.READ_PHONE_STATE)) {
                imeiS = tm.getDeviceId();
            }
            String privateKey = mSystemService.getPrivateKey(TfzBaseInfo.gAppId);
            ApplicationContext.shareContext().constructPrivateKey(privateKey);
            ApplicationContext.shareContext().UDID = Settings.System.getString(mContext.getContentResolver(), Settings.System.ANDROID_ID) + "-" + imeiS;
        }

    }

    /**
     * Dismisses and clears both dialogs, so the next getter call builds a new one.
     */
    public static void clearAllDialog() {
        if (mForgetPasswordDialog != null) {
            mForgetPasswordDialog.dismiss();
            mForgetPasswordDialog = null;
        }
        if (mLoginDialog != null) {
            mLoginDialog.dismiss();
            mLoginDialog = null;
        }
    }

    /**
     * No init is done here. It returns null on failure.
     */
    public BBSUrl getBBSAddress(String appId) {
        BBSUrl result = null;
        try {
            result = mSystemService.getBBSUrl(appId);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getBBSAddress exception:" + e.toString());
        }
        return result;
    }

    /**
     * An account already in the history only has its password overwritten. For a new account,
     * entries other than the current "tfz_account" are removed while the map holds 5 or more. For
     * example, 5 entries drop to 4 and the new one brings it back to 5.
     */
    public void addNewAccount(Context mContext, String account, String password) {
        SharedPreferences sp = mContext.getSharedPreferences("account.xml", Context.MODE_PRIVATE);
        String savedPassword = sp.getString(account, "");
        SharedPreferences.Editor editor = sp.edit();
        if (TextUtils.isEmpty(savedPassword)) {
            Map<String, ?> map = sp.getAll();
            Set<? extends Map.Entry<String, ?>> set = map.entrySet();
            Iterator<? extends Map.Entry<String, ?>> iterator = set.iterator();
            // map.size() shrinks with each iterator.remove, which ends the loop once fewer than 5
            // remain.
            while (iterator.hasNext() && map.size() >= 5) {
                Map.Entry<String, ?> entry = iterator.next();
                String strAccount = ImageUtils.getStringKeyForValue(mContext, "tfz_account");
                if (!entry.getKey().equals(strAccount)) {
                    iterator.remove();
                    editor.remove(entry.getKey());
                }
            }
        }
        editor.putString(account, password);
        // commit writes the removals and the new entry together, synchronously.
        editor.commit();

    }

    /**
     * Each key becomes the account and each value the password. The order follows the iteration of
     * the map from getAll. A non-String value throws inside the try, which returns the entries
     * gathered so far.
     */
    public List<LoginInfo> getAllHistoryAccount(Context mContext) {
        List<LoginInfo> rs = new ArrayList<>();
        try {
            SharedPreferences sp = mContext.getSharedPreferences("account.xml", Context.MODE_PRIVATE);

            Map<String, ?> map = sp.getAll();
            Set<? extends Map.Entry<String, ?>> set = map.entrySet();
            Iterator<? extends Map.Entry<String, ?>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ?> entry = iterator.next();
                LoginInfo li = new LoginInfo();
                li.setU(entry.getKey());
                li.setP((String) entry.getValue());
                rs.add(li);

            }
        } catch (Exception e) {
            Log.e("hyz", "get history account error");
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * Returns true whenever the commit is reached, even when the account was not stored.
     */
    public boolean removeHistoryAccount(Context mContext, String account) {
        boolean rs = false;
        try {
            SharedPreferences sp = mContext.getSharedPreferences("account.xml", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(account);
            editor.commit();
            rs = true;
        } catch (Exception e) {

        }
        return rs;
    }

}
