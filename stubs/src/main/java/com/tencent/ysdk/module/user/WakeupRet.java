/*
 * Stand-in for Tencent YSDK's WakeupRet (the game woken by another account).
 */
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int platform;
    public int flag;
}
