/*
 * Mutable holder for the game's app id, key, channel id and a context, with no checks on any
 * value.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.base;

import android.content.Context;

/**
 * 游戏接入信息：appid、appkey、渠道号与上下文
 */
public class TfzAppInfo {
    /**
     * Stored as given; whatever Context is set stays referenced for as long as this object lives.
     */
    private Context ctx;
    private String appId;
    private String appKey;
    private String channelId;

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
