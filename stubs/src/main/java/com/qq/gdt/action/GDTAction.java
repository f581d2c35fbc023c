/*
 * Stand-in for the GDT (Tencent ads) action SDK, com.qq.gdt.action: a plain stand-in that keeps
 * each event it is given in memory instead of sending it. Only the members the SDK calls.
 */
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GDTAction {

    /** Every call received, in order, as "name [arguments]" (ActionUtils' too). */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        record("init", userActionSetId, appSecretKey);
    }

    public static void logAction(String actionType) {
        record("logAction", actionType);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        record("logAction", actionType, actionParam);
    }

    static void record(String name, Object... args) {
        events.add(name + " " + Arrays.asList(args));
    }
}
