/*
 * Registers a new account from a form with account and password fields, a show-password box, and
 * an agreement box that must be ticked. Clicking register checks the input, then toRegister calls
 * the server on an AsyncTask, turns the reply into a message and a status, and on success reports
 * the registration and passes the credentials to TfzControlCenter to log in. A second button
 * fetches a random account and password into the form, and checkInput later marks the registration
 * as random if the account still matches. Outcomes, including leaving the page, go to
 * TfzCallBackListener.mRegisterListener: 0 on success, -260 on failure, -1 on exit.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovio.mobile.dyh5sdk.mobile.TfzCallBackListener;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzControlCenter;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzLoginControl;
import com.pelrovio.mobile.dyh5sdk.mobile.activity.AgreementActivity;
import com.pelrovio.mobile.dyh5sdk.mobile.base.CommonFunctionUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.custom.CustProgressDialog;
import com.pelrovio.mobile.dyh5sdk.mobile.dialog.TfzLoginDialog;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzChangeCenterView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzFrameInnerView;
import com.pelrovio.mobile.dyh5sdk.other_third_sdk.DDYReportSDK;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.FastRegResult;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.RegisterModel;
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TWaction;
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TwReportUtil;
import com.pelrovio.mobile.h5sdk.R;

public class TfzRegisterInnerView extends TfzFrameInnerView implements View.OnClickListener {
	private static final String TAG = "TfzRegisterInnerView";
	private TextView mTitleLeftButton;
	private EditText mRegisterAccount;
	private EditText mRegisterPassword;
	private Button mRegisterButton;
	private Button mAutoRegisterButton;
	private String mAccountText = "";
	private TextView mAgreementText;
	private CheckBox mShowPasswordCheckBox;
	private CheckBox mAgreeCheckBox;
	
	private boolean isAccountHasFocus = false;
	/**
	 * Guards toRegister so a second tap while a request is running does nothing; it is cleared in
	 * onPostExecute and in cancelAsyncTask.
	 */
	private boolean isRegistering = false;
	/**
	 * Holds the progress dialog created most recently (requesting, registering or logging in);
	 * pause closes whichever one it is.
	 */
	private Dialog mProgressdialog = null;
	private ViewGroup mFrameView;
	private ScrollView mScrollView;


	private FastRegResult fastResult;
	private String randomAccount; //随机账号
	private String randomPwd; //随机密码

	private Activity mActivity;

	public TfzRegisterInnerView(Activity activity) {
		super(activity);
		mActivity=activity;
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		// The register form replaces whatever the shared frame's scroll view held, so the form
		// scrolls inside that frame.
		mFrameView = (ViewGroup) inflater.inflate(R.layout.tfz_pay_frame, null);
		View view = inflater.inflate(R.layout.tfz_account_register_quick, null);
		mScrollView = (ScrollView) mFrameView.findViewById(R.id.tfz_frame_scroll);
		mScrollView.removeAllViews();
		mScrollView.addView(view);
		return mFrameView;
	}

	@Override
	protected void initVariable() {
		// The frame adds no title bar or scroll view of its own, because the layout built in
		// getBaseView brings both.
		isTitleVisible = false;
		isScrollView = false;
	}

	@Override
	protected void initChildView(View view) {
		mTitleLeftButton = (TextView) view.findViewById(R.id.tfz_title_bar_button_left);
		mTitleLeftButton.setText(R.string.tfz_topbar_ret);
		mTitleLeftButton.setOnClickListener(this);
		TextView mTitleTextView = (TextView) view.findViewById(R.id.tfz_title_bar_title);
		mTitleTextView.setText("注册");

		mRegisterAccount = (EditText) view.findViewById(R.id.tfz_account_register_account);
		mRegisterPassword = (EditText) view.findViewById(R.id.tfz_account_register_password);
		mRegisterButton = (Button) view.findViewById(R.id.tfz_register_button);
		mRegisterButton.setOnClickListener(this);
		mAutoRegisterButton = (Button) view.findViewById(R.id.tfz_register_login_button);
		mAutoRegisterButton.setOnClickListener(this);

		mRegisterAccount.setText(mAccountText);

		mRegisterAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					isAccountHasFocus = true;
				} else {
					isAccountHasFocus = false;
				}
			}
		});
		mAgreementText = (TextView) view.findViewById(R.id.tfz_account_register_agreement);
		mAgreementText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the service agreement as a separate activity; the register page and its
				// input stay as they were underneath.
				final Intent intent=new Intent(mActivity, AgreementActivity.class);
				mActivity.startActivity(intent);
			}
		});
		mShowPasswordCheckBox = (CheckBox) view.findViewById(R.id.tfz_account_register_show_password);

		mAgreeCheckBox = (CheckBox) view.findViewById(R.id.tfz_account_register_is_agree);

		mShowPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// Changing the input type only shows or masks the password; the typed text is
					// kept.
					mRegisterPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else{
					mRegisterPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
		mAgreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			}
		});


		// Logs the page-open step each time the child views are set up.
		TwReportUtil.getInstance().ods_sdk_step_log(TWaction.OPEN_REGIST_PAGE);

	}

	@Override
	protected void resume(boolean isFirstResume, int resumeType) {

	}

	@Override
	public void onClick(View v) {

		if (mRegisterButton == v) {
			// The agreement check comes first, so nothing is validated or sent until the box is
			// ticked.
			if(!mAgreeCheckBox.isChecked()){
				Toast.makeText(getContext(), "请先同意平台服务条款" , Toast.LENGTH_SHORT).show();
				return;
			}
			String account = mRegisterAccount.getText().toString().trim();
			String password = mRegisterPassword.getText().toString().trim();
			if(checkInput(account,password)){
				// The fields are read and trimmed again, which gives the same values that
				// checkInput just accepted.
				toRegister(getContext(), mRegisterAccount.getText().toString().trim(),
						mRegisterPassword.getText().toString().trim());
			}
		} else if (v == mTitleLeftButton) {
			// Reports -1 to the register listener before going back.
			exitRegister();
			TfzChangeCenterView.back(getContext());
		} else if (v == mAutoRegisterButton) {
			TwReportUtil.getInstance().ods_sdk_step_log(TWaction.CLICK_RAMDOM_REGIST_BTN);

			getRandomAccount(mActivity);
		}

	}
	/**
	 * True when the account being registered is the one from the random-account request; the
	 * success branch uses it to log type 2 (random) rather than 1 (typed).
	 */
	private boolean isRandom = false;
	public boolean checkInput(String account,String password) {
		isRandom = false;
		if(account.equals(randomAccount)){
			isRandom= true;
		}
		// Both trimmed fields must be non-empty and 6 to 18 characters long. Only length is
		// checked, although the messages also name allowed characters. For example, a 5-character
		// account fails the first length test and shows the account message.
		if (!TextUtils.isEmpty(account)
				&&!TextUtils.isEmpty(password) ){
			if(account.length() < 6 || account.length() > 18){
				Toast.makeText(getContext(), "账号必须是6~18位数字、字母或下划线" , Toast.LENGTH_SHORT).show();
				return false;
			}
			if(password.length() < 6 || password.length() > 18){
				Toast.makeText(getContext(), "密码必须是6~18位的字母加数字组合", Toast.LENGTH_SHORT).show();
				return false;
			}
		}else{
			Toast.makeText(getContext(), "用户名或密码不能为空" , Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}
	private void toRegister(final Context context,final String account,final String password) {
		if (isRegistering) {
			return;
		}
		isRegistering = true;
		// Sets the continue flag before the request; the success branch reads it to decide whether
		// to log in straight away.
		TfzControlCenter.getInstance().setContinue(true);
		mProgressdialog = new CustProgressDialog(getContext(), R.style.tfz_LoginDialog,
				"注册中...");
		mProgressdialog.show();
		mAsyncTask = new AsyncTask<Void, Integer, RegisterModel>() {

			@Override
			protected RegisterModel doInBackground(Void... params) {
				return TfzLoginControl.getInstance().startRegister(context, account, password);
			}

			@Override
			protected void onPostExecute(RegisterModel result) {
				// The dialog is closed and the guard cleared before the result is examined, so the
				// user can try again after any outcome.
				CommonFunctionUtils.cancelDialog(mProgressdialog);
				isRegistering=false;
				String realResult = "";
				int registerStatus;
				// A null result maps to -99 (network error), ret 1 maps to success, and any other
				// reply uses the server's error code. For example, error -6 becomes -95 with the
				// account-exists message.
				if (result != null) {
					if (result.getRet() == 1) {
						registerStatus = 1;
					} else {
						registerStatus = result.getError();
					}
				} else {
					registerStatus = -99;
				}
				Log.d(TAG, "registerStatus:" + registerStatus);
				if (registerStatus == 1) {
					realResult = "注册成功";
					registerStatus = -92;
				} else if (registerStatus == -6) {
					realResult = "账号已存在";
					registerStatus = -95;
				} else if (registerStatus == -8) {
					realResult = "用户名或密码格式错误";
					registerStatus = -94;
				} else if (registerStatus == -3) {
					realResult = "注册过于频繁，请稍后再试";
					registerStatus = -93;
				} else if (registerStatus == -99) {
					realResult = "";
					registerStatus = -99;
				} else {
					realResult = "注册过于频繁，请稍后再试";
					registerStatus = -93;
				}
				switch (registerStatus) {
					case -99:
						Toast.makeText(getContext(), R.string.tfz_network_error, Toast.LENGTH_SHORT).show();
						callRegisterListener(-260);
						break;
					case -95:
					case -94:
					case -93:
						Toast.makeText(getContext(), realResult, Toast.LENGTH_SHORT).show();
						callRegisterListener(-260);
						break;
					case -92:
						// uid is parsed from the result's uid string, or is 0 when that string is
						// null. It is logged with the account and a type of 2 for a random account
						// or 1 for a typed one.
						int uid = (result != null & result.getUid()!=null ? Integer.parseInt(result.getUid()) : 0);
						DDYReportSDK.getInstance().RegistReport(result.getUname(), isRandom);
						TwReportUtil.getInstance().ods_uid_reg_log(isRandom?2:1,account,uid);
						// The login dialog is dismissed, then TfzControlCenter.registerSuccess
						// logs in with the same account and password, using the logging-in dialog
						// it has just been given.
						TfzLoginDialog.getInstance().dismiss();
						Toast.makeText(getContext(), realResult, Toast.LENGTH_SHORT).show();
						if (TfzControlCenter.getInstance().isContinue()) {
							mProgressdialog = new CustProgressDialog(getContext(), R.style.tfz_LoginDialog,"登录中...");
							TfzControlCenter.getInstance().setmDialog(mProgressdialog);
							TfzControlCenter.getInstance().registerSuccess(getContext(), account, password, true,isRandom);
						} else {
							// When the flag was cleared, no login follows; the flag is set again
							// so the next registration logs in.
							TfzControlCenter.getInstance().setContinue(true);
						}
						callRegisterListener(0);
						break;
					default:
						callRegisterListener(-260);
						break;
					}
					super.onPostExecute(result);
				}

				@Override
				protected void onCancelled() {
					Log.i("TfzRegisterInnerView", "onCancelled");
					super.onCancelled();
				}
			};
			mAsyncTask.execute();

		}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press cancels a pending registration and clears the guard; only Back also
		// reports exit (-1) to the listener.
		cancelAsyncTask();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitRegister();
		}
		Log.i(TAG, "TfzRegisterInnerView:onKeyDown");
		return super.onKeyDown(keyCode, event);
	}

	private AsyncTask<Void, Integer, RegisterModel> mAsyncTask = null;
	/**
	 * 作用：取消注册异步任务
	 *
	 * **/
	private boolean cancelAsyncTask(){
		// Returns whether the cancel took effect, or false when no task was pending; the field and
		// the guard are reset either way, so a new registration can start.
		boolean result = false;
		if(mAsyncTask != null){
			result = mAsyncTask.cancel(true);
		}
		mAsyncTask = null;
		isRegistering = false;
		return result;
	}
	private void getRandomAccount(final Context context) {
		// Asks the server for a generated account and password and fills them into the form; the
		// user still has to press register.
		mProgressdialog = new CustProgressDialog(context, R.style.tfz_LoginDialog,"请求中...");
		new AsyncTask<Void, Integer, FastRegResult>() {

			@Override
			protected FastRegResult doInBackground(Void... params) {
				return TfzLoginControl.getInstance().getRandomAccount(context);
			}
			@Override
			protected void onPostExecute(FastRegResult result) {
				// A null result means the request failed; a result with an empty user name is
				// ignored without any message.
				if(result == null){
					Toast.makeText(getContext(), "网络异常，请检查后重试！" , Toast.LENGTH_SHORT).show();
				}else {
					Log.i("getRandomAccount","result: " +result.getUname());
					if (result != null && !TextUtils.isEmpty(result.getUname())) {
						fastResult = result;
						// Stored so checkInput can tell later whether the user registered the
						// suggested account unchanged.
						randomAccount = result.getUname();
						randomPwd = result.getPwd();
						if (mRegisterAccount != null) {
							mRegisterAccount.setText(result.getUname());
						}
						if (mRegisterPassword != null) {
							mRegisterPassword.setText(result.getPwd());
						}
						// With the continue flag set, a logging-in dialog is prepared and handed
						// to TfzControlCenter for the login that follows a later registration;
						// otherwise the flag is set again.
						if (fastResult != null && fastResult.getUname() !=null) {
							if (TfzControlCenter.getInstance().isContinue()) {
								mProgressdialog = new CustProgressDialog(getContext(), R.style.tfz_LoginDialog, "登录中...");
								TfzControlCenter.getInstance().setmDialog(mProgressdialog);
							} else {
								TfzControlCenter.getInstance().setContinue(true);

							}
						} else {
							Toast.makeText(getContext(), "没有获得默认账号" , Toast.LENGTH_SHORT).show();

						}
					}
				}
				super.onPostExecute(result);
			}
		}.execute();

	}


	/**
	 * 暂停时关闭对话框并取消注册任务
	 */
	@Override
	protected void pause() {
		// A cancelled AsyncTask does not reach onPostExecute, so the dialog is closed here;
		// otherwise the registering spinner would stay on screen.
		CommonFunctionUtils.cancelDialog(mProgressdialog);
		cancelAsyncTask();
		super.pause();
	}
	/**
	 * 功能：退出注册界面
	 */

	private void exitRegister() {
		callRegisterListener(-1);
	}
	/**
	 *  回调注册结果
	 * */
	private void callRegisterListener(int status){
		// Does nothing when no register listener is set.
		if(TfzCallBackListener.mRegisterListener != null){
			TfzCallBackListener.mRegisterListener.callback(status);
		}
	}
}
