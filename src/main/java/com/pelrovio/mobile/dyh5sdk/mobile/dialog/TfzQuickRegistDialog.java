package com.pelrovio.mobile.dyh5sdk.mobile.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelrovio.mobile.h5sdk.R;

/**
 * 快速注册成功后显示新账号和密码，提醒玩家记下
 */
public class TfzQuickRegistDialog extends DialogFragment {

	public TfzQuickRegistDialog() {
	}

	public TfzQuickRegistDialog(String user, String pwd) {
		Bundle args = new Bundle();
		args.putString("user", user);
		args.putString("pwd", pwd);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.tfz_LoginDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tfz_tip_dialog, container, false);
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		((TextView) v.findViewById(R.id.tfz_tip_title)).setText("注册成功");
		((TextView) v.findViewById(R.id.tfz_tip_msg)).setText("您的账号：" + args.getString("user", "")
				+ "\n您的密码：" + args.getString("pwd", "") + "\n请牢记您的账号和密码，建议截图保存。");
		v.findViewById(R.id.tfz_tip_cancel).setVisibility(View.GONE);
		Button ok = (Button) v.findViewById(R.id.tfz_tip_ok);
		ok.setText("我知道了");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissAllowingStateLoss();
			}
		});
		return v;
	}
}
