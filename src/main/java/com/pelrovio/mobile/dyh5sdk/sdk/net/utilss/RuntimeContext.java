/*
 * Sends each message to the SDK's Log.d under the same tag.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.utilss;

import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;

/**
 * 网络层的调试输出
 */
public class RuntimeContext {
    public static void writeDebugMsg(String tag, String msg) {
        Log.d(tag, msg);
    }
}
