/*
 * Immutable result of placing an order: the order number and its extension, both fixed at
 * construction, and the constructor accepts null for either.
 */
package com.pelrovio.mobile.dyh5sdk.game.sdk.order;

/**
 * 服务器下单的结果：订单号和随单回传的扩展参数
 */
public class TfzOrder {

    private String order;
    private String extension;

    public TfzOrder(String order, String extension) {
        this.order = order;
        this.extension = extension;
    }

    public String getOrder() {
        return order;
    }

    public String getExtension() {
        return extension;
    }
}
