/*
 * Sends each game event to the GdtSDK, KSSDK and TouTiaoNew reporters through one lazily created
 * singleton. init must run before the other calls: it stores the context and initialises each
 * reporter, and TouTiaoNew, GdtSDK and KSSDK each read their own ids from metadata and stay
 * inactive if those are missing. Registration and payment go to all three, resume goes to GdtSDK
 * and KSSDK, and pause and role data go to KSSDK only. A permission-result helper opens the app's
 * settings page when any permission was denied.
 */
package com.pelrovio.mobile.dyh5sdk.other_third_sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzPayParams;
import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzUserExtraData;

import java.util.ArrayList;
import java.util.List;

public class DDYReportSDK {

	private static DDYReportSDK instance;
	private static final int PERMISSIONCODE = 1111;
	private static Context mcontext;

	private DDYReportSDK(){

	}

	public static DDYReportSDK getInstance(){
		if (instance == null) {
			instance = new DDYReportSDK();
		}
		return instance;
	}

	/**
	 * Reporters are set up before the final onResumeReport call, so that first resume already
	 * knows which reporters are active; the context must be an Activity because of that call's
	 * cast.
	 */
	public void init(Context context){

		this.mcontext = context;
		//今日头条
		TouTiaoNew.getInstance();
		// TouTiaoNew, GdtSDK and KSSDK return early once their own flag is set, so calling init
		// again does not re-read their metadata; BuglySdk has no such flag.
		TouTiaoNew.init(mcontext);

		//广点通
		GdtSDK.getInstance().init(mcontext);

		//bugly
		BuglySdk.getInstance(mcontext).init();

		//快手
		KSSDK.getInstance().init(mcontext);

		// Sends the first resume event right after setup; a context that is not an Activity throws
		// ClassCastException here.
		onResumeReport((Activity) context);

	}



	public void exitReport(){

	}

	/**
	 * Each reporter does nothing here unless its own init succeeded.
	 */
	public void onResumeReport(Activity activity){

		GdtSDK.getInstance().onResumeReport(activity);
		KSSDK.getInstance().onResumeReport(activity);
	}

	public void onPauseReport(Activity activity){
		KSSDK.getInstance().onPauseReport(activity);

	}

	/**
	 * 注册后上报
	 * @param userId
	 * @param isRequire true:随机注册 false:账号注册
	 */
	public void RegistReport(String userId,boolean isRequire){
		// TouTiaoNew gets the registration method as the text random or account, while the other
		// two reporters receive the raw flag.
		TouTiaoNew.getInstance().setRegister(isRequire ? "random" : "account");
		GdtSDK.getInstance().RegistReport(userId,isRequire);
		KSSDK.getInstance().RegistReport(userId,isRequire);
	}

	/**
	 *  支付后上报
	 * @param userId
	 * @param payParams
	 * @param isRequire
	 */
	public void payReport(String userId,TfzPayParams payParams,boolean isRequire){

		// Each reporter decides on its own whether to send; TouTiaoNew first checks with the
		// server on a background task, so its report can arrive after this method returns.
		TouTiaoNew.getInstance().purchase(userId,payParams,isRequire);
		GdtSDK.getInstance().payReport(userId,payParams,isRequire);
		KSSDK.getInstance().payReport(userId,payParams,isRequire);
	}

	public void submitRoleReport(TfzUserExtraData userExtraData){

		KSSDK.getInstance().submitRoleReport(userExtraData);
	}


	public void loginReport(String userId,int isVisit){

	}

	public void logoutReport(String userId,int isVisit){

	}


	/**
	 * grantResults comes from the activity's permission-result callback; if any entry is denied, a
	 * toast is shown and the system details page for this package is opened, while an empty array
	 * counts as all granted and does nothing.
	 */
	public void onRequestPermissionsReport(Activity activity, int[] grantResults){

		if (!hasAllPermissionsGranted(grantResults)) {
			Toast.makeText(activity, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.parse("package:" + activity.getPackageName()));
			activity.startActivity(intent);
		}
	}

	private void checkAndRequestPermission(Activity activity) {


		List<String> lackedPermission = new ArrayList<String>();
		if (!(ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
			lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
		}

		if (lackedPermission.size() != 0) {
			// Request permissions
			String[] permissions = new String[lackedPermission.size()];
			lackedPermission.toArray(permissions);
			ActivityCompat.requestPermissions(activity, permissions, PERMISSIONCODE);
		}
	}


	/**
	 * Returns false at the first denied entry; every other value counts as granted.
	 */
	private boolean hasAllPermissionsGranted(int[] grantResults) {
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

}
