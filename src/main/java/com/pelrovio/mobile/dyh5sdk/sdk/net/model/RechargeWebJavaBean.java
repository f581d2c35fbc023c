/*
 * A read-only reply model filled by field name. An unset ret stays 0, which the rule above counts
 * as failure, and the three strings stay null.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.model;

/**
 * 下单结果：ret 为 0 失败，pay_url 支付页地址，orderid 订单号，msg 提示
 */
public class RechargeWebJavaBean {
    private int ret;
    private String msg;
    private String orderid;
    private String pay_url;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPay_url() {
        return pay_url;
    }

    @Override
    public String toString() {
        // Prints all four fields, including pay_url, for logging.
        return "RechargeWebJavaBean{ret=" + ret + ", msg='" + msg + "', orderid='" + orderid
                + "', pay_url='" + pay_url + "'}";
    }
}
