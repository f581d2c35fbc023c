/*
 * Stand-in for com.bun.miitmdid.core.JLibrary of the MSA device-id SDK (OAID), which loads the
 * SDK's native part; MdidSdkHelper answers only after it.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    static Context context;

    public static void InitEntry(Context context) {
        JLibrary.context = context;
    }
}
