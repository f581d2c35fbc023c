/*
 * Every field has a setter and none has a getter, so the values can be read only by reflection on
 * the fields. Since field names are the reported parameter names, renaming a field changes the
 * parameter that is sent.
 */
package com.pelrovio.mobile.dyh5sdk.tanwanreport;

/**
 * 下单上报信息；字段名即上报的参数名
 */
public class PayReportInfo {
    private String cp_order_id;//游戏订单号（透传参数）
    private String order_id;//SDK订单号
    /**
     * Held as an int, so an amount with a fraction cannot be stored.
     */
    private int pay_money;//金额
    private String product_name;
    private String product_desc;
    private String product_id;
    /**
     * Both codes stay 0 when their setters are never called.
     */
    private int order_status_id;//订单状态
    private int pay_way_id;//支付方式

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPay_money(int pay_money) {
        this.pay_money = pay_money;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setOrder_status_id(int order_status_id) {
        this.order_status_id = order_status_id;
    }

    public void setPay_way_id(int pay_way_id) {
        this.pay_way_id = pay_way_id;
    }
}
