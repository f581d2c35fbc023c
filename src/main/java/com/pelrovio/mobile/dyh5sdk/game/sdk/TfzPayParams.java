/*
 * Plain mutable holder for a purchase the game requests: product, quantity, server and role, plus
 * the order id, extension and callback flag that are set after the order is placed. It does no
 * validation. Apart from buyNum, every field read before it is set is null, 0 or false.
 */
package com.pelrovio.mobile.dyh5sdk.game.sdk;

/**
 * 游戏传入的支付参数；订单号、透传参数和是否回调由 SDK 下单后填入
 */
public class TfzPayParams {
    /** 金额（元） */
    private int price;
    /**
     * Defaults to 1, so a caller that sets only price and product still buys one unit. No setter
     * check stops 0 or a negative count from being stored.
     */
    private int buyNum = 1;
    private String productId;
    private String productName;
    private String productDesc;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * An int here, whereas TfzUserExtraData keeps the role level as a String, so values passed
     * between the two need converting.
     */
    private int roleLevel;
    private String vip;
    /**
     * Null until the order step fills it, like extension below. needCallBack stays false until
     * then.
     */
    private String orderID;
    private String extension;
    private boolean needCallBack;

    public int getPrice() {
        return price;
    }

    /**
     * Whole yuan as an int, so a fractional price such as 0.5 cannot be represented.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public boolean isNeedCallBack() {
        return needCallBack;
    }

    public void setNeedCallBack(boolean needCallBack) {
        this.needCallBack = needCallBack;
    }
}
