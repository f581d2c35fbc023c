/*
 * A checked exception with a fixed message and a no-argument constructor.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.exception;

/**
 * 请求超时（状态 408）时抛出
 */
public class TimeoutException extends Exception {
    public TimeoutException() {
        super("请求超时");
    }
}
