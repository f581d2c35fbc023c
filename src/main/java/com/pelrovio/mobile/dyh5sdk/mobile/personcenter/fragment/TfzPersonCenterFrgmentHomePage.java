/*
 * Builds the personal-center home screen: a fragment whose view shows the SDK version, a
 * switch-account button, a change-password entry and a bind-phone entry whose label and masked
 * number follow the session's bind flag. onCreateView inflates the layout and onActivityCreated
 * wires it, so initView runs only once the fragment has a view. Clicks go through onClick either
 * to other screens via TfzChangeCenterView or to toasts, depending on whether
 * TfzBaseInfo.gSessionObj.getBindPhone() is "1". A successful bind reported through
 * onBindPhoneSucListener updates that shared session object and the status text in place.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.personcenter.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovio.mobile.dyh5sdk.mobile.TfzCallBackListener;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzListeners;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzPlatform;
import com.pelrovio.mobile.dyh5sdk.mobile.base.CommonFunctionUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzChangeCenterView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.view.TfzViewID;
import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TWaction;
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TwReportUtil;
import com.pelrovio.mobile.h5sdk.R;

public class TfzPersonCenterFrgmentHomePage extends Fragment implements View.OnClickListener,
		TfzListeners.OnBindPhoneSucListener {
	private final String TAG = TfzPersonCenterFrgmentHomePage.class
			.getSimpleName();
	private TextView mBindPhoneTv;
	private LinearLayout mChangePwdLayout;
	private LinearLayout mBindPhoneLayout;
	private TextView mBindPhoneStatus;
	private View rootView;
	/**
	 * Holds the one shared instance handed out by getInstance; it is created on the first call and
	 * reused afterwards.
	 */
	private static TfzPersonCenterFrgmentHomePage mPersonCenterFrgmentHomePage;
	private static TfzListeners.OnLogoutFinishListener mOnLogoutFinishListener;
	private int isLogoutShow;
	private final int LOGOUT_SHOW = 1;

	/**
	 * Set to true only in the switch-account flow, just before the second logout call, so
	 * getFromLogout can report that the logout began here.
	 */
	public boolean isFromLogout = false;

	public static void setOnLogoutFinishListener(
			TfzListeners.OnLogoutFinishListener onLogoutFinishListener) {
		mOnLogoutFinishListener = onLogoutFinishListener;
	}

	public boolean getFromLogout() {
		return isFromLogout;
	}

	public void setFromLogout(boolean isFromLogout) {
		this.isFromLogout = isFromLogout;
	}

	/**
	 * Synchronized so that concurrent first calls still create just one instance.
	 */
	public static synchronized TfzPersonCenterFrgmentHomePage getInstance() {
		if (mPersonCenterFrgmentHomePage == null) {
			mPersonCenterFrgmentHomePage = new TfzPersonCenterFrgmentHomePage();
		}
		return mPersonCenterFrgmentHomePage;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.tfz_personcenter_homepage_fragment, null);
		// Reads the integer metadata entry "TFZ_LOGOUT_SHOW" each time the view is created and
		// keeps it in isLogoutShow.
		isLogoutShow = Util.getIntFromMateData(getActivity(),
				"TFZ_LOGOUT_SHOW");
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView() returns the root view inflated in onCreateView, so the findViewById calls in
		// initView depend on onCreateView having returned first.
		initView(getView());
		TwReportUtil.getInstance().ods_sdk_step_log(TWaction.OPEN_USERCENTER_ACCOUNT_PAGE);
	}

	/**
	 * 初始化View
	 * 
	 * @param view
	 */
	private void initView(View view) {
		Button exit = (Button) view.findViewById(R.id.tfz_logout_account);
		TextView version = (TextView) view.findViewById(R.id.tfz_sdk_version_tv);
		String versionStr = CommonFunctionUtils.getVersion(getActivity());
		version.setText("V" + versionStr);
		exit.setText("切换账号");
		exit.setTextSize(20);
		exit.setTextColor(Color.WHITE);
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TwReportUtil.getInstance().ods_sdk_step_log(TWaction.CLICK_LOGOUT_BTN);
				// Logout first runs in its callback form; whatever code it reports, the callback
				// steps back from the current view and then, on the UI thread, sets isFromLogout
				// and calls the one-argument tfzLogout.
				TfzPlatform.getInstance().tfzLogout(getActivity(),
						new TfzCallBackListener.OnCallbackListener() {
							@Override
							public void callback(int code) {
								TfzChangeCenterView.back(getActivity());
								getActivity().runOnUiThread(new Runnable() {
									@Override
							public void run() {
								isFromLogout = true;
								TfzPlatform.getInstance()
										.tfzLogout(getActivity());
							}
						});
					}
				});
			}
		});

		mBindPhoneTv = (TextView) view.findViewById(R.id.bindphone_tv);
		// 修改密码
		mChangePwdLayout = (LinearLayout) view
				.findViewById(R.id.tfz_personal_center_changepwd_layout);
		mChangePwdLayout.setOnClickListener(this);
		// 绑定手机
		mBindPhoneLayout = (LinearLayout) view
				.findViewById(R.id.tfz_personal_center_changebindphone_layout);
		mBindPhoneLayout.setOnClickListener(this);
		mBindPhoneStatus = (TextView) view
				.findViewById(R.id.tfz_personal_center_changebindphone_status);
		// Only the exact string "1" counts as bound; any other value leaves the default label and
		// shows the unbound status.
		if (TfzBaseInfo.gSessionObj.getBindPhone().equals("1")) {
			mBindPhoneTv.setText("解绑手机");
			StringBuilder sb = new StringBuilder(
					TfzBaseInfo.gSessionObj.getPhone());
			// Only an 11-character number is masked: characters 3 to 6 become stars, so
			// "12345678901" shows as "123****8901", while any other length shows "0".
			if (sb.length() == 11) {
				sb.replace(3, 7, "****");
				mBindPhoneStatus.setText(sb.toString());
			} else {
				mBindPhoneStatus.setText("0");
			}
		} else {
			mBindPhoneStatus.setText("未绑定");
		}

	}

	@Override
	public void onClick(View v) {
		if (v == mChangePwdLayout) {
			// 绑定了手机才能修改密码
			if (TfzBaseInfo.gSessionObj.getBindPhone().equals("1")) {
				TfzChangeCenterView.toShowNextView(TfzViewID.CHANGE_PASSWORD_VIEW_ID, null);
				TwReportUtil.getInstance().ods_sdk_step_log(TWaction.CLICK_CHANGE_PASSWORD_BTN);
			} else {
				Toast.makeText(getActivity(), "修改密码请先绑定手机", Toast.LENGTH_SHORT)
						.show();
				TwReportUtil.getInstance().ods_sdk_step_log(TWaction.OPEN_GUIDE_BIND_PHONE_PAGE);
			}
		} else if (v == mBindPhoneLayout) {
			// Once bound, this entry never navigates; unbinding is only pointed to through a
			// toast.
			if (TfzBaseInfo.gSessionObj.getBindPhone().equals("1")) {
				Toast.makeText(getActivity(), "解绑手机号码请联系客服",
						Toast.LENGTH_SHORT).show();
			} else {
				TwReportUtil.getInstance().ods_sdk_step_log(TWaction.CLICK_BIND_PHONE_BTN);
					TfzChangeCenterView.toShowNextView(TfzViewID.BINDING_PHONE_VIEW_ID, null);
			}
		}
	}

	@Override
	public void onBindPhoneSucListener(String phone) {
		// Marks the shared session as bound first, so later onClick checks take the bound branches
		// without rebuilding the view.
		TfzBaseInfo.gSessionObj.setBindPhone("1");
		TfzBaseInfo.gSessionObj.setPhone(phone);
		StringBuilder sb = new StringBuilder(phone);
		if (sb.length() == 11) {
			sb.replace(3, 7, "****");
			mBindPhoneStatus.setText(sb.toString());
		} else {
			mBindPhoneStatus.setText("0");
		}
		// After a successful bind the layout stops taking clicks, so onClick is no longer reached
		// from it.
		mBindPhoneLayout.setClickable(false);

	}

}
