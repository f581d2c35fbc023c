/*
 * Unlike the reply models it has setters, so code can build entries as well as receive them from
 * JSON.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.model;

/**
 * 一个保存的账号：u 账号，p 密码
 */
public class LoginInfo {
    private String u;
    private String p;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }
}
