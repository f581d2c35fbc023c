/*
 * Stand-in for com.bun.miitmdid.core.JLibrary of the MSA device-id SDK (OAID), which loads the
 * SDK's native part; this stand-in has none.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
