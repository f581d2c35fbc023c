/*
 * Part of the stand-in SDK server (see SdkServer): the anti-addiction (fcm) policy of each game,
 * /pay/fcm_new.php?appid=... Every game lets play, pay and register through ("1") until test
 * code sets its policy: 1 lets through, 3 forces the tip, other values show it.
 */
package com.pelrovio.mobile.sdkserver;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FcmActions {

    /** Policy of a game: {fcm_login, fcm_pay, fcm_reg}. */
    private final Map<String, String[]> policies = new ConcurrentHashMap<>();

    FcmActions(SdkServer server) {
        server.on("/pay/fcm_new.php", "", request -> {
            String[] policy = policies.getOrDefault(request.param("appid"), new String[]{"1", "1", "1"});
            return new JSONObject().put("fcm_login", policy[0]).put("fcm_pay", policy[1]).put("fcm_reg", policy[2]);
        });
    }

    public void setPolicy(String appid, String fcmLogin, String fcmPay, String fcmReg) {
        policies.put(appid, new String[]{fcmLogin, fcmPay, fcmReg});
    }
}
