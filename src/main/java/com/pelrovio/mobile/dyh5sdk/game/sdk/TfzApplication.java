/*
 * Forwards this Application's lifecycle callbacks to the TfzSDK singleton, and at creation sets up
 * the channel, OAID, ad and report helpers in a fixed order after the SDK's own app-create hook.
 */
package com.pelrovio.mobile.dyh5sdk.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.Constants;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.oaid.OaidSdk;
import com.pelrovio.mobile.dyh5sdk.other_third_sdk.GdtSDK;
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TwReportUtil;

public class TfzApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化聚合SDK
        TfzSDK.getInstance().onAppCreate(this);
        //初始化渠道号
        Constants.setChannel(this);
        // Runs after the channel is set and before the ad and report helpers start.
        OaidSdk.getInstance().initOaid(this);
        //初始化广点通
        GdtSDK.getInstance().init(this);
        //tw 上报初始化
        TwReportUtil.getInstance().init(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i("tfz", "application attachBaseContext");
        TfzSDK.getInstance().onAppAttachBaseContext(this, base);
        // MultiDex.install makes secondary dex classes loadable on older Android versions, and
        // here it runs only after the SDK hook returns.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("tfz", "application onConfigurationChanged");
        TfzSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so this log does not mark a real
        // shutdown.
        Log.i("tfz", "application onTerminate");
    }

}
