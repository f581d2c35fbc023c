/*
 * Callbacks a reporter implements for each lifecycle and game event: setup with a context,
 * registration, payment, exit, role data, order, login, logout, resume and pause.
 */
package com.pelrovio.mobile.dyh5sdk.other_third_sdk;

import android.app.Activity;
import android.content.Context;

import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzPayParams;
import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzUserExtraData;

public interface IReportInterface {

	void init(Context context);
	void RegistReport(String userId,boolean isRequire);
	void payReport(String userId,TfzPayParams payParams,boolean isRequire);
	void exitReport();
	void submitRoleReport(TfzUserExtraData extraData);
	void getOrderReport(String productId);
	void loginReport();
	void logoutReport();
	void onResumeReport(Activity activity);
	void onPauseReport(Activity activity);
}
