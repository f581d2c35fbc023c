/*
 * Reports registration, purchase, login, role and custom events through AppLog and its
 * GameReportHelper. The static init reads a numeric app id and an app name from metadata; only
 * when both are present does it configure AppLog and set isTTinit. setRegister, purchase,
 * loginReport, roleReport and setUserUniqueID check isTTinit before sending; customEventReport and
 * setOaid do not. A flagged purchase above 1 is first checked against the server on an AsyncTask
 * and is forwarded only when that check returns 0. All state is static, so the getInstance object
 * only serves as the receiver for setRegister and the instance purchase method.
 */
package com.pelrovio.mobile.dyh5sdk.other_third_sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzPayParams;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.sdk.net.service.SystemService;
import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：今日头条上报
 */
public class TouTiaoNew {

	private static boolean isTTinit;
	private static int DDY_TT_ID;
	private static String DDY_TT_NAME;
	private static TouTiaoNew instance;
	private static Context mcontext;
	/**
	 * Set by the observer that setOaid registers; it stays null until that callback runs.
	 */
	public static IOaidObserver.Oaid mOaid;

	public static TouTiaoNew getInstance(){

		if (instance == null){
			instance = new TouTiaoNew();
		}

		return instance;
	}

	/**
	 * 初始化 
	 * @param context
	 */
	public static void init(Context context){

		// Returns at once after a successful init; after a failed one, the next call re-reads the
		// metadata.
		if (isTTinit){
			return;
		}

		mcontext = context;

		DDY_TT_ID = Util.getIntFromMateData(mcontext,"DDY_TT_ID");

		DDY_TT_NAME = Util.getStringFromMateData(mcontext,"DDY_TT_NAME");

		Log.i("diandianyou","tt_id:"+DDY_TT_ID+"; tt_name:"+DDY_TT_NAME);

		if (DDY_TT_ID == 0
				|| DDY_TT_NAME == null
				|| TextUtils.isEmpty(DDY_TT_NAME)){
			isTTinit = false;

		}else {
			final InitConfig config = new InitConfig(DDY_TT_ID +"", "1");
			config.setUriConfig(0);
			// 开启 Log 打印
			AppLog.setEnableLog(true);
			config.setEnablePlay(true);
			AppLog.init(mcontext, config);

			final HashMap<String, Object> header = new HashMap<>();  // 新建一个 Map 来存 Header
			header.put("developer", "sample_dev");
			header.put("tt-appid", DDY_TT_ID);
			header.put("tt-appname", DDY_TT_NAME);
			AppLog.setHeaderInfo(header);
			Log.i("diandian","useruniqueid:"+AppLog.getUserUniqueID());
			// The flag is set only after AppLog.init and the header setup complete, so an
			// exception before that point leaves reporting off.
			isTTinit = true;
			Log.i("diandian","isTTinit:"+isTTinit);
		}
	}
	//注册事件
	public void setRegister(String method) {
		if (isTTinit){
			// When called from DDYReportSDK, method is random or account, and the success argument
			// is always true.
			GameReportHelper.onEventRegister(method,true);
		}
	}
	/**
	 * 支付事件
	 * @param username
	 * @param payParams
	 * @param isRequire
	 */
	public void purchase(String username,TfzPayParams payParams, boolean isRequire){

		if (isTTinit){

			// Only flagged purchases above 1 are considered, e.g. a price of 1 is never reported
			// while a price of 6 goes on to the server check.
			if (isRequire && payParams.getPrice() > 1){

				// The server lookup runs off the main thread, and onPostExecute compares its
				// result back on the main thread.
				new AsyncTask<String,Void,Integer>(){
					@Override
					protected Integer doInBackground(String... params) {
						// The arguments passed to execute are not read; the call uses username and
						// payParams captured from the enclosing method.
						return SystemService.getInstance().getRegInfo(username,payParams.getOrderID());
					}

					@Override
					protected void onPostExecute(Integer callbackRule) {
						super.onPostExecute(callbackRule);

						Log.e("devlog","是否是“非初次注册用户”："+callbackRule);
						// 0 forwards the purchase, 1 means the user is not a first-time registrant
						// and nothing is sent, and any other value is ignored.
						if (callbackRule == 0) {

							// Calls the static overload, which checks isTTinit again before
							// sending.
							purchase(payParams.getProductName(),payParams.getProductDesc(),payParams.getProductId(),payParams.getBuyNum(),payParams.getPrice());

						} else if (callbackRule == 1){
							Log.i("tfz","---------非初次注册用户，支付无需上报头条-----------");
						}
					}
				}.execute(username,payParams.getOrderID());
			}
		}
	}

	/**
	 * 购买道具上报
	 * @param productName
	 * @param productDesc
	 * @param productId
	 * @param buyNum
	 * @param price
	 */
	public static void purchase(String productName, String productDesc, String productId, int buyNum, int price) {
		// A null name, description or id becomes the text null through the concatenation; the
		// price is sent unscaled, unlike GdtSDK, which multiplies it by 100.
		if (isTTinit){

			// 付费
			GameReportHelper.onEventPurchase("" + productName,
					"" + productDesc,
					"" + productId,
					buyNum, "pelrovio",
					"￥",
					true,
					price);
			Log.i("tfz","---------头条支付上报成功-----------");

		}
	}

	//登录事件
	public static void loginReport(){
		if (isTTinit){
			GameReportHelper.onEventLogin("", true);

		}
	}

	/**
	 * 创建新角色/角色升级时调用
	 * @param roleName
	 * @param dataType 1:角色创建 2:角色升级
	 * @param level
	 */
	public static void roleReport(String roleName, int dataType, int level){

		// dataType 1 reports role creation using roleName, and 2 reports a level-up using level;
		// these codes differ from KSSDK, where 2 means creation and 4 a level-up.
		if (isTTinit){

			if (dataType == 1){
				//角色创建
				GameReportHelper.onEventCreateGameRole(roleName);
			}else if (dataType == 2){
				//角色升级
				GameReportHelper.onEventUpdateLevel(level);
			}

		}
	}


	


	/**
	 * Sends custom_event with no isTTinit check, so it assumes AppLog was already set up by init.
	 */
	public static void customEventReport() {
		JSONObject params = new JSONObject();
		try {
			params.put("", ""); // 参数对象
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AppLog.onEventV3("custom_event", params);
	}

	public static void setUserUniqueID(String userUniqueID){
		// Calls made before a successful init are dropped, so the id must be set again after init.
		if (isTTinit){
			Log.i("tfz","------设置用户唯一id-----------"+userUniqueID);
			AppLog.setUserUniqueID(userUniqueID);
		}
	}


	// 如何集成 OAID
	//通过设置OAID监听间接获取 OAID，实现获取 OAID 的功能
	public static void setOaid(){

		// The observer stores each loaded OAID in the public static mOaid field, which other code
		// can read, and it is registered whether or not init succeeded.
		AppLog.setOaidObserver(new IOaidObserver() {
			@Override
			public void onOaidLoaded(IOaidObserver.Oaid oaid) {
				TouTiaoNew.mOaid = oaid;
			}
		});
	}


}
