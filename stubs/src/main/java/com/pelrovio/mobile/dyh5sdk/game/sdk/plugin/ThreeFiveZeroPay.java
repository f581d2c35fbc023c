/*
 * Stand-in for the channel plug-in's pay side, ThreeFiveZeroPay, which a channel build supplies.
 * A plain billing stand-in: every payment answers unpaid (pay result code 11, failed).
 */
package com.pelrovio.mobile.dyh5sdk.game.sdk.plugin;

import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzPayParams;
import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzPayResult;
import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzSDK;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;

public class ThreeFiveZeroPay {

    private static ThreeFiveZeroPay instance;

    public static ThreeFiveZeroPay getInstance() {
        if (instance == null) {
            instance = new ThreeFiveZeroPay();
        }
        return instance;
    }

    public void pay(TfzPayParams params) {
        Log.i("ThreeFiveZeroPay", "channel pay " + params.getOrderID() + ", price " + params.getPrice() + ": unpaid");
        TfzSDK.getInstance().onPayResult(new TfzPayResult(11));
    }
}
