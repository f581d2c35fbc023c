/*
 * Process-wide singleton that the host app and game activity feed with lifecycle calls, and that
 * turns login, logout and pay outcomes into TfzSDKListener callbacks. onAppCreate stores the
 * Application and init stores the Activity, and getContext prefers the Activity. onLoginResult
 * checks the returned json against the session held in TfzBaseInfo.gSessionObj and stores the
 * resulting TfzToken. It then hands the raw result and the token to the listener on the main
 * thread. Other results reach the listener on the calling thread and are dropped while no listener
 * is set.
 */
package com.pelrovio.mobile.dyh5sdk.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.pelrovio.mobile.dyh5sdk.game.sdk.verify.TfzToken;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.LoginReturn;

import org.json.JSONObject;

/**
 * 聚合 SDK 的核心：保存 Application 和游戏 Activity，把登录、注销、支付结果交给 TfzSDKListener。
 */
public class TfzSDK {

    private static final String TAG = "TfzSDK";
    private static TfzSDK instance;

    public Application application;
    private Activity mActivity;
    private TfzSDKListener mListener;
    private TfzToken mUToken;

    private TfzSDK() {
    }

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static TfzSDK getInstance() {
        if (instance == null) {
            instance = new TfzSDK();
        }
        return instance;
    }

    public void onAppCreate(Application application) {
        this.application = application;
        Log.i(TAG, "onAppCreate");
    }

    public void onAppAttachBaseContext(Application application, Context base) {
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        Log.i(TAG, "onAppConfigurationChanged:" + newConfig.orientation);
    }

    public Application getApplication() {
        return application;
    }

    /**
     * 游戏的 Activity（init 之后），之前为 Application
     */
    public Context getContext() {
        return mActivity != null ? mActivity : application;
    }

    public void init(Activity activity) {
        mActivity = activity;
        Log.i(TAG, "init:" + activity);
    }

    public void setSDKListener(TfzSDKListener listener) {
        mListener = listener;
    }

    /**
     * Null until the first onLoginResult. After that it holds the latest login's token, which may
     * be a failed one with suc false and userID 0.
     */
    public TfzToken getUToken() {
        return mUToken;
    }

    public void onResult(int code, String msg) {
        Log.i(TAG, "onResult:" + code + "," + msg);
        if (mListener != null) {
            mListener.onResult(code, msg);
        }
    }

    /**
     * 登录结果（json：openid、sessionid、uuid、agent_id、site_id、platflag）与当前会话
     * TfzBaseInfo.gSessionObj 核对后生成 TfzToken；会话不符时 token 为失败。结果在主线程交给监听。
     */
    public void onLoginResult(final String result) {
        Log.i(TAG, "onLoginResult:" + result);
        // Starts as a failure token (suc false, userID 0), so any mismatch or exception below
        // leaves it that way.
        final TfzToken token = new TfzToken();
        LoginReturn session = TfzBaseInfo.gSessionObj;
        try {
            JSONObject json = new JSONObject(result);
            // The login counts only when a stored session exists and its session id equals the
            // json's sessionid. optString reads a missing key as an empty string.
            if (session != null && session.getSessionid() != null
                    && session.getSessionid().equals(json.optString("sessionid"))) {
                // A non-numeric uid makes parseInt throw here, before any field is set, so the
                // catch leaves the token fully failed.
                token.setUserID(Integer.parseInt(session.getUid()));
                token.setUsername(session.getUname());
                token.setSdkUserID(json.optString("openid"));
                token.setSdkUsername(session.getUname());
                token.setToken(session.getSessionid());
                token.setExtension(result);
                token.setSuc(true);
            }
        } catch (Exception e) {
            Log.e(TAG, "onLoginResult:" + e.toString());
        }
        // Stored before posting, so getUToken already returns this token when the listener runs.
        mUToken = token;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // mListener is read when the runnable runs, so a listener set or replaced between
                // posting and running is the one called.
                if (mListener != null) {
                    // The raw json is delivered first and the token second, in that order on every
                    // path.
                    mListener.onLoginResult(result);
                    mListener.onAuthResult(token);
                }
            }
        });
    }

    public void onLogout() {
        Log.i(TAG, "onLogout");
        if (mListener != null) {
            mListener.onLogout();
        }
    }

    public void onPayResult(TfzPayResult payResult) {
        if (mListener != null) {
            mListener.onPayResult(payResult);
        }
    }

    /**
     * Runs inline when already on the main looper, so a main-thread caller gets the callbacks
     * before onLoginResult returns. Otherwise it posts to the main looper.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /*
     * 游戏 Activity 的生命周期：这里没有渠道插件需要它们
     */
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
