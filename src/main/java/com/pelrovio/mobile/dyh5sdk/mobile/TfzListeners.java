/*
 * Namespace of callback interfaces passed between SDK screens. OnLogoutFinishListener and
 * OnPayFinishListener declare no methods.
 */
package com.pelrovio.mobile.dyh5sdk.mobile;

/**
 * SDK 界面之间的监听
 */
public class TfzListeners {

	/** 登录请求成功发出 */
	public interface OnLoginSendListener {
		void onLoginSendListenr();
	}

	/** 用手机重置密码完成 */
	public interface OnChangePwdUsePhoneListener {
		void onChangePwdUsePhoneListener();
	}

	/** 手机绑定成功 */
	public interface OnBindPhoneSucListener {
		void onBindPhoneSucListener(String phone);
	}

	/** 选择了支付方式 */
	public interface OnClickKindChooseListener {
		void onClickKindChooseListener();
	}

	/** 个人中心注销完成 */
	public interface OnLogoutFinishListener {
	}

	/** 支付完成 */
	public interface OnPayFinishListener {
	}
}
