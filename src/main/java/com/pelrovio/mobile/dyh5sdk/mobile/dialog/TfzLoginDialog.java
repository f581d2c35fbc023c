/*
 * Shows the account login dialog. It handles text input, a drop-down of saved accounts, a progress
 * overlay and the links to register, phone registration and forgot-password. Pressing login checks
 * the input lengths, registers mHandler with TfzLoginControl and starts its login thread. The
 * outcome comes back as a message code to mHandler, which hides the progress view, clears the
 * in-progress flag and forwards a result code to TfzCallBackListener. The saved-account list is
 * static and must be supplied through setList before the drop-down opens. The static instance
 * refers to the most recently constructed dialog.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovio.mobile.dyh5sdk.mobile.TfzCallBackListener;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzControlCenter;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzLoginControl;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzPlatform;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.LoginInfo;
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TWaction;
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TwReportUtil;
import com.pelrovio.mobile.h5sdk.R;

import java.util.List;

public class TfzLoginDialog extends Dialog implements View.OnClickListener {
	private Button mLoginButton;
	private Button mRegisterButton;
	private Button mRegisterByPhoneButton;
	/**
	 * Set by every constructor call, so after a second dialog is built this points to the newest
	 * one, not the older one.
	 */
	private static TfzLoginDialog instance;
	private ImageView mDeleteAccount;
	private ImageView mDeletePassword;
	private EditText mAccount;
	private EditText mPassword;
	private Context mContext;
	private String mAccountText;
	private String mPasswordText;
	private TextView mForgetPassword;
	private ImageView mLoginMore;
	private LinearLayout mLayout;
	private PopupWindow pop;
	private boolean isShow = false;
	/**
	 * Shared by all instances. The adapter reads it directly, and the delete icon removes entries
	 * from it in place.
	 */
	private static List<LoginInfo> mLoginInfoList;
	private ListView mListView;
	private ImageView mImageRemote;
	private View mLoginProgress;
	private static final String TAG = "TfzLoginDialog";
	/**
	 * Sent to startLoginThread. It is true when the typed password differs from mCurrPassword,
	 * meaning the password was not one prefilled or chosen from history.
	 */
	private boolean isInput = false;
	/**
	 * While true, onClick ignores every click so a second login cannot start. Only mHandler or a
	 * failed input check clears it.
	 */
	private boolean isLogining = false;
	private LoginHistoryAdapter mAdapter;
	/**
	 * Holds the last password put into the field by the code (preset or history choice), for the
	 * comparison in onClick.
	 */
	private String mCurrPassword = "";
	private ViewGroup.LayoutParams mLayoutParams;
	
	private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Result forwarded to the listener: 0 for -96, -3 for -99, and -100 for -97, -98 or
            // any unlisted code.
            int ret = -100;
            switch (msg.what) {
            case -96:
            	// Dismisses the static instance rather than this, and then TfzLoginControl closes
            	// its other dialogs.
            	instance.dismiss();
            	TfzLoginControl.clearAllDialog();
            	ret = 0;
                break;
            // 格式错误
            case -97:
            	mImageRemote.clearAnimation();
                mLoginProgress.setVisibility(View.GONE);
                Toast.makeText(TfzLoginDialog.this.getContext(), "格式错误", Toast.LENGTH_SHORT).show();
                break;
            // 用户名或密码错误
            case -98:
            	mImageRemote.clearAnimation();
                mLoginProgress.setVisibility(View.GONE);
                Toast.makeText(TfzLoginDialog.this.getContext(), "用户名密码错误！", Toast.LENGTH_SHORT).show();
                break;
            case -99:
            	mImageRemote.clearAnimation();
                mLoginProgress.setVisibility(View.GONE);
                Toast.makeText(TfzLoginDialog.this.getContext(), "网络错误！", Toast.LENGTH_SHORT).show();
                ret = -3;
                break;
            }
            // Runs for every message, including unknown codes, so each login attempt ends by
            // unregistering the handler and reporting once.
            isLogining = false;
            TfzLoginControl.setmHandler(null);
            if (TfzCallBackListener.mOnLoginProcessListener != null) {
            	TfzCallBackListener.mOnLoginProcessListener.sendEmptyMessage(ret);
            }
        };
    };

	class LoginHistoryAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public LoginHistoryAdapter() {
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			Log.d(TAG, "mLoginInfoList size:" + mLoginInfoList.size());
		}

		@Override
		public int getCount() {
			// Shows at most five rows. For example, a list of 7 entries gives 5 rows, and a list
			// of 3 gives 3.
			return mLoginInfoList.size() > 5 ? 5 : mLoginInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return mLoginInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class Holder {
			TextView view;
			ImageView image;

			void setId(int position) {
				view.setId(position);
				image.setId(position);
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Log.d(TAG, "getView position:" + position);
			final String name = mLoginInfoList.get(position).getU();
			final String password = mLoginInfoList.get(position).getP();
			Holder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.tfz_login_history_popup, null);
				holder = new Holder();
				holder.view = (TextView) convertView.findViewById(R.id.tfz_history_account);
				holder.image = (ImageView) convertView.findViewById(R.id.tfz_account_is_select);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			if (holder != null) {
				// Row ids are overwritten with the position because recycled row views are rebound
				// to a new row.
				convertView.setId(position);
				holder.setId(position);
				holder.view.setText(name);
				holder.view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pop.dismiss();
						mAccount.setText(name);
						mPassword.setText(password);
						// Recording the chosen password means a login without edits is sent with
						// isInput false.
						mCurrPassword = password;
						// The popup is dismissed but pop is kept, so the next arrow click shows
						// the same window again.
						isShow = false;
						mAdapter.notifyDataSetChanged();
					}
				});

				holder.image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LoginInfo logininfo = (LoginInfo) getItem(position);
						// The row is dropped from the list only when TfzLoginControl reports that
						// it removed the account; otherwise nothing changes.
						if (TfzLoginControl.getInstance().removeHistoryAccount(mContext, logininfo.getU())) {
							// clear the inputs when the removed account is the one shown
							if (logininfo.getU().equals(mAccount.getText().toString().trim())) {
								mPassword.setText("");
								mAccount.setText("");
								mDeleteAccount.setVisibility(View.GONE);
							}
							mLoginInfoList.remove(logininfo);

							mAdapter.notifyDataSetChanged();
							// Closes the popup once the last saved account is removed, so an empty
							// list is never shown.
							if (mLoginInfoList.size() <= 0) {
								pop.dismiss();
							}
						}
					}
				});
			}
			return convertView;
		}
	}

	public TfzLoginDialog(Context context) {
		super(context, R.style.tfz_LoginDialog);
		mContext = context;
		mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		instance = this;
	}

	/**
	 * Get login dialog instance
	 *
	 * @return TfzLoginDialog instance
	 */
	public static TfzLoginDialog getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.tfz_login, null);
		setContentView(layout, mLayoutParams);

		mAccount = (EditText) layout.findViewById(R.id.tfz_account_login_account);
		mPassword = (EditText) layout.findViewById(R.id.tfz_account_login_password);

		mLoginButton = (Button) layout.findViewById(R.id.tfz_account_login_log);
		mLoginButton.setOnClickListener(this);

		mRegisterButton = (Button) layout.findViewById(R.id.tfz_account_login_reg);
		mRegisterButton.setOnClickListener(this);

		mRegisterByPhoneButton = (Button) layout.findViewById(R.id.tfz_account_login_reg_phone);
		mRegisterByPhoneButton.setOnClickListener(this);
		// phone registration is hidden by default
		mRegisterByPhoneButton.setVisibility(View.GONE);

		mLoginMore = (ImageView) layout.findViewById(R.id.tfz_account_login_more);
		mLoginMore.setOnClickListener(this);

		mForgetPassword = (TextView) layout.findViewById(R.id.tfz_login_forget_password);
		mForgetPassword.setOnClickListener(this);

		mLayout = (LinearLayout) layout.findViewById(R.id.tfz_account_layout);

		mImageRemote = (ImageView) layout.findViewById(R.id.tfz_login_remote);

		mLoginProgress = layout.findViewById(R.id.tfz_login_progress);
		mLoginProgress.setOnClickListener(this);
		mLoginProgress.setVisibility(View.GONE);
		
		
		// Applies any text given to setAccountText or setPasswordText before the views existed.
		mAccount.setText(mAccountText);
		mPassword.setText(mPasswordText);

		mDeleteAccount = (ImageView) layout.findViewById(R.id.tfz_login_del_account);
		mDeleteAccount.setOnClickListener(this);

		mDeletePassword = (ImageView) layout.findViewById(R.id.tfz_login_del_password);
		mDeletePassword.setOnClickListener(this);
		// The preset password becomes the reference value, so logging in with it unchanged sends
		// isInput false.
		mCurrPassword = mPassword.getText().toString();
		mAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String accountString = mAccount.getText().toString();
				// Any focus change on either field closes and discards the account popup.
				closePopWindow();
				if (hasFocus) {
					if (accountString != null && !accountString.equals("")) {
						mDeleteAccount.setVisibility(View.VISIBLE);
					}
				} else {
					mDeleteAccount.setVisibility(View.GONE);
				}
			}

		});

		mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String passwordString = mPassword.getText().toString();
				closePopWindow();
				if (hasFocus) {
					if (passwordString != null && !passwordString.equals("")) {
						mDeletePassword.setVisibility(View.VISIBLE);
					}
				} else {
					mDeletePassword.setVisibility(View.GONE);
				}
			}

		});

		setCanceledOnTouchOutside(false);
		// With cancel disabled, Back does not close the dialog; onKeyDown routes it to the
		// platform exit instead.
		setCancelable(false);
		Log.d(TAG, "onCreate");
		TwReportUtil.getInstance().ods_sdk_step_log(TWaction.OPEN_LOGIN_PAGE);
	}

	public static void setList(List<LoginInfo> list) {
		mLoginInfoList = list;
	}

	public void setViewSize(ViewGroup.LayoutParams lp) {
		mLayoutParams = lp;
		Log.d(TAG, "setViewSize");
	}

	@Override
	public void onClick(View v) {
		if (isLogining) {
			return;
		}
		
		if (v == mLoginButton) {
			TwReportUtil.getInstance().ods_sdk_step_log(TWaction.CLICK_LOGIN_BTN);
			isLogining = true;
			String account = mAccount.getText().toString();
			String password = mPassword.getText().toString();
			closePopWindow();
			// For example, with a password chosen from history and left unedited, the strings
			// match and isInput is false. Typing one extra character makes it true.
			if (mCurrPassword.equals(password)) {
				isInput = false;
			} else {
				isInput = true;
			}
			// check the account and password
			boolean isInputAccountOk = checkLoginInputText(account, password);
			if (isInputAccountOk) {
				mLoginProgress.setVisibility(View.VISIBLE);
				Animation loadingAnimation = AnimationUtils.loadAnimation(mContext, R.anim.tfz_login_anim);
				loadingAnimation.setInterpolator(new LinearInterpolator());
				mImageRemote.startAnimation(loadingAnimation);
				// The handler must be registered before the thread starts so the result message
				// has somewhere to go.
				TfzLoginControl.setmHandler(mHandler);
				TfzLoginControl.getInstance().startLoginThread(mContext, account, password, isInput);
			} else {
				// The flag is cleared here because no login thread runs, so mHandler will not
				// clear it.
				isLogining = false;
			}
		} else if (v == mRegisterButton) {
			TfzControlCenter.getInstance().register(getContext());
			TwReportUtil.getInstance().ods_sdk_step_log(TWaction.CLICK_ONE_KEY_REGIST_BTN);
		} else if (v == mRegisterByPhoneButton) {
			TfzControlCenter.getInstance().registerbyphone(getContext());
		} else if (v == mLoginProgress) {
			mImageRemote.clearAnimation();
			mLoginProgress.setVisibility(View.GONE);
		} else if (v == mLoginMore) {
			clickLoginMore();
		} else if (v == mForgetPassword) {
			Log.d(TAG, "wd_login_forget_password");
			TfzPlatform.getInstance().tfzEnterForgetPwdCenter(mContext);
			TwReportUtil.getInstance().ods_sdk_step_log(TWaction.CLICK_FORGET_PASSWORD_BTN);
		} else if (v == mDeleteAccount) {
			mAccount.setText("");
			mPassword.setText("");
			mDeleteAccount.setVisibility(View.GONE);
		} else if (v == mDeletePassword) {
			mPassword.setText("");
			mDeletePassword.setVisibility(View.GONE);
		} else {
			Log.d(TAG, "onClick default");
		}
	}

	private void clickLoginMore() {
		// Does nothing without a saved-account list or with an empty one, so setList must come
		// first.
		if (mLoginInfoList == null || mLoginInfoList.size() < 1) {
			return ;
		}
		// A three-state toggle. With no popup, it is built and shown. If shown, it is hidden. If
		// hidden, it is shown again. The adapter and ListView are created once and reused when
		// closePopWindow has discarded pop.
		if (pop == null) {
			if (mAdapter == null) {
				mAdapter = new LoginHistoryAdapter();
				mListView = new ListView(mContext);
				mListView.setAdapter(mAdapter);
			}
			// The width is taken from the account row at build time, so a rebuilt popup follows
			// the current layout width.
			pop = new PopupWindow(mListView, mLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
			pop.showAsDropDown(mLayout);
			isShow = true;
		} else if (isShow) {
			pop.dismiss();
			isShow = false;
		} else if (!isShow) {
			pop.showAsDropDown(mLayout);
			isShow = true;
		}
	}

	public boolean checkLoginInputText(String account, String password) {
		// Only minimum lengths are checked. For example, "abc" fails on the account; "abcd" with
		// "12345" fails on the password; "abcd" with "123456" passes.
		if (account == null || account.length() < 4) {
			Toast.makeText(getContext(), "账号应为4—20个数字，字母或下划线", Toast.LENGTH_SHORT).show();
			return false;
		} else if (password == null || password.length() < 6) {
			Toast.makeText(getContext(), "账号密码错误！", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	public void setAccountText(String account) {
		// Null is ignored, so a previous value is kept. Before onCreate the value is only stored,
		// and onCreate applies it.
		if (account == null) {
			return ;
		}
		mAccountText = account;
		if (mAccount != null) {
			mAccount.setText(mAccountText);
		}
	}

	public void setPasswordText(String password) {
		if (password == null) {
			return ;
		}
		mPasswordText = password;
		if (mPassword != null) {
			mPassword.setText(mPasswordText);
		}
	}

	public void setIsInput(boolean isNew) {
		isInput = isNew;
	}

	@Override
	public void dismiss() {
		closePopWindow();
		// The popup is always closed, but the close event is reported only when the dialog was
		// actually showing, so repeated calls report once.
		if (!isShowing()) {
			return ;
		}
		super.dismiss();
		TwReportUtil.getInstance().ods_sdk_step_log(TWaction.CLOSE_LOGIN_PAGE);
	}

	private void closePopWindow() {
		if (isShow && pop != null) {
			pop.dismiss();
			// Setting pop to null makes the next arrow click build a new PopupWindow.
			pop = null;
			isShow = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Casts the dialog's context to Activity, so the dialog must be created with an
			// Activity context. The key event is still passed on below.
			TfzPlatform.getInstance().tfzExit((Activity) mContext);
		}
		return super.onKeyDown(keyCode, event);
	}

	public void show() {
		super.show();
	}

}
