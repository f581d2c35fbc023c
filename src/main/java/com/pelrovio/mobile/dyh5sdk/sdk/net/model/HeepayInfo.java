package com.pelrovio.mobile.dyh5sdk.sdk.net.model;

/**
 * 汇付宝微信下单结果
 */
public class HeepayInfo {
}
