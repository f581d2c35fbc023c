/*
 * Stand-in for Tencent YSDK's PayRet (a billing result), with the members the SDK uses.
 */
package com.tencent.ysdk.module.pay;

public class PayRet {
    public static final int PAYSTATE_PAYERROR = 2;

    public int ret;
    public int payState;
    public int flag;

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", payState=" + payState + ", flag=" + flag + "}";
    }
}
