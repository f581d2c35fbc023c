/*
 * Event object holding one message string; it declares no getter.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.eventbus;

/**
 * 界面之间的通知事件，如支付页面关闭时的"close"
 */
public class TfzGetEventNotify {
	private String mMsg;

	public TfzGetEventNotify(String msg) {
		mMsg = msg;
	}
}
