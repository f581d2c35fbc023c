/*
 * With no setters, an unset ret stays 0, which is not success. msg is visible only through
 * toString.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.model;

/**
 * 消息已读的回复（game.php do=notice_read），如 {"ret":1,"msg":"ok"}；ret 1 为成功
 */
public class AlreadyReadJBean {
	private int ret;
	private String msg;

	public int getRet() {
		return ret;
	}

	@Override
	public String toString() {
		return "AlreadyReadJBean{ret=" + ret + ", msg='" + msg + "'}";
	}
}
