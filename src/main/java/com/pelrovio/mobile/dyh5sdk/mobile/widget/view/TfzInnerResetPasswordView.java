/*
 * Shows a two-field form for setting a new password on an account handed over by the previous
 * view, checks the input, and runs the reset on a background AsyncTask while a progress dialog
 * shows. resume reads the transfer info; onClick validates both fields and passes the stored
 * "account" to toFindPwd, and onPostExecute turns the integer result into a toast. On result 1 it
 * saves the MD5 of the new password, updates the saved account list, goes back and notifies the
 * static listener, so that listener must be set before a reset succeeds.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovio.mobile.dyh5sdk.mobile.TfzControlCenter;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzListeners;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzLoginControl;
import com.pelrovio.mobile.dyh5sdk.mobile.base.CommonFunctionUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.custom.CustProgressDialog;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.ImageUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzChangeCenterView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzFrameInnerView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzTransferInfo;
import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;
import com.pelrovio.mobile.h5sdk.R;

@SuppressWarnings("unused")
public class TfzInnerResetPasswordView extends TfzFrameInnerView implements View.OnClickListener {

	private View mFrameView;
	/**
	 * The listener is static, so one instance is shared by every view and kept until it is
	 * replaced.
	 */
	private static TfzListeners.OnChangePwdUsePhoneListener mOnChangePwdUsePhoneListener;
	private ScrollView mScrollView;
	private EditText mPwdEdit, mConfirmEdit;
	private Button mConfirmBtn;
	private TextView mTitleTextView;
	private TextView mTitleLeftButton;
	private Dialog mProgressdialog = null;
	/**
	 * Set when a request starts and cleared in onPostExecute, so further taps while a request
	 * waits start no second task.
	 */
	private boolean isChanging = false;
	private AsyncTask<Void, Integer, Integer> mAsyncTask = null;
	TfzTransferInfo info;
	private Activity mActivity;

	public TfzInnerResetPasswordView(Activity context) {
		super(context);
		mActivity = context;
	}

	public static void setChangePwdUsePhoneListener(TfzListeners.OnChangePwdUsePhoneListener l) {
		mOnChangePwdUsePhoneListener = l;
	}
	@Override
	protected View getBaseView(LayoutInflater inflater) {
		mFrameView = inflater.inflate(R.layout.tfz_pay_frame, null);
		View mBodyView = inflater.inflate(R.layout.tfz_set_password, null);
		mScrollView = (ScrollView) mFrameView.findViewById(R.id.tfz_frame_scroll);
		mScrollView.removeAllViews();
		mScrollView.addView(mBodyView);
		return mFrameView;
	}

	@Override
	protected void initVariable() {
		isTitleVisible = false;
		isScrollView = false;
	}

	@Override
	protected void initChildView(View childView) {
		mTitleLeftButton = (TextView)childView.findViewById(R.id.tfz_title_bar_button_left);
		mTitleLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TfzChangeCenterView.back(getContext());
			}
		});
		mTitleTextView = (TextView)childView.findViewById(R.id.tfz_title_bar_title);
		mTitleTextView.setText("重置密码");
		mPwdEdit = (EditText) childView.findViewById(R.id.tfz_set_password_old);
		mConfirmEdit = (EditText) childView.findViewById(R.id.tfz_set_password_new);
		mConfirmBtn = (Button) childView.findViewById(R.id.tfz_set_password_confirm);
		mConfirmBtn.setOnClickListener(this);
	}

	@Override
	protected void resume(boolean isFirstResume, int resumeType) {
		// Re-read on every resume; onClick takes "account" from it, so resume must have run before
		// the confirm button is tapped.
		info = TfzChangeCenterView.getTransferInfo(TfzViewID.RESET_PASSWORD_VIEW_ID);
	}

	@Override
	protected void pause() {
		super.pause();
	}

	@Override
	public void onClick(View v) {
		if (v == mConfirmBtn) {
			String password = mPwdEdit.getText().toString().trim();
			String newPassword = mConfirmEdit.getText().toString().trim();
			// Accepts 6 to 18 characters after trimming; for example, 5 or 19 characters shows the
			// length message and sends no request.
			if(password.length() < 6 || password.length() > 18){
				Toast.makeText(getContext(), "密码长度格式错误！",Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(password)) {
				Toast.makeText(getContext(), "新密码不能为空", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(newPassword)) {
				Toast.makeText(getContext(), "确认密码不能为空", Toast.LENGTH_SHORT).show();
			}else if (!password.equals(newPassword)) {
				Toast.makeText(getContext(), "密码不一致", Toast.LENGTH_SHORT).show();
			} else {
				String account = (String) info.getValueByKey("account");
				toFindPwd(account, password);
			}
		}
	}

	private void toFindPwd(final String account,  final String password) {
		// Returns at once while a task is still running.
		if (isChanging) {
			return;
		}
		isChanging = true;
		TfzControlCenter.getInstance().setContinue(true);
		mProgressdialog = new CustProgressDialog(getContext(), R.style.tfz_LoginDialog, "请稍等...");
		mProgressdialog.show();
		mAsyncTask = new AsyncTask<Void, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				// Runs off the main thread; the code it returns selects the toast in
				// onPostExecute.
				return TfzLoginControl.getInstance().startFindPassword(getContext(), account, password);
			}

			@Override
			protected void onPostExecute(Integer result) {
				// The dialog is dismissed and the flag cleared before the result is handled, so
				// every result, failures included, allows a new attempt.
				CommonFunctionUtils.cancelDialog(mProgressdialog);
				isChanging = false;

				switch (result) {
				case 1:
					Toast.makeText(getContext(), "重置成功", Toast.LENGTH_SHORT).show();
					// Stores the digest from Util.MD5Calc, not the plain password, both here and
					// in the account list below.
					ImageUtils.setSharePreferences(mActivity, "tfz_password", Util.MD5Calc(password));//同步密码（MD5）到SharePreferences
					TfzLoginControl.getInstance().addNewAccount(getContext(), account, Util.MD5Calc(password));//更新用户列表
					// Navigates back first, then tells the listener that the password changed.
					TfzChangeCenterView.back(getContext());
					mOnChangePwdUsePhoneListener.onChangePwdUsePhoneListener();
					break;
				case -15:
					Toast.makeText(getContext(), "每天只能发送3次手机验证码", Toast.LENGTH_SHORT).show();
					break;
				case -16:
					Toast.makeText(getContext(), "账号没有绑定手机号码", Toast.LENGTH_SHORT).show();
					break;
				case -14:
					Toast.makeText(getContext(), "手机验证码输入错误", Toast.LENGTH_SHORT).show();
					break;
				case -17:
					Toast.makeText(getContext(), "输入的手机号码与绑定的手机号码不一致", Toast.LENGTH_SHORT).show();
					break;
				// Any code not listed above, such as 0, shows the generic failure message.
				default:
					Toast.makeText(getContext(), "发送请求失败", Toast.LENGTH_SHORT).show();
					break;
				}

				super.onPostExecute(result);
			}

			@Override
			protected void onCancelled() {
				Log.i("oncancelled", "onCancelled");
				super.onCancelled();
			}

		};

		mAsyncTask.execute();
	}
}
