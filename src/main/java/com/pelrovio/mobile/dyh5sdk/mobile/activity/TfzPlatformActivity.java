/*
 * Hosts the platform panel. onCreate builds a TfzPlatformPanelHelper, gives it a callback that
 * finishes this activity, shows its frame and registers with TfzChangeCenterView. onDestroy
 * unregisters first and then destroys the helper.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzChangeCenterView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzFrameInnerView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzPlatformPanelHelper;

/**
 * 平台界面的宿主Activity：显示TfzPlatformPanelHelper的主体，内偏界面由TfzChangeCenterView切换
 */
public class TfzPlatformActivity extends Activity {
	private TfzPlatformPanelHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied before content is set, so the panel opens in the orientation held in
		// TfzBaseInfo.
		setRequestedOrientation(TfzBaseInfo.screenOrientation);
		mHelper = new TfzPlatformPanelHelper();
		mHelper.init(this);
		mHelper.setAcFinishCallback(new TfzPlatformPanelHelper.AcFinishCallback() {
			@Override
			public void finish() {
				TfzPlatformActivity.this.finish();
			}
		});
		setContentView(mHelper.getFrameView());
		TfzChangeCenterView.onPlatformCreate(this, mHelper);
	}

	/** 按键先交给当前界面，未处理的返回键回到上一个界面 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		TfzFrameInnerView current = mHelper.getCurrentInnerContent();
		if (current != null && current.onKeyDown(keyCode, event)) {
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is always consumed here once the inner view declines it, so the system never
			// finishes this activity on back directly; TfzChangeCenterView.back decides what
			// happens.
			TfzChangeCenterView.back(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Unregisters while the helper still exists, before it is destroyed.
		TfzChangeCenterView.onPlatformDestroy(this);
		mHelper.destroy();
		super.onDestroy();
	}
}
