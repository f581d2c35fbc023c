/*
 * token_id stays null when unset, and toString then prints it as 'null' inside quotes.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.model;

/**
 * 威富通微信下单结果：token_id 交给支付插件
 */
public class OrderResult {
    private String token_id;

    public String getToken_id() {
        return token_id;
    }

    @Override
    public String toString() {
        return "OrderResult{token_id='" + token_id + "'}";
    }
}
