/*
 * With private fields and no setters, values can reach this object only by reflection, such as
 * JsonUtility matching JSON keys to field names.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.model;

/**
 * 支付宝订单参数：partnerid 签约账号，notify_url 异步通知地址
 */
public class AlipayOrderResult {
    private String partnerid;
    private String notify_url;

    public String getPartnerid() {
        return partnerid;
    }

    public String getNotify_url() {
        return notify_url;
    }
}
