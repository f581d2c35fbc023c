/*
 * Holds three string flags for payment, login and registration, each with a getter and setter;
 * toString prints all three on one line for logging.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.model;

public class FcmResult {
    /**
     * All three flags start as "1", so an instance whose setters are never called reports "1" for
     * each.
     */
    String fcm_pay="1";
    String fcm_login="1";
    String fcm_reg="1";

    public String getFcm_pay() {
        return fcm_pay;
    }

    public void setFcm_pay(String fcm_pay) {
        this.fcm_pay = fcm_pay;
    }

    public String getFcm_login() {
        return fcm_login;
    }

    public void setFcm_login(String fcm_login) {
        this.fcm_login = fcm_login;
    }

    public String getFcm_reg() {
        return fcm_reg;
    }

    public void setFcm_reg(String fcm_reg) {
        this.fcm_reg = fcm_reg;
    }

    @Override
    public String toString() {
        return "FcmResult{" +
                "fcm_pay='" + fcm_pay + '\'' +
                ", fcm_login='" + fcm_login + '\'' +
                ", fcm_reg='" + fcm_reg + '\'' +
                '}';
    }
}
