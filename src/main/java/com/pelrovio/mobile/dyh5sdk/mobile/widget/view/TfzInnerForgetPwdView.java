/*
 * Shows a forgot-password screen where the user enters an account and phone number, requests an
 * SMS code, and then submits that code. Both buttons go through onClick, which validates the
 * fields and calls toFindPwd with type 1 or 2. toFindPwd runs the matching TfzLoginControl call in
 * an AsyncTask and turns its integer result into a toast. When a type 2 check succeeds, the
 * account is passed on to the reset-password view, and this view is registered as that view's
 * listener so a later callback also backs out of this screen. The isChanging flag lets only one
 * request run at a time.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.widget.view;

import android.app.Dialog;
import android.content.Context;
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
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzChangeCenterView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzFrameInnerView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzTransferInfo;
import com.pelrovio.mobile.dyh5sdk.statistics.util.CountTimerUtil;
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TWaction;
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TwReportUtil;
import com.pelrovio.mobile.h5sdk.R;

public class TfzInnerForgetPwdView extends TfzFrameInnerView implements View.OnClickListener, TfzListeners.OnChangePwdUsePhoneListener {

	private TextView mTitleLeftButton;
	private TextView mTitleTextView;

	private Button mPhoneBtn;
	private Button mConfirmBtn;

	private EditText mAccountEdit;
	private EditText mPhoneEdit;
	private EditText mCodeEdit;

	private View mFrameView;
	private ScrollView mScrollView;
	private Dialog mProgressdialog = null;

	private boolean isChanging = false;
	private AsyncTask<Void, Integer, Integer> mAsyncTask = null;

	public TfzInnerForgetPwdView(Context context) {
		super(context);
	}

	@Override
	protected View getBaseView(LayoutInflater layoutInflater) {
		// The shared pay frame is inflated and its scroll container emptied before the form layout
		// goes in, so the returned frame holds only this form.
		mFrameView = layoutInflater.inflate(R.layout.tfz_pay_frame, null);
		View childView = layoutInflater.inflate(R.layout.tfz_forgetpwd_layout, null);

		mScrollView = (ScrollView) mFrameView.findViewById(R.id.tfz_frame_scroll);
		mScrollView.removeAllViews();
		mScrollView.addView(childView);

		return mFrameView;
	}

	@Override
	protected void resume(boolean isFirstResume, int resumeType) {

	}

	@Override
	protected void initVariable() {
		// Both flags are turned off because the inflated layout supplies its own title bar and
		// scroll view.
		isTitleVisible = false;
		isScrollView = false;
	}

	@Override
	protected void initChildView(View v) {
		mTitleLeftButton = (TextView) v.findViewById(R.id.tfz_title_bar_button_left);
		mTitleLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The back arrow only steps back through TfzChangeCenterView; any request that is
				// still running is left to finish.
				TfzChangeCenterView.back(getContext());
			}
		});
		mTitleTextView = (TextView) v.findViewById(R.id.tfz_title_bar_title);
		mTitleTextView.setText("忘记密码");

		mAccountEdit = (EditText) v.findViewById(R.id.tfz_forgetpwd_account_edit);
		mPhoneEdit = (EditText) v.findViewById(R.id.tfz_forgetpwd_phone_edit);
		mCodeEdit = (EditText) v.findViewById(R.id.tfz_forgetpwd_code_edit);

		mConfirmBtn = (Button) v.findViewById(R.id.tfz_forgetpwd_code_btn);
		mPhoneBtn = (Button) v.findViewById(R.id.tfz_forgetpwd_phone_btn);

		mPhoneBtn.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
	}

	/**
	 * This is overwritten from the account field on every click, including clicks dropped by the
	 * isChanging guard, and read again in onPostExecute, so it holds whatever the field showed at
	 * the latest click.
	 */
	private String userAccount;

	@Override
	public void onClick(View v) {
		// The two ifs below are independent, but a click matches at most one button.
		String phone = mPhoneEdit.getText().toString().trim();
		userAccount = mAccountEdit.getText().toString().trim();

		// Checks run in the order code, phone, account, and only the first empty one is reported;
		// with all three blank, for example, only the empty-code toast appears.
		if (v == mConfirmBtn) {
			String code = mCodeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				Toast.makeText(getContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(getContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
				} else if(TextUtils.isEmpty(userAccount)){
					Toast.makeText(getContext(), "用户名不能为空", Toast.LENGTH_SHORT).show();						
				}else {
					toFindPwd(userAccount, code, 2);
					
					TwReportUtil.getInstance().ods_sdk_step_log(TWaction.CLICK_FORGET_PASSWORD_CONFIRM_BTN);
				}
			}
		}

		// The phone must be exactly 11 characters after trimming, and nothing checks that they are
		// digits, so a value such as 1234567890a still goes to the request.
		if (v == mPhoneBtn) {
			if(TextUtils.isEmpty(userAccount)){
				Toast.makeText(getContext(), "用户名不能为空", Toast.LENGTH_SHORT).show();
			}else if((phone == null) || phone.equals("")){
				Toast.makeText(getContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
			} else if(phone.length() != 11){
				Toast.makeText(getContext(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			}else {
				toFindPwd(userAccount, phone, 1);
			}
		}
	}

	// type 1 requests an SMS code for the phone, type 2 checks the entered code
	private void toFindPwd(final String account, final String password, final int type) {
		// A second click while a request is in flight is dropped; the flag is cleared only in
		// onPostExecute.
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
				// Type 1 passes the phone number as the second argument and type 2 passes the
				// entered code, so the parameter named password carries either one.
				if (type == 1) {
					return TfzLoginControl.getInstance().startFindPasswordCode(getContext(), account, password);
				} else {
					return TfzLoginControl.getInstance().startPasswordCodeCheck(getContext(), account, password);
				}
			}

			@Override
			protected void onPostExecute(Integer result) {
				// On the main thread, the dialog is dismissed and the guard reset before the
				// switch, so every result code leaves the screen ready for another try.
				CommonFunctionUtils.cancelDialog(mProgressdialog);
				isChanging = false;
				switch (result) {
				case 1:
					// When a code has been sent, the phone field is locked and the phone button is
					// handed to the countdown helper with 60.
					if (type == 1) {
						Toast.makeText(getContext(), "获取验证码成功", Toast.LENGTH_SHORT).show();
						mPhoneEdit.setEnabled(false);
						CountTimerUtil.getInstance().start(mPhoneBtn, 60);
					} else {
						Toast.makeText(getContext(), "验证成功", Toast.LENGTH_SHORT).show();
						TfzTransferInfo info = new TfzTransferInfo(TfzViewID.RESET_PASSWORD_VIEW_ID);
						info.addElement("account", userAccount);
						// Registering this view lets the reset view call
						// onChangePwdUsePhoneListener later, which closes this screen as well.
						TfzInnerResetPasswordView.setChangePwdUsePhoneListener(TfzInnerForgetPwdView.this);
						TfzChangeCenterView.toShowNextView(TfzViewID.RESET_PASSWORD_VIEW_ID, info);
					}
					break;
				// Each listed negative code has a fixed message; any other value, such as 0 or -1,
				// falls through to the generic failure toast.
				case -13:
					Toast.makeText(getContext(), "今日请求验证码条数已达上限，请改日再试或联系客服", Toast.LENGTH_SHORT).show();
					break;
				case -14:
					Toast.makeText(getContext(), "手机验证码输入错误", Toast.LENGTH_SHORT).show();
					break;
				case -15:
					Toast.makeText(getContext(), "每天只能发送3次手机验证码", Toast.LENGTH_SHORT).show();
					break;
				case -16:
					Toast.makeText(getContext(), "账号没有绑定手机号码", Toast.LENGTH_SHORT).show();
					break;
				case -17:
					Toast.makeText(getContext(), "输入的手机号码与绑定的手机号码不一致", Toast.LENGTH_SHORT).show();
					break;
				case -18:
					Toast.makeText(getContext(), "请先发送短信获取验证码", Toast.LENGTH_SHORT).show();
					break;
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

	@Override
	protected void pause() {
		super.pause();
	}

	@Override
	public void onChangePwdUsePhoneListener() {
		mTitleLeftButton.performClick();
	}
}
