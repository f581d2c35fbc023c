/*
 * A read-only holder of three URL strings. Having no setters, it is filled reflectively by field
 * name, and each getter returns null when its key was missing.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.model;

/**
 * 论坛菜单的三个地址：公告、兑换、反馈
 */
public class BBSUrl {
    private String notice_url;
    private String exchange_url;
    private String feedback_url;

    public String getNotice_url() {
        return notice_url;
    }

    public String getExchange_url() {
        return exchange_url;
    }

    public String getFeedback_url() {
        return feedback_url;
    }

    @Override
    public String toString() {
        return "BBSUrl{notice_url='" + notice_url + "', exchange_url='" + exchange_url
                + "', feedback_url='" + feedback_url + "'}";
    }
}
