/*
 * Stand-in for Tencent YSDK's ePlatform (the sign-in platforms), with the members the SDK uses.
 */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ(1), WX(2);

    private final int value;

    ePlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
