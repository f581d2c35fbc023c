/*
 * Lets the signed-in user bind a phone number in two steps: request an SMS code for the typed
 * number, then submit the code to confirm. Both buttons validate the fields, log a step report and
 * call toGetBinding. That method runs the matching TfzLoginControl call in an AsyncTask behind a
 * progress dialog and maps the returned integer to a toast. Success in step one locks the phone
 * field and starts a 60-second countdown on the send button. Success in step two marks the session
 * as bound, goes back and notifies the person-center home page, while the isChanging flag keeps
 * the two steps from overlapping.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovio.mobile.dyh5sdk.mobile.TfzControlCenter;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzListeners;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzLoginControl;
import com.pelrovio.mobile.dyh5sdk.mobile.base.CommonFunctionUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.custom.CustProgressDialog;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.mobile.personcenter.fragment.TfzPersonCenterFrgmentHomePage;
import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzChangeCenterView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzFrameInnerView;
import com.pelrovio.mobile.dyh5sdk.statistics.util.CountTimerUtil;
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TWaction;
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TwReportUtil;
import com.pelrovio.mobile.h5sdk.R;

public class TfzInnerBindingPhone extends TfzFrameInnerView implements View.OnClickListener {
	
	private View mFrameView;
	/**
	 * 顶部标题栏
	 */
	private TextView mTitleLeftButton;//返回
	private TextView mTitleTextView;//标题
	/**
	 * 中部显示内容
	 */
	private ScrollView mScrollView;	
	private EditText mPhoneEdit;
	private EditText mCodeEdit;
	private Button mPhoneBtn;
	private Button mCodeBtn;
	private RelativeLayout mRelayout;
	private TextView mPhoneTips;
	private Dialog mProgressdialog = null;
	/**
	 * True while a request is in flight; checked and set in toGetBinding, cleared only in
	 * onPostExecute.
	 */
	private boolean isChanging = false;
	private AsyncTask<Void, Integer, Integer> mAsyncTask = null;
	/**
	 * Assigned on bind success from TfzPersonCenterFrgmentHomePage.getInstance(), not supplied
	 * from outside.
	 */
	private TfzListeners.OnBindPhoneSucListener mOnBindPhoneSucListener;
	private Activity mActivity;

	public TfzInnerBindingPhone(Context context) {
		super(context);
		// The context must be an Activity, because the bind-success path calls runOnUiThread on
		// it; any other Context type throws ClassCastException here.
		mActivity = (Activity) context;
	}
	

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		// Reuses the shared frame and swaps its scroll content for the binding form.
		mFrameView = inflater.inflate(R.layout.tfz_pay_frame, null);
		View vScrollView = inflater.inflate(R.layout.tfz_bindingphone_layout, null);
		mScrollView = (ScrollView) mFrameView.findViewById(R.id.tfz_frame_scroll);
		mScrollView.removeAllViews();
		mScrollView.addView(vScrollView);	
		return mFrameView;
	}

	@Override
	protected void initVariable() {
		isTitleVisible = false;
    	isScrollView = false;
	}


	@Override
	protected void initChildView(View view) {
		// Stretches the inflated content to fill its parent in both directions.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutParams);
		mTitleLeftButton = (TextView) view.findViewById(R.id.tfz_title_bar_button_left);
		mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TfzChangeCenterView.back(getContext());
			}
		});
		mTitleTextView = (TextView) view.findViewById(R.id.tfz_title_bar_title);
		mTitleTextView.setText("绑定手机");
		mPhoneTips = (TextView) view.findViewById(R.id.tfz_bindingphone_tips);
		// The greeting embeds the account name read once, when the views are built.
		mPhoneTips.setText("你好," + TfzControlCenter.getInstance().getAccount(getContext()) + ",绑定手机号码保障账号安全");
		mPhoneEdit = (EditText) view.findViewById(R.id.tfz_bindingphone_phone_edit);
		mCodeEdit = (EditText) view.findViewById(R.id.tfz_bindingphone_code_edit);
		mPhoneBtn = (Button) view.findViewById(R.id.tfz_bindingphone_phone_Btn);
		mCodeBtn = (Button) view.findViewById(R.id.tfz_bindingphone_code_btn);
		mPhoneBtn.setOnClickListener(this);
		mCodeBtn.setOnClickListener(this);
		//唐万上报'进入绑定手机'
		TwReportUtil.getInstance().ods_sdk_step_log(TWaction.OPEN_BIND_PHONE_PAGE);
	}

	@Override
	public void onClick(View v) {
		// Both fields are read and trimmed on every click, so whitespace-only input counts as
		// empty.
		String phoneNumber = mPhoneEdit.getText().toString().trim();
		String codeNumber = mCodeEdit.getText().toString().trim();
		if(v == mPhoneBtn){
			if (TextUtils.isEmpty(phoneNumber))
				Toast.makeText(getContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
			else{
				//唐万上报'点击发送验证码'
				TwReportUtil.getInstance().ods_sdk_step_log(TWaction.CLICK_BIND_PHONE_GET_CODE);
				// Type 1 requests a code; the code argument is null because only the phone number
				// is sent.
				toGetBinding(getContext(),phoneNumber,null,1);
			}
				
		}else if(v == mCodeBtn){
			if (TextUtils.isEmpty(phoneNumber))
				Toast.makeText(getContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
			else if (TextUtils.isEmpty(codeNumber))
				Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
			else{
				//唐万上报'点击确认绑定'
				TwReportUtil.getInstance().ods_sdk_step_log(TWaction.CLICK_BIND_PHONE_CHECK_CODE);
				// Type 2 confirms. The phone is checked here but only the code reaches
				// startGetBinding; the phone is kept for the success report and the listener.
				toGetBinding(getContext(),phoneNumber,codeNumber,2);
			}				
		}

	}
	/**
	 * Returns at once if a request is already running, so taps during a request are dropped, not
	 * queued.
	 */
	private void toGetBinding(final Context context,final String phoneNumber,final String codeNumber,final int type){
		if (isChanging) {
			return;
		}
		isChanging = true;
		TfzControlCenter.getInstance().setContinue(true);
		mProgressdialog = new CustProgressDialog(getContext(), R.style.tfz_LoginDialog, "注册中...");
		mProgressdialog.show();
		mAsyncTask = new AsyncTask<Void, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				// Runs off the UI thread; type 1 sends the code request, and any other type
				// submits the code.
				if(type == 1){//获取验证码
					return TfzLoginControl.getInstance().startGetBindingCode(context,phoneNumber);
				}else{//确定绑定	
					return TfzLoginControl.getInstance().startGetBinding(context,codeNumber);
				}
			}

			@Override
			protected void onPostExecute(Integer result) {
				CommonFunctionUtils.cancelDialog(mProgressdialog);
				Log.e("devlog", "请求返回码："+result);
				isChanging = false;
			    // The Integer result is unboxed here, so doInBackground must return a non-null
			    // code. -10, -12, -13 and -14 have their own messages, 1 is success for either
			    // step, and every other value shows the generic failure.
			    switch (result) {
                    case -10:
						// 手机号码格式不正确
						Toast.makeText(getContext(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                        break;
                    case -12:
						// 账号已经绑定手机
						Toast.makeText(getContext(), "账号已经绑定手机", Toast.LENGTH_SHORT).show();
                        break;
                    case -13:
						// 发送手机验证码信息失败
						Toast.makeText(getContext(), "发送手机验证码信息失败", Toast.LENGTH_SHORT).show();
                        break;
                    case -14:
						// 验证码错误
						Toast.makeText(getContext(), "验证码错误", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
						if(type == 1){
							// 验证码已发送
							Toast.makeText(getContext(), "验证码已发送", Toast.LENGTH_SHORT).show();
							// Locking the phone field keeps the number from changing between
							// sending and confirming the code.
							mPhoneEdit.setEnabled(false);
							CountTimerUtil.getInstance().start(mPhoneBtn, 60);
						}else{
							// 绑定成功
							Toast.makeText(getContext(), "绑定成功", Toast.LENGTH_SHORT).show();
							// Marks the session as having a bound phone before leaving, so other
							// views reading gSessionObj see the new state.
							TfzBaseInfo.gSessionObj.setBindPhone("1");
							TfzChangeCenterView.back(getContext());
							//唐万上报用户信息日志
							TwReportUtil.getInstance().ods_user_info_log("", "", phoneNumber);
							mOnBindPhoneSucListener = TfzPersonCenterFrgmentHomePage.getInstance();
							// onPostExecute already runs on the UI thread, so runOnUiThread
							// executes this callback immediately.
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mOnBindPhoneSucListener.onBindPhoneSucListener(phoneNumber);
								}
							});
						}
                        break;
                    default:
						// 请求失败
						Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        break;
            }
				super.onPostExecute(result);
			}

			@Override
			protected void onCancelled() {
				// Only logs the cancellation.
				Log.i("oncancelled", "onCancelled");
				super.onCancelled();
			}
		};
		mAsyncTask.execute();
	}
	
	@Override
	protected void resume(boolean isFirstResume, int resumeType) {
		
	}

	
	@Override
	protected void pause() {
		super.pause();
	}

}
