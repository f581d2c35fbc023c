package com.pelrovio.mobile.dyh5sdk.mobile.log;

/**
 * SDK 日志，统一使用 "tfz" 之外的 tag 时也走这里，便于整体开关。
 */
public class Log {

    private static final String TAG = "tfz";

    public static boolean isDebug = true;

    public static void i(String tag, String msg) {
        if (isDebug) android.util.Log.i(tag, "" + msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) android.util.Log.d(tag, "" + msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) android.util.Log.e(tag, "" + msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}
