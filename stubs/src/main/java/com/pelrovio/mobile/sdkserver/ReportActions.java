/*
 * Part of the stand-in SDK server (see SdkServer): the report endpoints. The datahub switch
 * and reports (/api/datahubp/*), the activation statistic (/tongji.php, reached through the
 * JVM's http proxy), the rule whether an order's purchase goes to Toutiao
 * (/api/h5/h5User.php do=tt_callback_rule), the role data uploads (/getUserInfo.php) and the
 * crash logs (/api/sdk/game.php do=crash_log).
 */
package com.pelrovio.mobile.sdkserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ReportActions {

    /** The datahub events the SDK sends, each to /api/datahubp/<event>. */
    static final String[] EVENTS = {"ods_uid_login_log", "ods_uid_offline_log", "ods_device_action_log",
            "ods_pay_order_log", "ods_uid_reg_log", "ods_game_behavior_log", "ods_user_info_log",
            "ods_sdk_heart_beat", "ods_sdk_step_log"};

    /** The datahub switch twapi_check answers: on unless test code turns it off. */
    public volatile boolean enabled = true;
    /**
     * The purchase rule's input: user names and order ids whose purchase is not to be reported
     * (test code adds them). tt_callback_rule answers "1" (don't report) for them, "0" (report)
     * for every other order.
     */
    public final Set<String> noPurchaseReport = ConcurrentHashMap.newKeySet();
    /** Each role data upload whose sign checked, in order. */
    public final List<SdkServer.Request> roleUploads = Collections.synchronizedList(new ArrayList<SdkServer.Request>());
    /** Activated devices, as "gid/cplaceid". */
    private final Set<String> activated = ConcurrentHashMap.newKeySet();

    ReportActions(SdkServer server) {
        server.on("/api/datahubp/twapi_check", "", r -> new JSONObject().put("code", 0)
                .put("data", new JSONObject().put("game_id", r.param("game_id")).put("enable", enabled ? 1 : 0)));
        for (String event : EVENTS) {
            server.on("/api/datahubp/" + event, "", r ->
                    new JSONObject().put("code", 0).put("event", event).put("count", server.received(r.path, "").size()));
        }
        // Activation: any request counts; "first" tells whether this device was new for the game.
        server.on("/tongji.php", "", r -> new JSONObject().put("ret", 1)
                .put("first", activated.add(r.param("gid") + "/" + r.param("cplaceid"))));
        server.on("/api/h5/h5User.php", "tt_callback_rule", r ->
                noPurchaseReport.contains(r.param("user_name")) || noPurchaseReport.contains(r.param("order_id")) ? "1" : "0");
        // Role data: sign = md5(appid + time + mtype).
        server.on("/getUserInfo.php", "", r -> {
            boolean signed = Accounts.md5(r.param("appid") + r.param("time") + r.param("mtype")).equalsIgnoreCase(r.param("sign"));
            if (signed) {
                roleUploads.add(r);
            }
            return new JSONObject().put("ret", signed ? 1 : 0).put("msg", signed ? "ok" : "sign error");
        });
        server.on(SdkServer.GAME, "crash_log", r -> new JSONObject().put("ret", 1).put("file", r.param("file"))
                .put("count", server.received(SdkServer.GAME, "crash_log").size()));
    }
}
