/*
 * Runs the real-name verification screen: a fragment that first shows a notice, reveals a name and
 * ID-number form on confirm, checks the input and posts it to SystemService.fcm in an AsyncTask.
 * init picks the starting state from TfzBaseInfo.gSessionObj.getFcm(), where "0" means
 * verification is still needed and any other value shows the done message. A response with ret 1
 * writes "1" back into that shared session object and collapses the form to the done message, so
 * other screens reading the session see the verified state.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.personcenter.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzSDK;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzControlCenter;
import com.pelrovio.mobile.dyh5sdk.mobile.base.CommonFunctionUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.custom.CustProgressDialog;
import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;
import com.pelrovio.mobile.dyh5sdk.sdk.net.service.SystemService;
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TWaction;
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TwReportUtil;
import com.pelrovio.mobile.h5sdk.R;

import org.json.JSONObject;

public class TfzPersonCenterFrgmentIdentify extends Fragment{
	private View rootView;
	private TextView tv_notice;
	private TextView tv_ok;
	private TextView tv_ok_go;
	private LinearLayout layout_identify;
	private EditText et_name,et_number;
	
	private Dialog mProgressdialog = null;
	private AsyncTask<Void, String, String> mAsyncTask = null;
	
	/**
	 * Shared instance returned by getInstance, created on the first call and reused afterwards.
	 */
	private static TfzPersonCenterFrgmentIdentify mPersonCenterFragment;

	public static TfzPersonCenterFrgmentIdentify getInstance(){
		if (mPersonCenterFragment == null) {
			mPersonCenterFragment = new TfzPersonCenterFrgmentIdentify();
		}
		return mPersonCenterFragment;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tfz_personcenter_identify_fragment, null);
		tv_notice = (TextView) rootView.findViewById(R.id.notice);
		tv_ok = (TextView) rootView.findViewById(R.id.ok);
		// The listener uses tv_ok_go and layout_identify, which are found further down; this works
		// because clicks arrive only after onCreateView has returned.
		tv_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv_ok_go.setVisibility(View.VISIBLE);
				tv_ok.setVisibility(View.GONE);
				tv_notice.setText("根据《网络游戏管理暂行办法》，游戏用户需要进行实名认证。请在下方填入对应信息进行认证。");
				layout_identify.setVisibility(View.VISIBLE);
			}
		});
		tv_ok_go = (TextView) rootView.findViewById(R.id.ok_go);
		tv_ok_go.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String realName = et_name.getText().toString().trim();
				final String idCard = et_number.getText().toString().trim();
				if (realName != null && !TextUtils.isEmpty(realName)) {
					if (idCard != null && !TextUtils.isEmpty(idCard)) {
						// Only the length is checked: an ID shorter than 18 characters is
						// rejected, so a 15-character number fails while anything of 18 or more
						// goes on to the request.
						if (idCard.length() < 18) {
							Toast.makeText(getActivity(), "请填写正确的身份证号码", Toast.LENGTH_SHORT).show();
							return;
						} 
						TwReportUtil.getInstance().ods_sdk_step_log(TWaction.CLICK_IDENTIFY_CONFIRM_BTN);
						// Passes the SDK's stored context rather than getActivity(); that context
						// then owns the progress dialog and the result toast.
						toSetFcm(TfzSDK.getInstance().getContext(),realName,idCard);
					}else{
						Toast.makeText(getActivity(), "请填写身份证号码", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getActivity(), "请填写姓名", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		layout_identify = (LinearLayout) rootView.findViewById(R.id.identify_layout);
		et_name = (EditText) rootView.findViewById(R.id.et_name);
		et_number = (EditText) rootView.findViewById(R.id.et_number);
		// init runs only after every view has been found, since it changes tv_notice and tv_ok.
		init();
		TwReportUtil.getInstance().ods_sdk_step_log(TWaction.OPEN_IDENTIFY_PAGE);
		return rootView;
	}
	
	private void init() {
		if (TfzBaseInfo.gSessionObj.getFcm().equals("0")) {
			tv_notice.setGravity(Gravity.LEFT);
			tv_notice
					.setText("尊敬的用户，您好：\n根据文化部《互联网文化管理暂行规定》和《网络游戏管理暂行办法》相关规定，未完成实名认证的用户将不能在游戏中进行支付，请确认是否立即完成实名认证");
		} else {
			tv_ok.setVisibility(View.GONE);
			tv_notice.setText("您已完成实名认证");
			tv_notice.setGravity(Gravity.CENTER_HORIZONTAL);
		}
	}
	
	/**
	 * 添加实名认证
	 */
	private void toSetFcm(final Context context,final String realName,final String idCard) {
		TfzControlCenter.getInstance().setContinue(true);
		// The dialog stays up until onPostExecute cancels it, which happens before the response is
		// parsed, so it closes even when parsing fails.
		mProgressdialog = new CustProgressDialog(context, R.style.tfz_LoginDialog, "请稍等...");
		mProgressdialog.show();
		mAsyncTask = new AsyncTask<Void, String, String>() {

			@Override
			protected String doInBackground(Void... params) {
				// Runs off the main thread; the raw response string is handed to onPostExecute on
				// the UI thread.
				return SystemService.getInstance().fcm(TfzBaseInfo.gAppId,
						realName, idCard);
			}

			@Override
			protected void onPostExecute(String result) {
				CommonFunctionUtils.cancelDialog(mProgressdialog);
				try {
					JSONObject json = new JSONObject(result);
					int ret = json.getInt("ret");
					// ret 1 means verified, and -100 shows the server's msg text; any other ret
					// leaves the screen unchanged with no message.
					if (ret == 1) {
						TfzBaseInfo.gSessionObj.setFcm("1");
						layout_identify.setVisibility(View.GONE);
						tv_ok_go.setVisibility(View.GONE);
						tv_notice.setText("您已完成实名认证");
						// Reports the verified ID number and name, with an empty third field, only
						// after a successful response.
						TwReportUtil.getInstance().ods_user_info_log(idCard, realName, "");
					} else if (ret == -100) {
						Toast.makeText(context, json.optString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) { // 请求失败时 result 为 null
					e.printStackTrace();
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
