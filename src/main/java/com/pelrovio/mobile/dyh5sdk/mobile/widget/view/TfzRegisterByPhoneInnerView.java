/*
 * Phone registration screen. Its body is a frame layout whose scroll view is refilled with the
 * phone form, and that form carries its own title bar, so the platform title and wrapper are off.
 * onClick validates the inputs in a fixed order before acting. The code button fetches a
 * verification code on a background task and starts a countdown on success. The register button
 * runs registration on another task, then reports it, closes the login dialog, may log in through
 * TfzControlCenter, and calls the register listener.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovio.mobile.dyh5sdk.mobile.TfzCallBackListener;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzControlCenter;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzLoginControl;
import com.pelrovio.mobile.dyh5sdk.mobile.base.CommonFunctionUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.custom.CustProgressDialog;
import com.pelrovio.mobile.dyh5sdk.mobile.dialog.TfzLoginDialog;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzChangeCenterView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzFrameInnerView;
import com.pelrovio.mobile.dyh5sdk.other_third_sdk.DDYReportSDK;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.CommenHttpResult;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.RegisterModel;
import com.pelrovio.mobile.dyh5sdk.statistics.util.CountTimerUtil;
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TwReportUtil;
import com.pelrovio.mobile.h5sdk.R;

/**
 * 手机注册(界面401)：手机号获取验证码，填入验证码和密码后注册，账号为手机号。
 * 注册成功后与TfzRegisterInnerView相同：上报、自动登录、回调注册监听
 */
public class TfzRegisterByPhoneInnerView extends TfzFrameInnerView implements View.OnClickListener {
	private TextView mTitleLeftButton;
	private EditText mPhoneEdit;
	private EditText mCodeEdit;
	private EditText mPasswordEdit;
	private Button mCodeButton;
	private Dialog mProgressdialog = null;
	/**
	 * Set before the register task starts and cleared in onPostExecute, so register taps during a
	 * request are ignored.
	 */
	private boolean isRegistering = false;

	public TfzRegisterByPhoneInnerView(Context context) {
		super(context);
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		ViewGroup frameView = (ViewGroup) inflater.inflate(R.layout.tfz_pay_frame, null);
		ScrollView scrollView = (ScrollView) frameView.findViewById(R.id.tfz_frame_scroll);
		// The frame's existing children are removed first, because a ScrollView may hold only one
		// direct child.
		scrollView.removeAllViews();
		scrollView.addView(inflater.inflate(R.layout.tfz_account_register_phone, null));
		return frameView;
	}

	@Override
	protected void initVariable() {
		isTitleVisible = false;
		isScrollView = false;
	}

	@Override
	protected void initChildView(View view) {
		mTitleLeftButton = (TextView) view.findViewById(R.id.tfz_title_bar_button_left);
		mTitleLeftButton.setOnClickListener(this);
		((TextView) view.findViewById(R.id.tfz_title_bar_title)).setText("手机注册");
		mPhoneEdit = (EditText) view.findViewById(R.id.tfz_register_phone_edit);
		mCodeEdit = (EditText) view.findViewById(R.id.tfz_register_phone_code_edit);
		mPasswordEdit = (EditText) view.findViewById(R.id.tfz_register_phone_password);
		mCodeButton = (Button) view.findViewById(R.id.tfz_register_phone_code_btn);
		mCodeButton.setOnClickListener(this);
		view.findViewById(R.id.tfz_register_phone_button).setOnClickListener(this);
	}

	@Override
	protected void resume(boolean isFirstResume, int resumeType) {

	}

