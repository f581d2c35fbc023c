/*
 * Implements every IReportInterface callback with an empty body, so subclasses such as GdtSDK and
 * KSSDK override only the events they forward and get silent handling for the rest.
 */
package com.pelrovio.mobile.dyh5sdk.other_third_sdk;

import android.app.Activity;
import android.content.Context;

import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzPayParams;
import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzUserExtraData;

public class CommonReport implements IReportInterface {

	@Override
	public void init(Context context) {

	}

	/**
	 * KSSDK's overrides call super first, so code added here runs before each of its reports;
	 * GdtSDK's overrides do not call super.
	 */
	@Override
	public void RegistReport(String username, boolean b) {

	}

	@Override
	public void payReport(String username, TfzPayParams payParams, boolean isRegister) {

	}

	@Override
	public void exitReport() {

	}

	@Override
	public void submitRoleReport(TfzUserExtraData extraData) {

	}

	@Override
	public void getOrderReport(String productId) {

	}

	@Override
	public void loginReport() {

	}

	@Override
	public void logoutReport() {

	}

	@Override
	public void onResumeReport(Activity activity) {

	}

	@Override
	public void onPauseReport(Activity activity) {

	}
}
