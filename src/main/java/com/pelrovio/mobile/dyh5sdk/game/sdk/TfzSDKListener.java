/*
 * Callback contract invoked by TfzSDK. For a login, onLoginResult is called before onAuthResult,
 * and both run on the main thread.
 */
package com.pelrovio.mobile.dyh5sdk.game.sdk;

import com.pelrovio.mobile.dyh5sdk.game.sdk.verify.TfzToken;

/**
 * TfzSDK 把初始化、登录、支付、注销的结果交给它（TfzConnectSDK 实现）
 */
public interface TfzSDKListener {

    void onResult(int code, String msg);

    /** 登录验证完成，token.isSuc() 表示是否成功 */
    void onAuthResult(TfzToken token);

    /** 登录的原始结果（json） */
    void onLoginResult(String result);

    void onLogout();

    void onPayResult(TfzPayResult payResult);

    void onInitResult(TfzInitResult initResult);
}
