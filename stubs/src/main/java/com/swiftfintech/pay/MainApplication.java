/*
 * Stand-in for the SwiftPass (swiftfintech) pay plug-in's constants holder: only the trade type
 * of the WeChat mini-program route that the SDK names.
 */
package com.swiftfintech.pay;

public class MainApplication {
    public static final String PAY_MINI_PROGRAM = "pay.weixin.miniprogram";
}
