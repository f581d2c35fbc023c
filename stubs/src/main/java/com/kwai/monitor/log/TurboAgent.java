/*
 * Stand-in for com.kwai.monitor.log.TurboAgent of the Kuaishou monitor SDK: a plain stand-in
 * that keeps each event it is given in memory instead of sending it. Only the members the SDK
 * calls.
 */
package com.kwai.monitor.log;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TurboAgent {

    /** Every call received, in order, as "name [arguments]". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /** Keeps the ids and the OAID the proxy gives at this moment. */
    public static void init(TurboConfig config) {
        record("init", config.appId, config.appName, config.appChannel,
                config.oaidProxy == null ? "" : config.oaidProxy.getOAID());
    }

    public static void onAppActive() {
        record("onAppActive");
    }

    public static void onPageResume(Activity activity) {
        record("onPageResume", activity.getClass().getName());
    }

    public static void onPagePause(Activity activity) {
        record("onPagePause", activity.getClass().getName());
    }

    public static void onRegister() {
        record("onRegister");
    }

    public static void onPay(double money) {
        record("onPay", money);
    }

    public static void onGameCreateRole(String roleName) {
        record("onGameCreateRole", roleName);
    }

    public static void onGameUpgradeRole(int level) {
        record("onGameUpgradeRole", level);
    }

    private static void record(String name, Object... args) {
        events.add(name + " " + Arrays.asList(args));
    }
}
