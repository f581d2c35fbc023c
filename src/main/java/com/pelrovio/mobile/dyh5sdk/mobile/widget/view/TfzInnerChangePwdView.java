/*
 * Runs the change-password form of the SDK's account center. The form layout is placed inside a
 * shared frame, and the form's title bar, three password fields and confirm button are bound to
 * it. A confirm click checks the input locally, then hands the stored account and both passwords
 * to TfzLoginControl on a background AsyncTask. Back on the UI thread, the returned status code
 * picks a toast. On success, the new password's MD5 is saved and the view navigates back. The
 * isChanging flag keeps only one request in flight at a time.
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
import com.pelrovio.mobile.dyh5sdk.mobile.TfzLoginControl;
import com.pelrovio.mobile.dyh5sdk.mobile.base.CommonFunctionUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.custom.CustProgressDialog;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.ImageUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzChangeCenterView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzFrameInnerView;
import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TWaction;
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TwReportUtil;
import com.pelrovio.mobile.h5sdk.R;

/**
 * Password-change page shown inside the account center's frame. It handles its own confirm-button
 * clicks.
 */
public class TfzInnerChangePwdView extends TfzFrameInnerView
		implements View.OnClickListener {
	private View mFrameView;
	private ScrollView mScrollView;
	private TextView mTitleLeftButton;
	private TextView mTitleTextView;
	private EditText mOldPwdEdit;
	private EditText mNewPwdEdit;
	private EditText mConfirmPwdEdit;
	private Button mConfirmBtn;
	private Dialog mProgressdialog = null;
	/**
	 * Set before the request starts and cleared in onPostExecute, so extra confirm taps during a
	 * request are ignored.
	 */
	private boolean isChanging = false;
	private AsyncTask<Void, Integer, Integer> mAsyncTask = null;

	public TfzInnerChangePwdView(Context context) {
		super(context);
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		// Inflates the shared frame, then replaces its scroll view's children with the form. The
		// frame root is returned, so initChildView must look up the form's views through it.
		mFrameView = inflater.inflate(R.layout.tfz_pay_frame, null);
		View view = inflater.inflate(R.layout.tfz_changepwd_layout, null);
		mScrollView=(ScrollView) mFrameView.findViewById(R.id.tfz_frame_scroll);
		mScrollView.removeAllViews();
		mScrollView.addView(view);
		return mFrameView;
	}

	@Override
	protected void pause() {
		super.pause();
	}

	@Override
	protected void initVariable() {
		// Clears the base class's title and scroll flags. getBaseView already wraps the form in
		// the frame's own scroll view.
		isTitleVisible=false;
		isScrollView=false;
	}

	@Override
	protected void initChildView(View view) {
		mTitleLeftButton = (TextView) view
				.findViewById(R.id.tfz_title_bar_button_left);
		// The title bar's left button leaves the page through TfzChangeCenterView.back.
		mTitleLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				TfzChangeCenterView.back(getContext());
			}
		});
		mTitleTextView = (TextView) view.findViewById(R.id.tfz_title_bar_title);
		mTitleTextView.setText("修改密码");
		mOldPwdEdit = (EditText) view.findViewById(R.id.tfz_changepwd_old_pwd);
		mNewPwdEdit = (EditText) view.findViewById(R.id.tfz_changepwd_new_pwd);
		mConfirmPwdEdit = (EditText) view
				.findViewById(R.id.tfz_changepwd_confirm_pwd);
		mConfirmBtn = (Button) view.findViewById(R.id.tfz_changepwd_confirm_btn);
		mConfirmBtn.setOnClickListener(this);
		// Logs the page-open step once the views are bound.
		TwReportUtil.getInstance().ods_sdk_step_log(TWaction.OPEN_ACCOUNT_CHANGE_PASSWORD_PAGE);
	}

	@Override
	public void onClick(View v) {
		if (v == mConfirmBtn) {
			

			// Trimming means a whitespace-only field counts as empty. Passwords are also compared
			// and sent without their outer spaces.
			String oldPassword = mOldPwdEdit.getText().toString().trim();
			String newPassword = mNewPwdEdit.getText().toString().trim();
			String confirmPassword = mConfirmPwdEdit.getText().toString().trim();

			// Checks run in order and stop at the first failure. For example, new "abc123" with
			// confirm "abc124" passes the empty checks and then shows the mismatch toast.
			if (TextUtils.isEmpty(oldPassword)) {
				Toast.makeText(getContext(), "旧密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(newPassword)) {
				Toast.makeText(getContext(), "新密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(confirmPassword)) {
				Toast.makeText(getContext(), "确认密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!newPassword.equals(confirmPassword)) {
				Toast.makeText(getContext(), "密码不一致", Toast.LENGTH_SHORT).show();
				return;
			}
			// This runs only after the confirm check, so it rejects a matching pair that repeats
			// the old password.
			if (newPassword.equals(oldPassword)) {
				Toast.makeText(getContext(), "新密码不能与旧密码一致", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			TwReportUtil.getInstance().ods_sdk_step_log(TWaction.CLICK_CHANGE_PASSWORD_CONFIRM_BTN);
			// The account is not typed in; it is read from the control center.
			String account = TfzControlCenter.getInstance().getAccount(getContext());
			toChangePwd(getContext(), account, oldPassword, newPassword);
		}
	}

	private void toChangePwd(final Context context, final String account,
			final String password, final String newpassword) {
		// Repeat calls return at once while a request is pending.
		if (isChanging) {
			return;
		}
		isChanging = true;
		TfzControlCenter.getInstance().setContinue(true);
		mProgressdialog = new CustProgressDialog(getContext(),
				R.style.tfz_LoginDialog, "请稍等...");
		mProgressdialog.show();
		mAsyncTask = new AsyncTask<Void, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				// Runs off the UI thread and returns the server's status code for onPostExecute.
				return TfzLoginControl.getInstance().startChangePassword(
						context, account, password, newpassword);
			}

			@Override
			protected void onPostExecute(Integer result) {
				// The dialog is dismissed and the flag cleared before the result is handled, so
				// the user can retry after any outcome.
				CommonFunctionUtils.cancelDialog(mProgressdialog);
				isChanging = false;
				
				// -84 means success; every other code is reported as a failure
				switch (result) {
				case -84:
					
					Toast.makeText(getContext(), "修改密码成功", Toast.LENGTH_SHORT)
							.show();	
					// Saves an MD5 hash of the new password, not the plain text, under
					// tfz_password. The same hash is stored with the account before going back.
					ImageUtils.setSharePreferences(getContext(), "tfz_password", Util.MD5Calc(newpassword));
					TfzLoginControl.getInstance().addNewAccount(getContext(), account, Util.MD5Calc(newpassword));
					TfzChangeCenterView.back(getContext());
					break;
				case -85:
					Toast.makeText(getContext(), "修改密码失败", Toast.LENGTH_SHORT)
							.show();
					break;
				// Codes -9, -8 and -7 get specific messages: wrong old password, bad format (6–18
				// letters and digits), and not logged in.
				case -9:
					Toast.makeText(getContext(), "旧密码输入错误", Toast.LENGTH_SHORT).show();					
					break;
				case -8:
					Toast.makeText(getContext(), "密码格式不符合要求，应由6-18位字母和数字组合！", Toast.LENGTH_SHORT).show();
					break;
				case -7:
					Toast.makeText(getContext(), "请先登录再进行操作", Toast.LENGTH_SHORT).show();
					break;
				default:
					Toast.makeText(getContext(), "修改密码失败", Toast.LENGTH_SHORT).show();	
					break;
				}
				super.onPostExecute(result);
			}

			@Override
			protected void onCancelled() {
				// Cancellation is only logged.
				Log.i("oncancelled", "onCancelled");
				super.onCancelled();
			}
		};
		mAsyncTask.execute();
	}

	/**
	 * Does nothing on resume.
	 */
	@Override
	protected void resume(boolean isFirstResume, int resumeType) {
	}

}
