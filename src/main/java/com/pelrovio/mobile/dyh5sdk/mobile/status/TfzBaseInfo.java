/*
 * Holds SDK-wide state in public static fields that any class reads and writes directly. Nothing
 * here synchronizes or resets them, so each field keeps whatever the last writer stored.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.status;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.pelrovio.mobile.dyh5sdk.sdk.net.model.LoginReturn;

/**
 * SDK 运行时的全局状态
 */
public class TfzBaseInfo {
    public static String gAppId;
    public static String gAppKey;
    public static String gChannelId;
    public static Context gContext;
    /** 当前登录的会话，未登录时为 null */
    public static LoginReturn gSessionObj;
    public static String OAID = "";
    /** 防沉迷：1 放行，3 强制 */
    public static int fcm_login = 1;
    public static int fcm_pay = 1;
    public static boolean gIsRestartWhenSwitchAccount = false;
    public static boolean gIsPayCallback = false;
    /**
     * Defaults to landscape and holds an ActivityInfo screen-orientation constant.
     */
    public static int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
}
