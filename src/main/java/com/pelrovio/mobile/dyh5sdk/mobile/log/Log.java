/*
 * Thin wrapper over android.util.Log at the info, debug and error levels; the overloads without a
 * tag use "tfz".
 */
package com.pelrovio.mobile.dyh5sdk.mobile.log;

/**
 * SDK 日志；不带 tag 的调用用 "tfz"
 */
public class Log {

    private static final String TAG = "tfz";

    public static void i(String tag, String msg) {
        // Concatenating with "" turns a null message into the text "null" instead of passing null
        // on.
        android.util.Log.i(tag, "" + msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, "" + msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, "" + msg);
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
