/*
 * Pay center screen whose body carries its own title bar with a back button, so the platform title
 * and scroll wrapper are turned off. Each resume builds a new money fragment and a kind fragment
 * bound to it. Both are swapped into their containers in one transaction through the activity's
 * FragmentManager.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.widget.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzChangeCenterView;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzFrameInnerView;
import com.pelrovio.mobile.h5sdk.R;

/**
 * 充值中心(界面100)：左侧选择支付方式(TfzInnerChooseKindFragment)，右侧为充值金额和支付按钮
 * (TfzInnerChooseMoneyFragment)，两者放在平台Activity的FragmentManager中
 */
public class TfzInnerFragementPayCenterView extends TfzFrameInnerView {
	private Activity mActivity;

	public TfzInnerFragementPayCenterView(Activity activity) {
		super(activity);
		mActivity = activity;
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.tfz_pay_center, null);
	}

	@Override
	protected void initVariable() {
		isTitleVisible = false;
		isScrollView = false;
	}

	@Override
	protected void initChildView(View view) {
		view.findViewById(R.id.tfz_title_bar_button_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// back returns to the previous screen, or closes the platform when this is the
				// only entry.
				TfzChangeCenterView.back(getContext());
			}
		});
		((TextView) view.findViewById(R.id.tfz_title_bar_title)).setText("充值中心");
	}

	@Override
	protected void resume(boolean isFirstResume, int resumeType) {
		// A new pair of fragments on every resume resets their state whenever this screen is shown
		// again.
		TfzInnerChooseMoneyFragment moneyFragment = new TfzInnerChooseMoneyFragment();
		// commitAllowingStateLoss avoids an exception once the activity has saved its state, at
		// the cost of dropping this transaction on restore.
		mActivity.getFragmentManager().beginTransaction()
				.replace(R.id.tfz_pay_center_kind, TfzInnerChooseKindFragment.getInstance(moneyFragment))
				.replace(R.id.tfz_pay_center_money, moneyFragment)
				.commitAllowingStateLoss();
	}
}
