/*
 * Decides what happens before login. show stores the activity and the login listener, then fetches
 * notice data on a worker thread. Back on the UI thread it either opens TfzGameNotifyActivity with
 * the notice width, height and address, or logs in at once. doLoginAfterShowNotice logs in with
 * the stored activity, so show must have run first.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.gamenotice;

import android.app.Activity;
import android.content.Intent;

import com.pelrovio.mobile.dyh5sdk.mobile.TfzCallBackListener;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzControlCenter;
import com.pelrovio.mobile.dyh5sdk.mobile.activity.TfzGameNotifyActivity;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;
import com.pelrovio.mobile.dyh5sdk.mobile.utils.StringHelper;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.ShowPopImgData;
import com.pelrovio.mobile.dyh5sdk.sdk.net.service.SystemService;
import com.pelrovio.mobile.dyh5sdk.statistics.util.Util;

/**
 * 登录前的游戏公告：服务器有公告时先显示公告页，关闭后再登录；没有公告时直接登录
 */
public class TfzShowGameNotice {

	private static final String TAG = "TfzShowGameNotice";
	private static TfzShowGameNotice instance;
	private Activity mActivity;

	private TfzShowGameNotice() {
	}

	public static TfzShowGameNotice getInstance() {
		if (instance == null) {
			instance = new TfzShowGameNotice();
		}
		return instance;
	}

	/**
	 * 保存登录流程的监听（登录结果由它送回），再向服务器查询公告
	 */
	public void show(final Activity activity, TfzCallBackListener.OnLoginProcessListener listener) {
		mActivity = activity;
		// Kept in a static field, so the listener outlives this call and is still there for a
		// login that starts after the notice page.
		TfzCallBackListener.mOnLoginProcessListener = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				ShowPopImgData data = null;
				try {
					// The network call runs off the main thread. Any exception leaves data null,
					// which falls through to a direct login.
					data = SystemService.getInstance().getShowPopImgData(TfzBaseInfo.gAppId, Util.getDeviceParams(activity));
				} catch (Exception e) {
					Log.e(TAG, "getShowPopImgData:" + e.toString());
				}
				final ShowPopImgData notice = data;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A notice opens only when ret is 1 and the address is not blank. Any
						// other reply, or no reply, goes straight to login.
						if (notice != null && notice.getRet() == 1 && !StringHelper.isBlank(notice.getAddress())) {
							Intent intent = new Intent(activity, TfzGameNotifyActivity.class);
							intent.putExtra("width", notice.getWidth());
							intent.putExtra("height", notice.getHeight());
							intent.putExtra("address", notice.getAddress());
							activity.startActivity(intent);
						} else {
							doLoginAfterShowNotice();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 公告关闭（或没有公告）后开始登录
	 */
	public void doLoginAfterShowNotice() {
		TfzControlCenter.getInstance().login(mActivity, false, "");
	}
}
