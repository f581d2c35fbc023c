/*
 * A checked exception whose only data is the message passed to its constructor.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.exception;

/**
 * 服务器返回非 200 状态时抛出，带状态码和正文
 */
public class NetworkException extends Exception {
    public NetworkException(String message) {
        super(message);
    }
}
