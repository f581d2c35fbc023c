/*
 * A read-only model filled by field name. A missing ret stays 0, which is not success, and a
 * missing code stays null.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.model;

/**
 * 领取礼包码的回复（game.php do=get_gamecode），如 {"ret":1,"msg":"领取成功","code":"ABCD1234"}；ret 1 为成功
 */
public class GiftCodeJBean {
	private int ret;
	private String msg;
	private String code;

	public int getRet() {
		return ret;
	}

	public String getMsg() {
		return msg;
	}

	public String getCode() {
		return code;
	}
}
