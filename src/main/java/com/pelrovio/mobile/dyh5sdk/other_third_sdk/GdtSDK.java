/*
 * Forwards app start, registration and purchase events to GDTAction and ActionUtils once init has
 * read a numeric id and a key from metadata. All fields are static, so every instance shares one
 * init flag and context. If the id is 0 or the key is empty, the flag stays false and every report
 * method does nothing; because the flag is set only on success, the next init call tries again.
 */
package com.pelrovio.mobile.dyh5sdk.other_third_sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzPayParams;
import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtSDK extends CommonReport {

	private static GdtSDK instance;
	private static Context mcontext;
	private static boolean isGdtInit;
	private static String GDT_KEY;
	private static int GDT_ID;

	public static GdtSDK getInstance(){

		if (instance == null){

			instance = new GdtSDK();
		}

		return instance;
	}

	@Override
	public void init(Context context) {

		if (isGdtInit){

			return;
		}

		this.mcontext = context;

		//  通过 <meta-data> 标签，配置 GDT_ID、GDT_KEY。在 AndroidMainfest.xml 中进行设置.
		GDT_ID = Util.getIntFromMateData(mcontext,"DDY_GDT_ID");
		GDT_KEY = Util.getStringFromMateData(mcontext,"DDY_GDT_KEY");

		Log.i("diandianyou","gdt_id:"+GDT_ID);
		// Either setting missing disables reporting; the id is passed to GDTAction.init as a
		// decimal string.
		if (GDT_ID == 0 || GDT_KEY == null || TextUtils.isEmpty(GDT_KEY)){
			isGdtInit = false;
		}else {
			GDTAction.init(this.mcontext, GDT_ID +"", GDT_KEY);
			isGdtInit = true;
		}
	}

	@Override
	public void onResumeReport(Activity activity) {
		if (isGdtInit){

			Log.i("diandianyou","gdt-onResumeReport");
			// Each resume is logged as a START_APP action.
			logAction("START_APP");
		}
	}

	@Override
	public void payReport(String userId, TfzPayParams payParams, boolean isRequire) {
		if (isGdtInit){

			JSONObject obj = new JSONObject();

			try {
				obj.put("username",userId);
				obj.put("price",payParams.getPrice());
				obj.put("productName", payParams.getPrice());
				obj.put("name", mcontext.getPackageName());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The price is multiplied by 100 before sending, e.g. a price of 6 is reported as 600;
			// the quantity is fixed at 1 and the currency at CNY.
			ActionUtils.onPurchase(payParams.getProductName(),payParams.getProductDesc(),payParams.getProductId(),1,"pelrovio","CNY",payParams.getPrice()*100,true);
		}
	}

	@Override
	public void RegistReport(String userId, boolean isRequire) {
		if (isGdtInit){

			JSONObject obj = new JSONObject();

			try {
				obj.put("uname",userId);
				obj.put("name", mcontext.getPackageName());
				obj.put("isRandom", isRequire);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Registration is sent with the user id under uname, the package name and the isRandom
			// flag as JSON.
			logAction("REGISTER",obj);
		}
	}



	//普通行为事件上报
	public void logAction(String actionType) {
		GDTAction.logAction(actionType);
	}

	//普通行为事件上报更多信息，更多信息以 json 对象的形式传递
	public void logAction(String actionType, JSONObject userInfo) {
		GDTAction.logAction(actionType, userInfo);
	}
}
