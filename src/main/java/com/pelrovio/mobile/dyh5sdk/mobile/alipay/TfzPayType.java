/*
 * Enum of the three payment channels. ordinal() follows declaration order, so reordering the
 * constants changes their ordinals.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.alipay;

/**
 * 支付方式：支付宝、微信、银联
 */
public enum TfzPayType {
	zhifubao, wechat, upmp
}
