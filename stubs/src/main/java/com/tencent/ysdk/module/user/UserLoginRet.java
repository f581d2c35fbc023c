/*
 * Stand-in for Tencent YSDK's UserLoginRet (a sign-in result), with the members the SDK uses.
 */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag;
    public int ret;
    public int platform;
    public String msg;
    public String open_id;
    public String pf;
    public String pf_key;

    /** 1: an app-store user (the only kind here). */
    public int getUserType() {
        return 1;
    }

    /** How the user signed in: the platform. */
    public int getLoginType() {
        return platform;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", ret=" + ret + ", platform=" + platform + ", open_id=" + open_id + "}";
    }
}
