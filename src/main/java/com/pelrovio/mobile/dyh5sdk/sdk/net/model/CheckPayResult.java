/*
 * An unset status stays 0, which is none of the three listed codes.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.model;

/**
 * 订单状态：200 已支付，300 未支付，404 订单不存在
 */
public class CheckPayResult {
    private int status;

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "CheckPayResult{status=" + status + "}";
    }
}
