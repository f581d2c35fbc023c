package com.pelrovio.mobile.dyh5sdk.mobile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * SDK 流程的回调，以及保存它们的静态字段
 */
public class TfzCallBackListener {

	/**
	 * 登录流程的结果（0 成功，-3 网络错误，-4 登录过期或密码错误，-100 其他）。
	 * 各登录线程用 sendEmptyMessage(code) 发送，结果在主线程交给 finishLoginProcess。
	 */
	public static abstract class OnLoginProcessListener extends Handler {

		public OnLoginProcessListener() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			finishLoginProcess(msg.what);
		}

		public abstract void finishLoginProcess(int code);

		public abstract void finishLogoutProcess(int code);
	}

	/** 支付结果：0 成功，-150 失败，-152 取消 */
	public interface OnPayProcessListener {
		void finishPayProcess(int code);
	}

	public interface OnCallbackListener {
		void callback(int code);
	}

	/** 退出平台界面 */
	public interface OnExitPlatformListener {
		void onExitPlatform();
	}

	public static OnLoginProcessListener mOnLoginProcessListener;
	public static OnPayProcessListener mOnPayProcessListener;
	public static OnExitPlatformListener mExitPlatformListener;
	/** 注销：-82 成功，-83 失败 */
	public static OnCallbackListener mLogoutListener;
	/** 修改密码：-84 成功，-85 失败 */
	public static OnCallbackListener mChangePasswordListener;
	/** 注册：0 成功，-260 失败，-1 返回或退出 */
	public static OnCallbackListener mRegisterListener;
}
