/*
 * Forwards activation, page resume and pause, registration, payment and role events to TurboAgent.
 * init builds a TurboConfig from a numeric id and an app name read from metadata, and sets the
 * static isKsInit flag only on success. Each overridden report method first calls the empty
 * CommonReport version, then returns early while the flag is false. Because the flag and context
 * are static, all instances share one setup, and a failed init is retried on the next call.
 */
package com.pelrovio.mobile.dyh5sdk.other_third_sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzPayParams;
import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzUserExtraData;
import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

public class KSSDK extends CommonReport {

	private static KSSDK instance;
	private static Context mcontext;
	private static boolean isKsInit;
	private static String KS_NAME;
	private static int KS_ID;


	public static KSSDK getInstance(){

		if (instance == null){
			instance = new KSSDK();
		}

		return instance;
	}

	@Override
	public void init(Context context) {

		if (isKsInit){

			return;
		}

		this.mcontext = context;

		// 通过 <meta-data> 标签，配置 KS_ID、KS_NAME。在 AndroidMainfest.xml 中进行设置.
		KS_ID = Util.getIntFromMateData(mcontext,"DDY_KS_ID");
		KS_NAME = Util.getStringFromMateData(mcontext,"DDY_KS_NAME");

		// An id of 0 or an empty name leaves reporting disabled.
		if (KS_ID == 0 || KS_NAME == null || TextUtils.isEmpty(KS_NAME)){
			isKsInit = false;
		}else {

			Log.i("diandianyou","KS_ID:"+KS_ID+";KS_NAME:"+KS_NAME);

			//	第一步：配置Turbo
			TurboConfig config = TurboConfig.TurboConfigBuilder.create(mcontext)
					.setAppId(KS_ID+"")      //产品id
					.setAppName(KS_NAME)   //产品名称
					.setAppChannel("ddy")    //渠道名称
					.setEnableDebug(true)         //开启调试模式
					.setOAIDProxy(new OAIDProxy() {  //OAID 提供者，返回空字符串
						@Override
						public String getOAID() {
							return "";
						}
					})
					.build();

			//	第二步：初始化Turbo
			TurboAgent.init(config);
			// The flag is set only after TurboAgent.init returns, so an exception there leaves
			// reporting off and lets a later init retry.
			isKsInit = true;
		}
	}


	@Override
	public void onResumeReport(Activity activity) {
		super.onResumeReport(activity);
		// Every resume reports app activation first and then the page resume for this activity.
		if (isKsInit == false){
			return;
		}
		//	第一步：激活
		TurboAgent.onAppActive();
		//	第二步：页面统计
		TurboAgent.onPageResume(activity);
	}

	@Override
	public void RegistReport(String userId, boolean isRequire) {
		super.RegistReport(userId,isRequire);
		if (isKsInit == false){
			return;
		}
		//  调用注册上报接口，平台进行注册数据统计
		TurboAgent.onRegister();
	}

	/**
	 * Only the price reaches TurboAgent; the user id and the registration flag are not used by
	 * this reporter.
	 */
	@Override
	public void payReport(String userId, TfzPayParams payParams, boolean isRequire) {
		super.payReport(userId,payParams,isRequire);
		if (isKsInit == false){
			return;
		}
		//支付价格上报
		TurboAgent.onPay(payParams.getPrice());
	}

	@Override
	public void onPauseReport(Activity activity) {
		super.onPauseReport(activity);
		if (isKsInit == false){
			return;
		}
		//  页面结束
		TurboAgent.onPagePause(activity);
	}

	/**
	 * A null extraData is ignored after the init check.
	 */
	@Override
	public void submitRoleReport(TfzUserExtraData extraData) {
		super.submitRoleReport(extraData);
		if (isKsInit == false){
			return;
		}else if (extraData == null){
			return;
		}
		// Data type 2 reports role creation with the role name and type 4 reports a level-up;
		// every other type sends nothing.
		if (extraData.getDataType() == 2){
			// 角色创建：如用户建立一个角色
			TurboAgent.onGameCreateRole(extraData.getRoleName());
		}
		if (extraData.getDataType() == 4){
			// 等级提升
			try {
				// The level arrives as text; a value that is not a number, such as 12a, makes
				// parseInt throw, and the level-up is dropped without a log.
				int level = Integer.parseInt(extraData.getRoleLevel());
				TurboAgent.onGameUpgradeRole(level);
			} catch (Exception e) {
			}
		}
	}
}
