/*
 * Part of the stand-in SDK server (see SdkServer): the update check on /user/sdk_passport.php
 * (do=update) and the update packages it serves for download. A game has no update ("0")
 * until test code offers one.
 */
package com.pelrovio.mobile.sdkserver;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replies use TfzNewAppVersionInfo's fields: updateType ("0" none, "1" update, "2" forced,
 * "3" a new package to install), newVersion, newVersionUrl, softSize, and key (the key text
 * getprivkey gives).
 */
public class UpdateActions {

    /** The offer of each game: {updateType, newVersion, newVersionUrl, softSize}. */
    private final Map<String, String[]> offers = new ConcurrentHashMap<>();
    private final SdkServer server;

    UpdateActions(SdkServer server) {
        this.server = server;
        server.on(SdkServer.PASSPORT, "update", r -> {
            String[] offer = offers.get(r.param("appid"));
            JSONObject reply = new JSONObject().put("key", server.login.privateKey());
            // no offer, or the game already has the offered version: nothing to update
            if (offer == null || offer[1].equals(r.param("version"))) {
                return reply.put("updateType", "0").put("newVersion", r.param("version"));
            }
            return reply.put("updateType", offer[0]).put("newVersion", offer[1])
                    .put("newVersionUrl", offer[2]).put("softSize", offer[3]);
        });
    }

    /**
     * Offers a game's players a new version. The package, when given, is served for download at
     * the address the reply names; without one that address answers 404.
     */
    public void offer(String appid, String updateType, String newVersion, byte[] apk) {
        String path = "/apk/" + appid + "_" + newVersion + ".apk";
        if (apk != null) {
            server.on(path, "", r -> apk);
        }
        offers.put(appid, new String[]{updateType, newVersion, server.address() + path, "" + (apk == null ? 0 : apk.length)});
    }
}
