/*
 * Mutable login result handed to the game. A fresh instance is a failure (suc false, userID 0,
 * strings null), and TfzSDK.onLoginResult fills it only when the session matches.
 */
package com.pelrovio.mobile.dyh5sdk.game.sdk.verify;

/**
 * 登录验证后交给游戏的用户信息。userID 为 0 表示未登录
 */
public class TfzToken {

    /**
     * TfzSDK sets this true last, after every other field, so a true value means all fields were
     * filled.
     */
    private boolean suc;
    /**
     * Parsed from the session uid as an int, so a uid beyond int range cannot be stored.
     */
    private int userID;
    private String username;
    private String sdkUserID;
    private String sdkUsername;
    /** 会话 id */
    private String token;
    /** 登录结果的原始 json */
    private String extension;

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
