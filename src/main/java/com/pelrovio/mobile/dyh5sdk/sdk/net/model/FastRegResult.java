/*
 * Both getters return null until reflection sets the fields, because there are no setters.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.model;

/**
 * 快速注册时服务器给出的随机账号和密码
 */
public class FastRegResult {
    private String uname;
    private String pwd;

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }
}
