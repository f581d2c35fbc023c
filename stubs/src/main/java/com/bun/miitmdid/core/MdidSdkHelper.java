/*
 * Stand-in for com.bun.miitmdid.core.MdidSdkHelper of the MSA device-id SDK: a plain stand-in
 * that answers ids derived from the device's ANDROID_ID instead of asking the phone maker's
 * id service. OAID is per device; VAID and AAID also depend on the app's package.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    /** Gives the ids to the listener at once and answers 0. */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String pkg = context.getPackageName();
        final boolean supported = androidId != null && !androidId.isEmpty();
        listener.OnSupport(supported, new IdSupplier() {
            public String getOAID() {
                return id("oaid:" + androidId);
            }

            public String getVAID() {
                return id("vaid:" + androidId + ":" + pkg);
            }

            public String getAAID() {
                return id("aaid:" + androidId + ":" + pkg);
            }

            private String id(String seed) {
                return supported ? UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString() : "";
            }
        });
        return 0;
    }
}
