/*
 * Stand-in for Tencent YSDK's YSDKApi (the app store's sign-in and billing SDK), with only the
 * members the SDK calls. A plain sign-in: login signs in at once with an open id of its own per
 * platform and tells the registered UserListener. Billing: recharge always answers unpaid.
 */
package com.tencent.ysdk.api;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public class YSDKApi {

    private static UserListener userListener;
    private static UserLoginRet loginRecord;
    private static final String[] openIds = new String[8];

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void login(ePlatform platform) {
        int p = platform.val();
        if (openIds[p] == null) {
            openIds[p] = platform.name().toLowerCase() + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        }
        final UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        ret.ret = 0;
        ret.platform = p;
        ret.msg = "success";
        ret.open_id = openIds[p];
        ret.pf = "ysdk-" + platform.name().toLowerCase();
        ret.pf_key = UUID.randomUUID().toString();
        loginRecord = ret;
        post(new Runnable() {
            @Override
            public void run() {
                if (userListener != null) {
                    userListener.OnLoginNotify(ret);
                }
            }
        });
    }

    /** Copies the current login into ret; returns its platform, 0 when signed out. */
    public static int getLoginRecord(UserLoginRet ret) {
        if (loginRecord == null) {
            ret.flag = 1002;
            return 0;
        }
        ret.flag = loginRecord.flag;
        ret.ret = loginRecord.ret;
        ret.platform = loginRecord.platform;
        ret.msg = loginRecord.msg;
        ret.open_id = loginRecord.open_id;
        ret.pf = loginRecord.pf;
        ret.pf_key = loginRecord.pf_key;
        return loginRecord.platform;
    }

    public static void logout() {
        loginRecord = null;
    }

    /** No other account ever wakes the game here, so there is nothing to switch to. */
    public static boolean switchUser(boolean useWakeupAccount) {
        return false;
    }

    /** Answers unpaid: the call goes through (ret 0) and the pay state is an error. */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
                                String ysdkExt, final PayListener listener) {
        final PayRet ret = new PayRet();
        ret.ret = 0;
        ret.flag = 0;
        ret.payState = PayRet.PAYSTATE_PAYERROR;
        post(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
