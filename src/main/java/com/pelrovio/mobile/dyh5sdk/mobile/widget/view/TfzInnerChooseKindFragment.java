/*
 * Left-hand fragment of the pay center. It keeps the money fragment passed to getInstance, and on
 * each radio change it maps the checked id to a TfzPayType and pushes that type to the money
 * fragment.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.widget.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.pelrovio.mobile.dyh5sdk.mobile.alipay.TfzPayType;
import com.pelrovio.mobile.h5sdk.R;

/**
 * 充值中心左侧的支付方式选择：支付宝、微信（默认）、银联。选择结果交给充值金额界面
 */
public class TfzInnerChooseKindFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
	private TfzInnerChooseMoneyFragment mMoneyFragment;

	/**
	 * Must receive the same money fragment instance that is placed in the layout, because
	 * selection changes go only to this reference.
	 */
	public static TfzInnerChooseKindFragment getInstance(TfzInnerChooseMoneyFragment moneyFragment) {
		TfzInnerChooseKindFragment fragment = new TfzInnerChooseKindFragment();
		fragment.mMoneyFragment = moneyFragment;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tfz_pay_fragement_kind, container, false);
		((RadioGroup) view.findViewById(R.id.tfz_pay_kind_group)).setOnCheckedChangeListener(this);
		return view;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than the two checked below, including the wechat button, falls back to
		// wechat.
		TfzPayType type = TfzPayType.wechat;
		if (checkedId == R.id.tfz_pay_kind_alipay) {
			type = TfzPayType.zhifubao;
		} else if (checkedId == R.id.tfz_pay_kind_upmp) {
			type = TfzPayType.upmp;
		}
		// The type is set before the click callback, so the callback already sees the new type.
		mMoneyFragment.setPageType(type);
		mMoneyFragment.onClickKindChooseListener();
	}
}
