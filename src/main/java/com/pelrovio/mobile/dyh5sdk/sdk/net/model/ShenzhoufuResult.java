package com.pelrovio.mobile.dyh5sdk.sdk.net.model;

/**
 * 神州付下单结果
 */
public class ShenzhoufuResult {
}
