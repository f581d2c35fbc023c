/*
 * A read-only reply model filled by field name. When keys are missing, ret and error stay 0 and
 * msg and sessionid stay null, so an unset ret is not success.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.model;

/**
 * 通用回复：ret 为 1 成功，否则 error 为错误码；msg 提示，sessionid 验证码等后续请求用的会话
 */
public class CommenHttpResult {
    private int ret;
    private int error;
    private String msg;
    private String sessionid;

    public int getRet() {
        return ret;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public String getSessionid() {
        return sessionid;
    }

    @Override
    public String toString() {
        // sessionid is left out of this text.
        return "CommenHttpResult{ret=" + ret + ", error=" + error + ", msg='" + msg + "'}";
    }
}
