package com.pelrovio.mobile.dyh5sdk.game.sdk;

/**
 * 渠道插件的初始化结果，code 为 0 表示成功
 */
public class TfzInitResult {

    private int code;

    public TfzInitResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
