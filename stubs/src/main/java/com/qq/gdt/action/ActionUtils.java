/*
 * Stand-in for com.qq.gdt.action.ActionUtils of the GDT action SDK: keeps each event in
 * GDTAction.events instead of sending it.
 */
package com.qq.gdt.action;

public class ActionUtils {

    public static void onPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                  String paymentChannel, String currency, int value, boolean isSuccess) {
        GDTAction.record("onPurchase", contentType, contentName, contentId, contentNumber, paymentChannel,
                currency, value, isSuccess);
    }
}
