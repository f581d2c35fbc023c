/*
 * Stand-in for the SwiftPass (swiftfintech) pay plug-in's entry point. A plain billing stand-in:
 * no payment is made, every request is answered unpaid (logged, nothing charged).
 */
package com.swiftfintech.pay.activity;

import android.app.Activity;
import android.util.Log;

import com.swiftfintech.pay.bean.RequestMsg;

public class PayPlugin {
    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Log.i("PayPlugin", "unifiedH5Pay " + msg + ": unpaid (stand-in)");
    }
}
