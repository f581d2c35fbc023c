/*
 * Immutable carrier of one pay code for TfzSDK.onPayResult; the code is fixed at construction and
 * has no setter.
 */
package com.pelrovio.mobile.dyh5sdk.game.sdk;

/**
 * 渠道插件的支付结果。code 与游戏收到的支付码相同：10 成功，11 失败，33 取消
 */
public class TfzPayResult {

    private int code;

    public TfzPayResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
