package com.pelrovio.mobile.dyh5sdk.sdk.net;

/**
 * 一次 HTTP 请求的结果：state 为 HTTP 状态码（网络不通为 -1，超时为 408），result 为响应正文
 */
public class HttpCallResult {
    public int state;
    public String result;

    public HttpCallResult(int state, String result) {
        this.state = state;
        this.result = result;
    }

    @Override
    public String toString() {
        return "HttpCallResult{state=" + state + ", result=" + result + "}";
    }
}