	@Override
	public void onClick(View v) {
		// Inputs are read and trimmed before branching, so every button, including back, reads
		// them.
		String phone = mPhoneEdit.getText().toString().trim();
		String code = mCodeEdit.getText().toString().trim();
		String password = mPasswordEdit.getText().toString().trim();
		// Back is checked first, so it works with any input; it reports -1 to the register
		// listener before leaving.
		if (v == mTitleLeftButton) {
			callRegisterListener(-1);
			TfzChangeCenterView.back(getContext());
		} else if (phone.length() != 11) {
			// This check comes before the code-button branch, so both the code and register
			// buttons need exactly 11 characters; for example, a 10-character entry is rejected.
			Toast.makeText(getContext(), "请输入11位手机号码", Toast.LENGTH_SHORT).show();
		} else if (v == mCodeButton) {
			getCode(phone);
		} else if (TextUtils.isEmpty(code)) {
			Toast.makeText(getContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6 || password.length() > 18) {
			// Only the trimmed length is checked: anything from 6 to 18 characters passes, while a
			// 5-character password is rejected.
			Toast.makeText(getContext(), "密码必须是6~18位的字母加数字组合", Toast.LENGTH_SHORT).show();
		} else if (!isRegistering) {
			// Reached only after every check passes; while isRegistering is true the tap does
			// nothing.
			toRegister(phone, code, password);
		}
	}

	private void getCode(final String phone) {
		new AsyncTask<Void, Integer, CommenHttpResult>() {
			@Override
			protected CommenHttpResult doInBackground(Void... params) {
				return TfzLoginControl.getInstance().getRegisterVerificationCode(getContext(), phone);
			}

			@Override
			protected void onPostExecute(CommenHttpResult result) {
				// A ret value of 1 counts as success. Any other value shows the server message,
				// and a null result shows the network error string.
				if (result != null && result.getRet() == 1) {
					Toast.makeText(getContext(), "验证码已发送", Toast.LENGTH_SHORT).show();
					CountTimerUtil.getInstance().start(mCodeButton, 60);
				} else {
					Toast.makeText(getContext(), result == null ? getContext().getString(R.string.tfz_network_error) : "获取验证码失败：" + result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	private void toRegister(final String phone, final String code, final String password) {
		isRegistering = true;
		// The continue flag is set true before the request. If other code clears it meanwhile,
		// success skips the auto-login below and sets the flag back to true.
		TfzControlCenter.getInstance().setContinue(true);
		// Kept in a field so pause can cancel the dialog if this view is replaced during the
		// request.
		mProgressdialog = new CustProgressDialog(getContext(), R.style.tfz_LoginDialog, "注册中...");
		mProgressdialog.show();
		new AsyncTask<Void, Integer, RegisterModel>() {
			@Override
			protected RegisterModel doInBackground(Void... params) {
				return TfzLoginControl.getInstance().startphoneregister(getContext(), phone, password, code, phone);
			}

			@Override
			protected void onPostExecute(RegisterModel result) {
				// The dialog is cancelled and the guard cleared before the result is checked, so
				// both failure and success leave the form usable again.
				CommonFunctionUtils.cancelDialog(mProgressdialog);
				isRegistering = false;
				if (result == null || result.getRet() != 1) {
					Toast.makeText(getContext(), result == null ? getContext().getString(R.string.tfz_network_error) : "注册失败，请核对验证码后重试", Toast.LENGTH_SHORT).show();
					// Failure reports -260 to the listener, while success reports 0 at the end.
					callRegisterListener(-260);
					return;
				}
				// A null uid is reported as 0; otherwise the string is parsed as an int.
				int uid = result.getUid() != null ? Integer.parseInt(result.getUid()) : 0;
				DDYReportSDK.getInstance().RegistReport(result.getUname(), false);
				TwReportUtil.getInstance().ods_uid_reg_log(1, phone, uid);
				TfzLoginDialog.getInstance().dismiss();
				Toast.makeText(getContext(), "注册成功", Toast.LENGTH_SHORT).show();
				if (TfzControlCenter.getInstance().isContinue()) {
					// The field now refers to the login dialog handed to TfzControlCenter, so
					// pause cancels that dialog instead.
					mProgressdialog = new CustProgressDialog(getContext(), R.style.tfz_LoginDialog, "登录中...");
					TfzControlCenter.getInstance().setmDialog(mProgressdialog);
					TfzControlCenter.getInstance().registerSuccess(getContext(), phone, password, true, false);
				} else {
					TfzControlCenter.getInstance().setContinue(true);
				}
				// The listener receives 0 on both branches, whether or not auto-login ran.
				callRegisterListener(0);
			}
		}.execute();
	}

	@Override
	protected void pause() {
		// Cancels whichever registration or login dialog this view holds before hiding the
		// keyboard. A running task is not stopped and still delivers its result.
		CommonFunctionUtils.cancelDialog(mProgressdialog);
		super.pause();
	}

	/** 回调注册结果 */
	private void callRegisterListener(int status) {
		// The listener is a static field that may be unset, so the callback is skipped while it is
		// null.
		if (TfzCallBackListener.mRegisterListener != null) {
			TfzCallBackListener.mRegisterListener.callback(status);
		}
	}
}
