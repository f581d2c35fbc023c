/*
 * Tip dialog that reuses TfzDialogfragment's layout to show a newly registered account and
 * password, with its own title and ok-button text.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelrovio.mobile.dyh5sdk.mobile.dialogfragment.TfzDialogfragment;
import com.pelrovio.mobile.h5sdk.R;

/**
 * 快速注册成功后显示新账号和密码，提醒玩家记下
 */
public class TfzQuickRegistDialog extends TfzDialogfragment {

	/**
	 * No-arg constructor used when the framework recreates the fragment; such an instance gets no
	 * message.
	 */
	public TfzQuickRegistDialog() {
	}

	public TfzQuickRegistDialog(String user, String pwd) {
		// The message is built here, so a null user or pwd prints as "null".
		super("您的账号：" + user + "\n您的密码：" + pwd + "\n请牢记您的账号和密码，建议截图保存。");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		((TextView) v.findViewById(R.id.tfz_tip_title)).setText("注册成功");
		((Button) v.findViewById(R.id.tfz_tip_ok)).setText("我知道了");
		return v;
	}
}
