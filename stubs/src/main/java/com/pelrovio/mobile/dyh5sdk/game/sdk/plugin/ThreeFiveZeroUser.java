/*
 * Stand-in for the channel plug-in's user side, ThreeFiveZeroUser, which a channel build supplies.
 * A plain stand-in channel: login signs in a channel account of its own (an open id made on the
 * first login) and hands that open id to the SDK's server login for open ids; logout signs out
 * and tells TfzSDK; exit and the role data are only logged.
 */
package com.pelrovio.mobile.dyh5sdk.game.sdk.plugin;

import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzSDK;
import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzUserExtraData;
import com.pelrovio.mobile.dyh5sdk.game.sdk.verify.TfzToken;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzLoginControl;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;

import java.util.UUID;

public class ThreeFiveZeroUser {

    private static final String TAG = "ThreeFiveZeroUser";
    private static ThreeFiveZeroUser instance;
    /** The channel account. */
    private String openId;

    public static ThreeFiveZeroUser getInstance() {
        if (instance == null) {
            instance = new ThreeFiveZeroUser();
        }
        return instance;
    }

    public void login() {
        if (openId == null) {
            openId = "ch" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        }
        Log.i(TAG, "channel login " + openId);
        TfzLoginControl.getInstance().startLoginThreadForYYB(TfzSDK.getInstance().getContext(), openId, true);
    }

    /** Signs out: the SDK's token no longer counts as logged in, and the game is told. */
    public void logout() {
        Log.i(TAG, "channel logout " + openId);
        TfzToken token = TfzSDK.getInstance().getUToken();
        if (token != null) {
            token.setSuc(false);
            token.setUserID(0);
        }
        TfzSDK.getInstance().onLogout();
    }

    public void exit() {
        Log.i(TAG, "channel exit");
    }

    public void submitExtraData(TfzUserExtraData data) {
        Log.i(TAG, "role data " + data.getDataType() + ": server " + data.getServerID() + ", role " + data.getRoleID()
                + " " + data.getRoleName() + ", level " + data.getRoleLevel());
    }
}
