/*
 * Part of the stand-in SDK server (see SdkServer): orders and their pay pages. pay/sdk/getOrderID.php
 * makes an order, pay/sdk/index.php (do=sdk_heepay_alipay, h5_wx, heepay_upmp) gives it a pay page
 * on this server, api/pay.php do=chkOrderStatus tells its state. No one pays here: an order stays
 * unpaid (300) until test code marks it paid with markPaid; an unknown order is 404.
 */
package com.pelrovio.mobile.sdkserver;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PayActions {
    private static final String PAGE = "/pay/sdk/h5pay.php";

    public static class Order {
        public final String orderID, uname;
        public final int money;
        /** The pay kind (do= of the pay request), "" until one is chosen. */
        public volatile String kind = "";
        public volatile boolean paid;

        Order(String orderID, String uname, int money) {
            this.orderID = orderID;
            this.uname = uname;
            this.money = money;
        }
    }

    /** Orders by orderID. */
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final AtomicInteger next = new AtomicInteger(1);
    private final SdkServer server;

    PayActions(SdkServer server) {
        this.server = server;
        server.on("/pay/sdk/getOrderID.php", "", this::newOrder);
        for (String kind : new String[]{"sdk_heepay_alipay", "h5_wx", "heepay_upmp"}) {
            server.on("/pay/sdk/index.php", kind, this::payUrl);
        }
        server.on("/api/pay.php", "chkOrderStatus", r -> {
            Order order = orders.get(r.param("order_id"));
            return new JSONObject().put("status", order == null ? 404 : order.paid ? 200 : 300);
        });
        server.on(PAGE, "", this::page);
        // the app store's (YSDK) recharge notice: the order of this user is delivered once paid
        server.on("/api/pay_notify/yingyongbao.php", "wft_wx", r -> {
            Order order = orders.get(r.param("order_id"));
            boolean ok = order != null && order.paid && order.uname.equals(r.param("user_name"));
            return new JSONObject().put("ret", ok ? 1 : 0).put("msg", ok ? "发货成功" : order == null ? "订单不存在" : "订单未支付");
        });
    }

    /** Marks an order paid, as the pay gateway's notice would. */
    public void markPaid(String orderID) {
        orders.get(orderID).paid = true;
    }

    /** An order for a known account and a positive amount (yuan); the extension is the SDK's JSON. */
    private Object newOrder(SdkServer.Request r) throws Exception {
        JSONObject ext = new JSONObject(r.param("extension"));
        Accounts.Account account = server.accounts.find(ext.optString("openid"));
        int money = ext.optInt("money");
        if (account == null || !ext.optString("userID").equals("" + account.uid) || money <= 0) {
            return new JSONObject().put("ret", "0").put("msg", "下单失败");
        }
        Order order = new Order(r.param("appID") + "-" + next.getAndIncrement(), account.uname, money);
        orders.put(order.orderID, order);
        // callback 1: the game server is called back on payment
        return new JSONObject().put("ret", "1").put("data", new JSONObject().put("orderID", order.orderID)
                .put("ext", "ext-" + order.orderID).put("callback", 1));
    }

    /** A pay page for an unpaid order of this user and amount. */
    private Object payUrl(SdkServer.Request r) throws Exception {
        Order order = orders.get(r.param("orderid"));
        if (order == null || order.paid || !order.uname.equals(r.param("username"))
                || !("" + order.money).equals(r.param("paymoney"))) {
            return new JSONObject().put("ret", 0).put("msg", "订单信息有误");
        }
        order.kind = r.param("do");
        String url = server.address() + PAGE + "?orderid=" + order.orderID
                + (order.kind.equals("h5_wx") ? "&prepay_id=wx" + order.orderID : "");
        return new JSONObject().put("ret", 1).put("msg", "下单成功").put("orderid", order.orderID).put("pay_url", url);
    }

    /** The gateway's page: the order and a link that opens the pay app (UnionPay pays on the page). */
    private Object page(SdkServer.Request r) {
        Order order = orders.get(r.param("orderid"));
        if (order == null) {
            return "<html><body>订单不存在</body></html>";
        }
        String link = order.kind.equals("sdk_heepay_alipay") ? "alipays://platformapi/startapp?orderid="
                : order.kind.equals("h5_wx") ? "weixin://wap/pay?orderid=" : "#paid?orderid=";
        return "<html><body><p>订单 " + order.orderID + "：" + order.money + "元</p><a href=\"" + link
                + order.orderID + "\">" + (order.paid ? "已支付" : "去支付") + "</a></body></html>";
    }
}
