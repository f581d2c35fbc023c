/*
 * Shows the payment-result screen and leaves the platform from it. resume reads a one-shot result
 * code passed through TfzChangeCenterView, removes it, and picks the message to show. The exit
 * text, the title button and the back key all set TfzBaseInfo.gIsPayCallback before calling
 * exitPlatform.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.widget.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzChangeCenterView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzFrameInnerView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzTransferInfo;
import com.pelrovio.mobile.h5sdk.R;

public class TfzInnerPayPassView extends TfzFrameInnerView implements
		View.OnClickListener {
	private TextView mTitleLeftButton;
	private TextView mTitleTextView;

	private TextView mResultTextView;
	private TextView mExitTextView;

	private View mFrameView;
	private ScrollView mScrollView;

	public TfzInnerPayPassView(Context context) {
		super(context);
	}

	@Override
	protected View getBaseView(LayoutInflater layoutInflater) {
		mFrameView = layoutInflater.inflate(R.layout.tfz_pay_frame, null);
		View childView = layoutInflater.inflate(R.layout.tfz_pay_pass, null);

		mScrollView = (ScrollView) mFrameView
				.findViewById(R.id.tfz_frame_scroll);
		mScrollView.removeAllViews();
		mScrollView.addView(childView);

		return mFrameView;
	}

	@Override
	protected void initVariable() {
		isTitleVisible = false;
		isScrollView = false;
	}

	@Override
	protected void initChildView(View v) {
		mTitleLeftButton = (TextView) v
				.findViewById(R.id.tfz_title_bar_button_left);
		// The left title button is relabelled as exit because it closes the platform instead of
		// going back.
		mTitleLeftButton.setText(getContext()
				.getString(R.string.tfz_title_exit));
		mTitleLeftButton.setOnClickListener(this);
		mTitleTextView = (TextView) v.findViewById(R.id.tfz_title_bar_title);
		mTitleTextView.setText("支付结果");

		mResultTextView = (TextView) v
				.findViewById(R.id.tfz_pay_pass_show_result);
		mExitTextView = (TextView) v.findViewById(R.id.tfz_pay_pass_exit);
		mExitTextView.setOnClickListener(this);
	}

	@Override
	protected void resume(boolean isFirstResume, int resumeType) {
		// This defaults to 1 when no transfer info exists, and 1 matches neither branch below, so
		// the layout's own text stays.
		int result = 1;
		TfzTransferInfo info = TfzChangeCenterView
				.getTransferInfo(TfzViewID.PAY_PASS_VIEW_ID);
		if (info != null) {
			result = (Integer) info.getValueByKey("pay_pass_type");
			// Removing the info after reading it makes it one-shot: a later resume without new
			// info falls back to 1.
			TfzChangeCenterView
					.removeTransferInfo(TfzViewID.PAY_PASS_VIEW_ID);
		}
		Log.i("WdInnerPayPassView", "result:" + result);
		// Only 0 and -151 have their own message; any other code leaves the text as it was.
		if (result == 0) {
			mResultTextView.setText("付款成功,请注意查收商品");
		} else if (result == -151){
			mResultTextView.setText("订单已提交，请注意查收商品");
		}
	}

	@Override
	public void onClick(View v) {
		// The flag is set before the branch, so it is set for a click on either of the two views
		// wired to this listener.
		TfzBaseInfo.gIsPayCallback = true;
		if (v == mTitleLeftButton) {
			TfzChangeCenterView.exitPlatform();
		} else if (v == mExitTextView) {
			TfzChangeCenterView.exitPlatform();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			TfzBaseInfo.gIsPayCallback = true;
			TfzChangeCenterView.exitPlatform();
		}
		// Returns true for every key code, not only back, so every key is reported as handled.
		return true;
	}
}
