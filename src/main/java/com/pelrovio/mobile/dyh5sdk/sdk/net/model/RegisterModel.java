/*
 * A read-only model filled by field name. A missing ret stays 0, which is not success, and a
 * missing error stays 0, which is none of the listed codes.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.model;

/**
 * 注册结果：ret 为 1 成功，否则 error 为错误码（-6 账号已存在，-8 格式错误，-3 过于频繁）
 */
public class RegisterModel {
    private int ret;
    private int error;
    private String uid;
    private String uname;

    public int getRet() {
        return ret;
    }

    public int getError() {
        return error;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }
}
