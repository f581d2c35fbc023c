/*
 * Stand-in for com.bytedance.applog.InitConfig of the Toutiao (ByteDance) applog SDK: the
 * settings AppLog.init takes.
 */
package com.bytedance.applog;

public class InitConfig {
    final String appId;
    final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setEnablePlay(boolean enablePlay) {
    }
}
