/*
 * Stand-in for Tencent YSDK's PayListener (billing results).
 */
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
