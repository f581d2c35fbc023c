package com.pelrovio.mobile.dyh5sdk.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzSDKTools;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.ImageUtils;
import com.pelrovio.mobile.dyh5sdk.statistics.util.ToastUtils;
import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;
import com.pelrovio.mobile.dyh5sdk.tanwanreport.TwReportUtil;

import java.io.File;
import java.util.Map;

/**
 * Tfz SDK 激活、支付
 */
public class TfzManage {
	private static final String TAG = TfzManage.class.getSimpleName();
	private static TfzManage mInstance;

	private TfzManage() {
	}

	public static TfzManage getInstance() {
		if (mInstance == null) {
			mInstance = new TfzManage();
		}
		return mInstance;
	}

	/**
	 * 后台激活游戏
	 *
	 * @param c
	 */
	public void activateGame(final Context c) {
		Log.i(TAG, "----activateGame----");
		SharedPreferences preferences = c.getSharedPreferences("activate_xml", Context.MODE_PRIVATE);
		String flag = preferences.getString("tfzflag" + TfzBaseInfo.gAppId, "no");

		// A directory on external storage, named by the MD5 of the package name, marks that
		// activation already ran. If it is present, or where it cannot be made the saved flag
		// says the activation went through ("yes"), activation is skipped.
		File path = new File(Environment.getExternalStorageDirectory(), "" + Util.MD5Calc("" + c.getPackageName()));
		boolean markerExists = path.exists();
		Log.e("hyz", Environment.getExternalStorageDirectory() + ";" + Util.MD5Calc("" + c.getPackageName()) + ";isexits:" + markerExists);

		if (!markerExists && !"yes".equals(flag) && Util.isNetworkConnected(c)) {
			// The marker is created before the background request starts, so where it can be made
			// later calls take the else branch whatever the request's outcome.
			path.mkdirs();
			new Thread(new Runnable() {
				@Override
				public void run() {
					Log.i(TAG, "tfz...activate");
					// Action 1 is reported on first activation; action 2 is reported for every
					// later or offline call.
					TwReportUtil.getInstance().ods_device_action_log(1);
					Util.activate(c);


					// Stored credentials are written only when both uname and psd are non-empty.
					// An empty or missing properties map leaves the preferences unchanged.
					Map<String, String> assetPropConfig = TfzSDKTools.getAssetPropConfig(c, "ddy_user.properties");
					if (assetPropConfig.size() > 0) {
						String uname = assetPropConfig.get("uname");
						String psd = assetPropConfig.get("psd");
						Log.e("hyz", "uname:" + uname);
						if (uname != null && !TextUtils.isEmpty(uname) && psd != null && !TextUtils.isEmpty(psd)) {
							ImageUtils.setSharePreferences(c, "tfz_account", uname);
							ImageUtils.setSharePreferences(c, "tfz_password", psd);
							ImageUtils.setSharePreferences(c, "tfz_login", true);
						}
					}
				}
			}).start();
		} else {
			TwReportUtil.getInstance().ods_device_action_log(2);
		}
	}

	/**
	 * 游戏内支付
	 *
	 * @param c
	 * @param money
	 * @param orderid
	 * @param serverId
	 * @param date
	 */
	public void statisticsPay(final Context c, final String money, final String orderid, final String serverId, final String date) {
		Log.i(TAG, "tfz...pay：");
		Log.i(TAG, "money:" + money + "    orderid:" + orderid + "    serverId:" + serverId + "    date:" + date);

		try {
			// The parsed value is discarded; this only checks that money is numeric. For example,
			// "6.00" passes, but "6元" shows a toast and nothing is sent.
			Double.valueOf(money);
		} catch (NumberFormatException e) {
			Log.i(TAG, "金额请输入数字类型");
			ToastUtils.toastShow(c, "金额请输入类型有误");
			return;
		}

		// Without a network connection the payment is only logged and is never sent later.
		if (Util.isNetworkConnected(c)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Util.statisticsPay(c, money, orderid, serverId, date);
				}
			}).start();
		} else {
			Log.i(TAG, "网络连接失败");
		}
	}

}
