/*
 * Stand-in for com.bytedance.applog.AppLog of the Toutiao (ByteDance) applog SDK: a plain
 * stand-in that keeps each event it is given in memory instead of sending it. Only the members
 * the SDK calls.
 */
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AppLog {

    /** Every call received, in order, as "name [arguments]" (GameReportHelper's too). */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static String userUniqueId;

    public static void setEnableLog(boolean enable) {
    }

    public static void init(Context context, InitConfig config) {
        record("init", config.appId, config.channel);
    }

    public static void setHeaderInfo(HashMap<String, Object> header) {
        record("setHeaderInfo", header);
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
        record("setUserUniqueID", id);
    }

    /** The id set by setUserUniqueID, null before. */
    public static String getUserUniqueID() {
        return userUniqueId;
    }

    public static void onEventV3(String event, JSONObject params) {
        record("onEventV3", event, params);
    }

    /** Records the call; this stand-in loads no OAID, so the observer is never called. */
    public static void setOaidObserver(IOaidObserver observer) {
        record("setOaidObserver");
    }

    static void record(String name, Object... args) {
        events.add(name + " " + Arrays.asList(args));
    }
}
